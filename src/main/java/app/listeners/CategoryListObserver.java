/*
 * Keeps the category list screen in step with two LiveData streams, one per mode. One stream
 * brings the category entries. These are diffed into the list adapter, and the root categories
 * they contain rebuild the parent spinner. The other stream brings per-category document counts,
 * which replace the adapter's count map wholesale. Both branches mutate adapters owned by the
 * activity, so they must run on the main thread.
 */
package app.listeners;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.adapter.CategoryAdapter2;
import app.adapter.CategorySpinnerAdapter;
import app.adapter.ItemDiffCallback;
import app.files.CategoryOrderHelper;
import app.model.Category;
import app.relation.CategoryCount;
import app.relation.CategoryDeleteRequest;
import work.opale.mydocs.CategoryListActivity;
import work.opale.mydocs.R;

public final class CategoryListObserver implements Observer {
    /**
     * 0 means the emission is a list of CategoryDeleteRequest; any other value means a list of
     * CategoryCount.
     */
    public final int mode;
    public final CategoryListActivity activity;

    public CategoryListObserver(CategoryListActivity categoryListActivity, int i) {
        this.mode = i;
        this.activity = categoryListActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        CategoryListActivity categoryListActivity = this.activity;
        List lt = (List) obj;
        switch (this.mode) {
            case 0:
                int i = CategoryListActivity.DEFAULT_VALUE;
                for (CategoryDeleteRequest categoryDeleteRequest : (List<CategoryDeleteRequest>) lt) {
                    // prepare() runs on every entry before the diff is taken.
                    categoryDeleteRequest.prepare();
                }
                CategoryAdapter2 categoryAdapter2 = categoryListActivity.adapter;
                ArrayList<CategoryDeleteRequest> list = categoryAdapter2.items;
                // The diff runs against the adapter's current items before they are replaced. The
                // list is mutated in place, so the adapter keeps the same list object.
                DiffUtil.calculateDiff(new ItemDiffCallback(list, lt, 0)).dispatchUpdatesTo(categoryAdapter2);
                list.clear();
                list.addAll(lt);
                // The spinner gets the root categories of this emission with a "none" placeholder
                // at position 0, so each real root sits one index later.
                ArrayList rootCategories = CategoryOrderHelper.fromCategoryEntries(lt).getRootCategories();
                rootCategories.add(0, new Category(categoryListActivity.getString(R.string.none)));
                CategorySpinnerAdapter categorySpinnerAdapter = categoryListActivity.spinnerAdapter;
                categorySpinnerAdapter.items = rootCategories;
                categorySpinnerAdapter.notifyDataSetChanged();
                return;
            default:
                int i2 = CategoryListActivity.DEFAULT_VALUE;
                // Keyed by category id; if one id appears twice, the later count wins.
                HashMap hashMap = new HashMap();
                for (CategoryCount categoryCount : (List<CategoryCount>) lt) {
                    hashMap.put(categoryCount.categoryId, categoryCount.count);
                }
                CategoryAdapter2 categoryAdapter22 = categoryListActivity.adapter;
                categoryAdapter22.itemCounts = hashMap;
                // A full refresh is used because any row's count may have changed and no diff is
                // taken for counts.
                categoryAdapter22.notifyDataSetChanged();
                return;
        }
    }
}
