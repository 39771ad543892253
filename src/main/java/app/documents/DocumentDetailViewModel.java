/*
 * Loads one document row by id as LiveData, built through the repository's DocumentDaoImpl with
 * the id bound into the query.
 */
package app.documents;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.category.DocumentDaoImpl;
import app.category.FileDocumentRepository;
import app.category.ItemQueryTask;
import shared.MultiTypeHolder;

import androidx.room.RoomSQLiteQuery;
import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

/**
 * Loads a single document by id.
 */
public final class DocumentDetailViewModel extends AndroidViewModel {
    public final FileDocumentRepository database;

    public final MultiTypeHolder executor;

    public final LiveData document;

    public DocumentDetailViewModel(Application application, long id) {
        super(application);
        this.database = new FileDocumentRepository(application);
        this.executor = new MultiTypeHolder(application, 24);
        DocumentDaoImpl documentDao = (DocumentDaoImpl) this.database.database;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM documents WHERE id = ? ORDER BY `order` ASC, creation_date DESC", 1);
        query.bindLong(1, id);
        // Runs in a transaction and runs again when any of the five listed tables changes. So
        // edits to the document's metas, files, tasks or category refresh it too, not only changes
        // to documents.
        this.document = ((RoomDatabase) documentDao.database).getInvalidationTracker()
                .createLiveData(new String[]{"metas", "files", "categories", "tasks", "documents"}, true, new ItemQueryTask(documentDao, query, 0));
    }

}
