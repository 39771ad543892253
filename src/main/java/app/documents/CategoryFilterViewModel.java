/*
 * Builds one LiveData of enabled categories, highest `order` first, for filtering. The query is
 * chosen once at construction from the hide-empty-categories preference. Room's invalidation
 * tracker wraps the chosen query, so it runs again whenever a watched table changes. list starts
 * empty and is not filled here.
 */
package app.documents;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.category.CategoryRepository;
import app.category.CategoryLoader;
import app.files.AppPrefs;

import java.util.ArrayList;

import androidx.room.RoomSQLiteQuery;
import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import work.opale.mydocs.data.AppDatabase;

public final class CategoryFilterViewModel extends AndroidViewModel {
    public final LiveData categories;
    public final ArrayList list;

    public CategoryFilterViewModel(Application application) {
        super(application);
        this.list = new ArrayList();

        AppDatabase appDbHolder = AppDatabase.getDatabase(application);
        CategoryRepository categoryDao = appDbHolder.getCategoryDao();
        appDbHolder.getTaskDao();
        appDbHolder.getDocumentDao();

        boolean hideEmptyCategories = AppPrefs.isEmptyCategoriesHidden();

        LiveData categoryQuery;

        // The preference is read only here, so changing it later has no effect on this instance; a
        // new ViewModel is needed to switch queries.
        if (hideEmptyCategories) {
            // Query to only show categories that actually contain a document
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM categories WHERE enabled = 1 AND id in(SELECT DISTINCT(category_id) FROM documents) order by `order` DESC", 0);

            // Because documents is watched as well as categories, a category appears once its
            // first document is added and drops out when its last one goes.
            categoryQuery = ((RoomDatabase) categoryDao.database).getInvalidationTracker()
                    .createLiveData(new String[]{"categories", "documents"}, false, new CategoryLoader(categoryDao, query, 2));
        } else {
            // Inverse behavior: query to show all enabled categories regardless of emptiness
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM categories WHERE enabled = 1 order by `order` DESC", 0);

            categoryQuery = ((RoomDatabase) categoryDao.database).getInvalidationTracker()
                    .createLiveData(new String[]{"categories"}, false, new CategoryLoader(categoryDao, query, 0));
        }

        this.categories = categoryQuery;
    }
}
