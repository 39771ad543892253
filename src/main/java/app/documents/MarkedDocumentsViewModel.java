/*
 * Exposes the documents with marked = 1, ordered by `order` ascending and then newest creation
 * date, and inherits bookmark saving from ListingBaseViewModel.
 */
package app.documents;

import android.app.Application;

import app.category.DocumentDaoImpl;
import app.category.ItemQueryTask;

import androidx.room.RoomSQLiteQuery;
import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

public final class MarkedDocumentsViewModel extends ListingBaseViewModel {
    public final LiveData markedDocuments;

    public MarkedDocumentsViewModel(Application application) {
        super(application);
        DocumentDaoImpl documentDao = (DocumentDaoImpl) database.database;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM documents where marked = 1 ORDER BY `order` ASC, creation_date DESC", 0);
        // Runs again in a transaction whenever documents, metas, files, tasks or categories
        // change, so a document whose marked flag is cleared drops out on the next run.
        this.markedDocuments = ((RoomDatabase) documentDao.database).getInvalidationTracker()
                .createLiveData(new String[]{"metas", "files", "categories", "tasks", "documents"}, true, new ItemQueryTask(documentDao, query, 6));
    }

}
