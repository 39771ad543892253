package app.sync;

import app.backup.SyncManager;
import app.category.ActionRepository;
import app.category.CategoryRepository;
import app.model.Action;
import app.model.Category;

import java.util.Date;

/**
 * Runs one save step for a category. Mode 0 stamps the date and passes the item to updateCategory;
 * any other mode calls deleteCategory.
 */
public final class CategorySaveTask implements Runnable {
    public final int mode;
    public final Category item;
    public final SyncManager owner;

    public CategorySaveTask(SyncManager owner, Category item, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.item = item;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int categoryDeletionAction;
        int i = this.mode;
        Category item = this.item;
        SyncManager owner = this.owner;
        switch (i) {
            case 0:
                // Throws NullPointerException here when owner is null, before the item is touched.
                owner.getClass();
                item.lastUpdateDate = new Date();
                ((CategoryRepository) owner.database).updateCategory(item);
                return;
            default:
                CategoryRepository categoryRepository = (CategoryRepository) owner.database;
                categoryDeletionAction = categoryRepository.deleteCategory(item);
                // An action is recorded only when deleteCategory returns nonzero; zero records
                // nothing.
                if (categoryDeletionAction != 0) {
                    ((ActionRepository) owner.listeners).saveAction(new Action("Category", item.id));
                    return;
                } else {
                    return;
                }
        }
    }
}
