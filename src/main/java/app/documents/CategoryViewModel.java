/*
 * Exposes every category, enabled or not, ordered by `order` descending, plus the SyncManager's
 * category counts as defaultCategory.
 */
package app.documents;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.backup.SyncManager;
import app.category.CategoryRepository;
import app.category.CategoryLoader;
import shared.MultiTypeHolder;

import androidx.room.RoomSQLiteQuery;
import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

/**
 * Holds all categories, ordered for display, and the category counts.
 */
public final class CategoryViewModel extends AndroidViewModel {
    public final SyncManager database;

    public final MultiTypeHolder executor;

    public final LiveData categoryList;
    public final LiveData defaultCategory;

    public CategoryViewModel(Application application) {
        super(application);
        this.database = new SyncManager(application);
        this.executor = new MultiTypeHolder(application, 22);
        // The SyncManager's database field is cast to CategoryRepository so its Room database can
        // build the live query below.
        CategoryRepository categoryDao = (CategoryRepository) this.database.database;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM categories order by `order` DESC", 0);
        // The query runs inside a transaction and runs again whenever the fields or categories
        // table changes, so edits to a category's fields also refresh this list.
        this.categoryList = ((RoomDatabase) categoryDao.database).getInvalidationTracker()
                .createLiveData(new String[]{"fields", "categories"}, true, new CategoryLoader(categoryDao, query, 6));
        this.defaultCategory = this.database.getCategoryCounts();
    }
}
