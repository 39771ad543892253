package app.documents;

import android.app.Application;

import app.category.DocumentDao;
import app.category.ItemQueryTask;

import v0.A_2;
import v0.C_2;
import v0.x_2;

public final class MarkedDocumentsViewModel extends ListingBaseViewModel {
    public final C_2 markedDocuments;

    public MarkedDocumentsViewModel(Application application) {
        super(application);
        // Reuses the base class repository's DAO instead of opening another one.
        DocumentDao documentDao = (DocumentDao) database.database;
        // Marked documents only, ordered by `order` ascending, with ties broken by newest
        // creation_date first.
        A_2 query = A_2.x(0, "SELECT * FROM documents where marked = 1 ORDER BY `order` ASC, creation_date DESC");
        this.markedDocuments = ((x_2) documentDao.database).e
                .b(new String[]{"metas", "files", "categories", "tasks", "documents"}, true, new ItemQueryTask(documentDao, query, 6));
    }

}
