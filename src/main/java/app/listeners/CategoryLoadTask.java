/*
 * Copies a category together with its fields, then opens the copy in the category editor, running
 * as two chained steps of one Runnable class. Kind 0 does the database work on whatever thread
 * runs it. If the copy succeeds, it posts a kind-1 instance to the UI thread, carrying the new
 * category and fields. Kind 1 starts the edit screen with that data.
 */
package app.listeners;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import app.backup.SyncManager;
import app.backup.export.DriveSyncManager;
import app.category.CategoryRepository;
import app.category.FieldDao;
import app.documents.CategoryViewModel;
import app.model.Category;
import app.model.Field;
import app.relation.CategoryDeleteRequest;
import work.opale.mydocs.CategoryEditActivity;
import work.opale.mydocs.CategoryListActivity;
import work.opale.mydocs.R;

public final class CategoryLoadTask implements Runnable {
    /**
     * 0 performs the copy; any other value launches the editor with request as its data.
     */
    public final int kind;
    public final CategoryListActivity activity;
    /**
     * For kind 0 it is the source to copy; for kind 1 it is the finished copy.
     */
    public final CategoryDeleteRequest request;

    public CategoryLoadTask(CategoryListActivity categoryListActivity, CategoryDeleteRequest categoryDeleteRequest, int i) {
        this.kind = i;
        this.activity = categoryListActivity;
        this.request = categoryDeleteRequest;
    }

    @Override
    public final void run() {
        CategoryListActivity categoryListActivity = this.activity;
        CategoryDeleteRequest categoryDeleteRequest = this.request;
        switch (this.kind) {
            case 0:
                // duplicate the category with its fields, then open the copy for editing
                CategoryViewModel categoryViewModel = categoryListActivity.viewModel;
                SyncManager syncManager = categoryViewModel.database;
                CategoryDeleteRequest categoryDeleteRequest2 = null;
                try {
                    Category category = categoryDeleteRequest.category;
                    List<Field> fields = categoryDeleteRequest.fields;
                    Category category2 = new Category();
                    // The copy's name is the source name plus " - " and the localized copy string,
                    // so "Bills" becomes "Bills - " followed by that word.
                    category2.name = category.name + " - " + ((Application) syncManager.context).getString(R.string.copy);
                    category2.icon = category.icon;
                    category2.color = category.color;
                    ArrayList arrayList = new ArrayList();
                    // The category is inserted first, because each copied field needs the new
                    // category id as its categoryId.
                    category2.id = ((CategoryRepository) syncManager.database).insertCategory(category2);
                    // Each field is recreated with only its name and order carried over. Its id
                    // comes from its own insert, so no row shares an id with the source.
                    for (Field field : fields) {
                        Field field2 = new Field();
                        field2.name = field.name;
                        field2.order = field.order;
                        field2.categoryId = category2.id;
                        field2.id = ((FieldDao) syncManager.cache).insertField(field2);
                        arrayList.add(field2);
                    }
                    categoryDeleteRequest2 = new CategoryDeleteRequest();
                    categoryDeleteRequest2.category = category2;
                    categoryDeleteRequest2.fields = arrayList;
                } catch (Exception e) {
                    Log.e("CategoryRepository", String.valueOf(e));
                    categoryDeleteRequest2 = null;
                }
                // The pending-sync count is raised whether the copy succeeded or not.
                DriveSyncManager.getInstance(categoryViewModel.getApplication()).incrementPending();
                if (categoryDeleteRequest2 != null) {
                    categoryListActivity.runOnUiThread(new CategoryLoadTask(categoryListActivity, categoryDeleteRequest2, 1));
                    return;
                }
                return;
            default:
                int i = CategoryListActivity.DEFAULT_VALUE;
                Intent intent = new Intent(categoryListActivity, CategoryEditActivity.class);
                // The cast needs the field list to be an ArrayList at runtime, which holds for the
                // copies built above.
                intent.putExtra("category", categoryDeleteRequest.category);
                intent.putParcelableArrayListExtra("fields", (ArrayList) categoryDeleteRequest.fields);
                categoryListActivity.startActivity(intent);
                return;
        }
    }
}
