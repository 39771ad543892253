/*
 * Writes a dragged category's new order into the Category object and saves it through the
 * manager's database, cast to a CategoryRepository.
 */
package app.listeners;

import app.backup.SyncManager;
import app.category.CategoryRepository;
import app.model.Category;

/**
 * Stores a category's new position after a drag in the category list.
 */
public final class CategoryOrderTask implements Runnable {
    public final SyncManager manager;
    public final Category category;
    public final int order;

    public CategoryOrderTask(SyncManager manager, Category category, int order) {
        this.manager = manager;
        this.category = category;
        this.order = order;
    }

    @Override
    public final void run() {
        // The order is set on the shared object itself, so its other holders see the new value
        // too.
        this.category.order = this.order;
        ((CategoryRepository) this.manager.database).updateCategory(this.category);
    }
}
