/*
 * Drives the main screen: root categories, category counts, a live total of documents, and
 * mainCategory, the document list that loadDocuments picks from the main_screen_category_id
 * preference. hasPermission is read once from AppPrefs.isEmptyCategoriesHidden().
 */
package app.documents;

import android.app.Application;

import app.backup.SyncManager;
import app.category.DocumentDaoImpl;
import app.category.FileDocumentRepository;
import app.category.ItemQueryTask;
import app.files.AppPrefs;
import shared.MultiTypeHolder;

import androidx.room.RoomSQLiteQuery;
import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

public final class MainViewModel extends ListingBaseViewModel {
    public LiveData mainCategory;

    public boolean hasPermission;

    public final SyncManager database3;
    public final MultiTypeHolder executor3;

    public LiveData categoryLive;
    public final LiveData documentsLive;
    public final LiveData countLive;

    public MainViewModel(Application application) {
        super(application);
        this.hasPermission = AppPrefs.isEmptyCategoriesHidden();

        this.database3 = new SyncManager(application);
        this.executor3 = new MultiTypeHolder(application, 22);

        this.categoryLive = this.database3.getRootCategories();
        this.documentsLive = this.database3.getCategoryCounts();
        DocumentDaoImpl documentDao = (DocumentDaoImpl) this.database.database;
        RoomSQLiteQuery countQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM documents", 0);
        // COUNT(*) runs again only when the documents table changes, and runs outside a
        // transaction.
        this.countLive = ((RoomDatabase) documentDao.database).getInvalidationTracker()
                .createLiveData(new String[]{"documents"}, false, new ItemQueryTask(documentDao, countQuery, 8));

        loadDocuments();
    }

    /**
     * A stored id of 0, also the default when unset, lists recent documents; any other id lists
     * that category's documents through the repository. mainCategory is replaced rather than
     * updated, so observers of the old LiveData must observe again after another call.
     */
    public final void loadDocuments() {
        long selectedCategoryId = AppPrefs.prefs.getLong("main_screen_category_id", 0L);
        FileDocumentRepository repository = this.database;

        LiveData liveQuery;
        if (selectedCategoryId == 0) {
            // No category chosen for the main screen: show the most recent documents.
            int recentCount = AppPrefs.getRecentDocumentsCount();
            DocumentDaoImpl documentDao = (DocumentDaoImpl) repository.database;
            // Keeps documents whose category is enabled or no longer exists, ordered by `order`
            // ascending and then newest first, capped by the bound limit. For example, a recent
            // count of 10 yields at most 10 rows.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM documents WHERE category_id in (SELECT id FROM categories WHERE enabled = 1) OR category_id not in (SELECT id FROM categories) ORDER BY `order` ASC, creation_date DESC LIMIT ?", 1);
            query.bindLong(1, recentCount);
            liveQuery = ((RoomDatabase) documentDao.database).getInvalidationTracker()
                    .createLiveData(new String[]{"metas", "files", "categories", "tasks", "documents"}, true, new ItemQueryTask(documentDao, query, 3));
        } else {
            liveQuery = repository.getDocumentsByCategory(selectedCategoryId);
        }

        this.mainCategory = liveQuery;
    }

}
