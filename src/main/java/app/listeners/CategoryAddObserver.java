/*
 * Observer for two list streams of CategoryAddActivity, chosen by kind. Kind 0 diffs the new list
 * against the text adapter's current items, sends the changes to the adapter and then replaces its
 * items. Any other kind builds the parent-category spinner from the root categories, adds an "all
 * categories" entry first and selects the view model's current parent.
 */
package app.listeners;

import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DiffUtil;

import app.adapter.ItemDiffCallback;
import app.adapter.TextItemAdapter;
import app.files.CategoryOrderHelper;
import app.model.Category;

import work.opale.mydocs.CategoryAddActivity;
import work.opale.mydocs.R;

public final class CategoryAddObserver implements Observer {
    public final int kind;
    public final CategoryAddActivity activity;

    public CategoryAddObserver(CategoryAddActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = this.kind;
        CategoryAddActivity activity = this.activity;
        List list = (List) obj;
        switch (i) {
            case 0:
                TextItemAdapter adapter = activity.adapter;
                // The diff is computed while adapter.items still holds the old list. Only after
                // the updates are dispatched is that same list cleared and refilled with the new
                // items.
                DiffUtil.calculateDiff(new ItemDiffCallback(adapter.items, list, 4)).dispatchUpdatesTo(adapter);
                adapter.items.clear();
                adapter.items.addAll(list);
            return;
            default:
                int i3 = CategoryAddActivity.DEFAULT_VALUE;
                // Position 0 is taken by the inserted "all categories" entry, so each root
                // category moves down one place. For example, roots A (id 5) and B (id 7) with
                // parentCategoryId 7 give [all, A, B], and position 2 is selected.
                final CategoryOrderHelper helper = new CategoryOrderHelper(1, list);
                ArrayList categoryList = helper.getRootCategories();
                Category category = new Category(activity.getString(R.string.all_categories));
                categoryList.add(0, category);
                activity.spinnerAdapter.items = categoryList;
                activity.spinnerAdapter.notifyDataSetChanged();
                int i4 = 0;
                // If no entry matches, i4 stays 0 and the "all categories" entry is selected.
                int j = 0;
                // Select the last entry whose id matches the current category.
                while (j < categoryList.size()) {
                    if (((Category) categoryList.get(j)).id == activity.viewModel.parentCategoryId) {
                        i4 = j;
                    }
                    j = j + 1;
                }
                activity.binding.categorySpinner.setSelection(i4);
                // The adapter's selectedPosition is set to the same index as the spinner and then
                // redrawn, so its own marking agrees with the spinner's selection.
                activity.spinnerAdapter.selectedPosition = i4;
                activity.spinnerAdapter.notifyDataSetChanged();
            return;
        }
    }
}
