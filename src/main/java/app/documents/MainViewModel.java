package app.documents;

import android.app.Application;

import app.backup.SyncManager;
import app.category.DocumentDao;
import app.category.FileDocumentRepository;
import app.category.ItemQueryTask;
import app.files.AppPrefs;
import shared.MultiTypeHolder;

import v0.A_2;
import v0.C_2;
import v0.x_2;

public final class MainViewModel extends ListingBaseViewModel {
    public C_2 mainCategory;

    public boolean hasPermission;

    public final SyncManager database3;
    public final MultiTypeHolder executor3;

    public C_2 categoryLive;
    public final C_2 documentsLive;
    public final C_2 countLive;

    public MainViewModel(Application application) {
        super(application);
        this.hasPermission = AppPrefs.isEmptyCategoriesHidden();

        this.database3 = new SyncManager(application);
        this.executor3 = new MultiTypeHolder(application, 22);

        this.categoryLive = this.database3.getEnabledRootCategories();
        this.documentsLive = this.database3.getCategoryCounts();
        DocumentDao documentDao = (DocumentDao) this.database.database;
        // Counts every document, whatever the state of its category.
        A_2 countQuery = A_2.x(0, "SELECT COUNT(*) FROM documents");
        this.countLive = ((x_2) documentDao.database).e
                .b(new String[]{"documents"}, false, new ItemQueryTask(documentDao, countQuery, 8));

        // Runs at construction, so mainCategory is set before anyone observes it. A later call
        // replaces the field, and observers must then switch to the new object.
        loadDocuments();
    }

    public final void loadDocuments() {
        long selectedCategoryId = AppPrefs.prefs.getLong("main_screen_category_id", 0L);
        FileDocumentRepository repository = this.database;

        C_2 liveQuery;
        if (selectedCategoryId == 0) {
            // No category chosen for the main screen: show the most recent documents.
            int recentCount = AppPrefs.getRecentDocumentsCount();
            DocumentDao documentDao = (DocumentDao) repository.database;
            // Recent documents from enabled categories plus those whose category no longer exists,
            // capped by the recent-count preference.
            A_2 query = A_2.x(1,
                    "SELECT * FROM documents WHERE category_id in (SELECT id FROM categories WHERE enabled = 1) OR category_id not in (SELECT id FROM categories) ORDER BY `order` ASC, creation_date DESC LIMIT ?");
            query.D(1, recentCount);
            liveQuery = ((x_2) documentDao.database).e
                    .b(new String[]{"metas", "files", "categories", "tasks", "documents"}, true, new ItemQueryTask(documentDao, query, 3));
        } else {
            liveQuery = repository.getDocumentsByCategory(selectedCategoryId);
        }

        this.mainCategory = liveQuery;
    }

}
