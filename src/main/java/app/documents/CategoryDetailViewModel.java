package app.documents;

import android.app.Application;

import app.backup.SyncManager;
import app.category.CategoryDao;
import app.category.CategoryLoader;
import app.category.DocumentDao;
import app.category.ItemQueryTask;
import app.files.AppPrefs;
import shared.MultiTypeHolder;

import v0.A_2;
import v0.C_2;
import v0.x_2;

/**
 * Receives categoryId via the factory. An id of 0 uses the repository's unfiltered document feed;
 * any other id loads that category's documents, its sub-categories, the category itself and the
 * distinct meta names of its documents.
 */
public final class CategoryDetailViewModel extends ListingBaseViewModel {
    public final C_2 category;
    public final C_2 categoryDetails;
    public final SyncManager database2;

    public final MultiTypeHolder executor2;

    public final long categoryId;
    public C_2 categoryData;

    public C_2 fieldsLive;

    public C_2 documentNames;

    public boolean autoSave;

    public CategoryDetailViewModel(Application application, long categoryId) {
        super(application);
        this.autoSave = AppPrefs.isEmptyCategoriesHidden();
        this.database2 = new SyncManager(application);
        this.executor2 = new MultiTypeHolder(application, 22);
        this.categoryId = categoryId;

        // With id 0, categoryData, fieldsLive and documentNames stay null, so readers must check
        // them.
        if (categoryId == 0) {
            // No category selected.
            this.category = database.getDocuments();
        } else {
            // Specific category mode.
            this.categoryData = database2.getSubCategories(categoryId);
            this.category = database.getDocumentsByCategory(categoryId);

            CategoryDao categoryDao = (CategoryDao) database2.categoryDao;
            // Loads the category row itself, by its id.
            A_2 categoryQuery = A_2.x(1, "SELECT * FROM categories WHERE id = ?");
            categoryQuery.D(1, categoryId);
            this.fieldsLive = ((x_2) categoryDao.database).e
                    .b(new String[]{"fields", "categories"}, true, new CategoryLoader(categoryDao, categoryQuery, 8));

            DocumentDao documentDao = (DocumentDao) database.database;
            // Names are distinct across all documents of this category; the join leaves out
            // documents that have no metas.
            A_2 namesQuery = A_2.x(1,
                    "SELECT DISTINCT(metas.name) FROM documents, metas WHERE category_id=? AND documents.id=metas.document_id ");
            namesQuery.D(1, categoryId);
            this.documentNames = ((x_2) documentDao.database).e
                    .b(new String[]{"documents", "metas"}, false, new ItemQueryTask(documentDao, namesQuery, 7));
        }

        // Counts are loaded in both modes.
        this.categoryDetails = database2.getCategoryCounts();
    }
}
