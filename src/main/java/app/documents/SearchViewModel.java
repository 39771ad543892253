/*
 * Runs a search, with text given at construction, over document names and meta values and
 * separately over category names, as two LiveData. The search_in_disabled_categories preference
 * (default true) picks between queries over every row and queries limited to enabled categories;
 * it is read once for each list. Each query binds the same text to every placeholder and runs
 * again when its watched tables change.
 */
package app.documents;

import android.app.Application;

import app.category.CategoryRepository;
import app.category.CategoryLoader;
import app.category.DocumentDaoImpl;
import app.category.FileDocumentRepository;
import app.category.ItemQueryTask;
import app.files.AppPrefs;

import androidx.room.RoomSQLiteQuery;
import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import work.opale.mydocs.data.AppDatabase;

public final class SearchViewModel extends ListingBaseViewModel {
    public final LiveData documents;
    public final LiveData categories;

    public SearchViewModel(Application application, String str) {
        super(application);

        LiveData documentsLiveData;

        FileDocumentRepository documentRepository = database;
        boolean searchInDisabled = AppPrefs.prefs.getBoolean("search_in_disabled_categories", true);

        DocumentDaoImpl documentDao = (DocumentDaoImpl) documentRepository.database;

        if (searchInDisabled) {
            // The text is wrapped as '%text%', so it matches anywhere in a name or meta value,
            // ignoring case for ASCII letters under SQLite's default LIKE, and % or _ inside it
            // act as wildcards. For example, "tax" matches a document named "Taxes" or one with a
            // meta value "Property tax".
            RoomSQLiteQuery documentQuery = RoomSQLiteQuery.acquire("SELECT documents.* FROM documents WHERE name LIKE  '%'||?||'%' OR id in (select document_id FROM metas WHERE value LIKE '%'||?||'%') ORDER BY `order` ASC, creation_date DESC ", 2);
            // Both placeholders carry the same text. A null text binds NULL, and LIKE against a
            // NULL pattern matches nothing, so a null search yields no documents; an empty string
            // becomes '%%' and matches every non-null name.
            if (str != null) {
                documentQuery.bindString(1, str);
            } else {
                documentQuery.bindNull(1);
            }

            if (str != null) {
                documentQuery.bindString(2, str);
            } else {
                documentQuery.bindNull(2);
            }

            documentsLiveData = ((RoomDatabase) documentDao.database).getInvalidationTracker()
                    .createLiveData(new String[]{"metas", "files", "categories", "tasks", "documents"}, true, new ItemQueryTask(documentDao, documentQuery, 4));
        } else {
            // Only documents of enabled or unknown categories; the name/meta match is grouped so it cannot bypass that filter.
            RoomSQLiteQuery filteredDocumentQuery = RoomSQLiteQuery.acquire("SELECT documents.* FROM documents WHERE (category_id in (SELECT id FROM categories WHERE enabled = 1) OR category_id not in (SELECT id FROM categories)) AND (name LIKE  '%'||?||'%' OR id in (select document_id FROM metas WHERE value LIKE '%'||?||'%')) ORDER BY `order` ASC, creation_date DESC ", 2);

            if (str != null) {
                filteredDocumentQuery.bindString(1, str);
            } else {
                filteredDocumentQuery.bindNull(1);
            }

            if (str != null) {
                filteredDocumentQuery.bindString(2, str);
            } else {
                filteredDocumentQuery.bindNull(2);
            }

            documentsLiveData = ((RoomDatabase) documentDao.database).getInvalidationTracker()
                    .createLiveData(new String[]{"metas", "files", "categories", "tasks", "documents"}, true, new ItemQueryTask(documentDao, filteredDocumentQuery, 5));
        }

        this.documents = documentsLiveData;

        AppDatabase appDatabase = AppDatabase.getDatabase(application);
        CategoryRepository categoryDao = appDatabase.getCategoryDao();
        appDatabase.getTaskDao();
        appDatabase.getDocumentDao();

        // Read again for the category list with the same key and default, so the two reads differ
        // only if the preference changes in between.
        boolean searchInDisabledCategories = AppPrefs.prefs.getBoolean("search_in_disabled_categories", true);

        LiveData categoriesLiveData;
        if (searchInDisabledCategories) {
            RoomSQLiteQuery categoryQuery = RoomSQLiteQuery.acquire("SELECT * FROM categories WHERE name LIKE  '%'||?||'%' ORDER BY `order`  DESC ", 1);

            if (str != null) {
                categoryQuery.bindString(1, str);
            } else {
                categoryQuery.bindNull(1);
            }

            // Category results match names only and run again only when the categories table
            // changes, outside a transaction.
            categoriesLiveData = ((RoomDatabase) categoryDao.database).getInvalidationTracker()
                    .createLiveData(new String[]{"categories"}, false, new CategoryLoader(categoryDao, categoryQuery, 10));

        } else {
            // Same name match, restricted to enabled categories.
            RoomSQLiteQuery enabledCategoryQuery = RoomSQLiteQuery.acquire("SELECT * FROM categories WHERE name LIKE  '%'||?||'%' AND enabled = 1 ORDER BY `order`  DESC ", 1);

            if (str != null) {
                enabledCategoryQuery.bindString(1, str);
            } else {
                enabledCategoryQuery.bindNull(1);
            }

            categoriesLiveData = ((RoomDatabase) categoryDao.database).getInvalidationTracker()
                    .createLiveData(new String[]{"categories"}, false, new CategoryLoader(categoryDao, enabledCategoryQuery, 11));
        }

        this.categories = categoriesLiveData;
    }
}
