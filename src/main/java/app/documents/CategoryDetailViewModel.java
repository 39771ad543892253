package app.documents;

import android.app.Application;

import app.backup.SyncManager;
import app.category.CategoryRepository;
import app.category.CategoryLoader;
import app.category.DocumentDaoImpl;
import app.category.ItemQueryTask;
import app.files.AppPrefs;
import shared.MultiTypeHolder;

import androidx.room.RoomSQLiteQuery;
import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

/**
 * Receives categoryId via the factory. An id of 0 uses the repository's unfiltered document feed;
 * any other id loads that category's documents, its sub-categories, the category itself and the
 * distinct meta names of its documents.
 */
public final class CategoryDetailViewModel extends ListingBaseViewModel {
    public final LiveData documents;
    public final LiveData categoryDetails;
    public final SyncManager database2;

    public final MultiTypeHolder executor2;

    public final long categoryId;
    public LiveData categories;

    public LiveData categoryWithFields;

    public LiveData metaNames;

    public boolean hideEmpty;

    public CategoryDetailViewModel(Application application, long categoryId) {
        super(application);
        this.hideEmpty = AppPrefs.isEmptyCategoriesHidden();
        this.database2 = new SyncManager(application);
        this.executor2 = new MultiTypeHolder(application, 22);
        this.categoryId = categoryId;

        // With id 0, categories, categoryWithFields and metaNames stay null, so readers must check
        // them.
        if (categoryId == 0) {
            // No category selected.
            this.documents = database.getDocuments();
        } else {
            // Specific category mode.
            this.categories = database2.getSubCategories(categoryId);
            this.documents = database.getDocumentsByCategory(categoryId);

            CategoryRepository categoryDao = (CategoryRepository) database2.database;
            // Loads the category row itself, by its id.
            RoomSQLiteQuery categoryQuery = RoomSQLiteQuery.acquire("SELECT * FROM categories WHERE id = ?", 1);
            categoryQuery.bindLong(1, categoryId);
            this.categoryWithFields = ((RoomDatabase) categoryDao.database).getInvalidationTracker()
                    .createLiveData(new String[]{"fields", "categories"}, true, new CategoryLoader(categoryDao, categoryQuery, 8));

            DocumentDaoImpl documentDao = (DocumentDaoImpl) database.database;
            // Names are distinct across all documents of this category; the join leaves out
            // documents that have no metas.
            RoomSQLiteQuery namesQuery = RoomSQLiteQuery.acquire("SELECT DISTINCT(metas.name) FROM documents, metas WHERE category_id=? AND documents.id=metas.document_id ", 1);
            namesQuery.bindLong(1, categoryId);
            this.metaNames = ((RoomDatabase) documentDao.database).getInvalidationTracker()
                    .createLiveData(new String[]{"documents", "metas"}, false, new ItemQueryTask(documentDao, namesQuery, 7));
        }

        // Counts are loaded in both modes.
        this.categoryDetails = database2.getCategoryCounts();
    }
}
