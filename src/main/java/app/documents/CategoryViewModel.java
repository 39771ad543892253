package app.documents;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.backup.SyncManager;
import app.category.CategoryDao;
import app.category.CategoryLoader;
import shared.MultiTypeHolder;

import v0.A_2;
import v0.C_2;
import v0.x_2;

/**
 * Holds all categories, ordered for display, and the category counts.
 */
public final class CategoryViewModel extends AndroidViewModel {
    public final SyncManager database;

    public final MultiTypeHolder executor;

    public final C_2 categoryList;
    public final C_2 defaultCategory;

    public CategoryViewModel(Application application) {
        super(application);
        this.database = new SyncManager(application);
        this.executor = new MultiTypeHolder(application, 22);
        CategoryDao categoryDao = (CategoryDao) this.database.categoryDao;
        // All categories, enabled or not, with the highest `order` first.
        A_2 query = A_2.x(0, "SELECT * FROM categories order by `order` DESC");
        this.categoryList = ((x_2) categoryDao.database).e
                .b(new String[]{"fields", "categories"}, true, new CategoryLoader(categoryDao, query, 6));
        // defaultCategory holds the repository's category counts, not a single category; it is
        // independent of categoryList.
        this.defaultCategory = this.database.getCategoryCounts();
    }
}
