package app.documents;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.category.DocumentDao;
import app.category.FileDocumentRepository;
import app.category.ItemQueryTask;
import shared.MultiTypeHolder;

import v0.A_2;
import v0.C_2;
import v0.x_2;

/**
 * Loads a single document by id.
 */
public final class DocumentDetailViewModel extends AndroidViewModel {
    public final FileDocumentRepository database;

    public final MultiTypeHolder executor;

    public final C_2 document;

    /**
     * The id comes from DetailViewModelFactory when its type is nonzero.
     */
    public DocumentDetailViewModel(Application application, long id) {
        super(application);
        this.database = new FileDocumentRepository(application);
        this.executor = new MultiTypeHolder(application, 24);
        DocumentDao documentDao = (DocumentDao) this.database.database;
        // An unknown id yields no rows; the ordering matters only if several rows share the id.
        A_2 query = A_2.x(1, "SELECT * FROM documents WHERE id = ? ORDER BY `order` ASC, creation_date DESC");
        query.D(1, id);
        this.document = ((x_2) documentDao.database).e
                .b(new String[]{"metas", "files", "categories", "tasks", "documents"}, true, new ItemQueryTask(documentDao, query, 0));
    }

}
