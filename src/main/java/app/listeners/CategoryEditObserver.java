/*
 * Reacts to list emissions on the category edit screen in one of two ways, chosen by kind. One
 * kind seeds the view model's fields LiveData, which acts only while the view model holds no
 * categories. The other kind animates the change into the text adapter by diffing the new list
 * against the old one, then copying the new contents in.
 */
package app.listeners;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ItemDiffCallback;
import app.adapter.TextItemAdapter;
import work.opale.mydocs.CategoryEditActivity;

/**
 * Kind 0 passes the list to viewModel.fields only while getCategories() is empty, so
 * emissions after that are ignored. Any other kind diffs the list into the text adapter.
 */
public final class CategoryEditObserver implements Observer {
    /**
     * Fixed per instance; the activity registers separate instances for each of its two LiveData
     * sources.
     */
    public final int kind;
    public final CategoryEditActivity activity;

    public CategoryEditObserver(CategoryEditActivity categoryEditActivity, int i) {
        this.kind = i;
        this.activity = categoryEditActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        CategoryEditActivity categoryEditActivity = this.activity;
        List list = (List) obj;
        switch (this.kind) {
            case 0:
                if (categoryEditActivity.viewModel.getCategories().isEmpty()) {
                    categoryEditActivity.viewModel.fields.setValue(list);
                    return;
                }
                return;
            default:
                TextItemAdapter textItemAdapter = categoryEditActivity.adapter;
                ArrayList list2 = textItemAdapter.items;
                // The diff must be taken against the old contents. The callback holds list2
                // itself, so the clear and addAll below must come after the updates are
                // dispatched.
                DiffUtil.calculateDiff(new ItemDiffCallback(list2, list, 4)).dispatchUpdatesTo(textItemAdapter);
                list2.clear();
                // The adapter's list object is kept and only its contents are replaced, so any
                // other holder of the same list sees the new rows.
                list2.addAll(list);
                return;
        }
    }
}
