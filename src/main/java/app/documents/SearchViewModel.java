package app.documents;

import android.app.Application;

import app.category.CategoryDao;
import app.category.CategoryLoader;
import app.category.DocumentDao;
import app.category.FileDocumentRepository;
import app.category.ItemQueryTask;
import app.files.AppPrefs;

import v0.A_2;
import v0.C_2;
import v0.x_2;

import work.opale.mydocs.data.AppDatabase;

public final class SearchViewModel extends ListingBaseViewModel {
    public final C_2 documents;
    public final C_2 categories;

    public SearchViewModel(Application application, String str) {
        super(application);

        C_2 documentsLiveData;

        FileDocumentRepository documentRepository = database;
        // The preference defaults to true, so disabled categories are searched unless that setting
        // is turned off.
        boolean searchInDisabled = AppPrefs.prefs.getBoolean("search_in_disabled_categories", true);

        DocumentDao documentDao = (DocumentDao) documentRepository.database;

        if (searchInDisabled) {
            // Both placeholders get the same term: one matches the document name, the other any
            // meta value. The term is concatenated into a LIKE pattern, so % and _ inside it act
            // as wildcards in both branches. Results are ordered by `order` ascending, then newest
            // first.
            A_2 documentQuery = A_2.x(2, "SELECT documents.* FROM documents WHERE name LIKE  '%'||?||'%' OR id in (select document_id FROM metas WHERE value LIKE '%'||?||'%') ORDER BY `order` ASC, creation_date DESC ");
            if (str != null) {
                documentQuery.i(1, str);
            } else {
                documentQuery.p(1);
            }

            if (str != null) {
                documentQuery.i(2, str);
            } else {
                documentQuery.p(2);
            }

            documentsLiveData = ((x_2) documentDao.database).e
                    .b(new String[]{"metas", "files", "categories", "tasks", "documents"}, true, new ItemQueryTask(documentDao, documentQuery, 4));
        } else {
            // Only documents of enabled or unknown categories; the name/meta match is grouped so it cannot bypass that filter.
            A_2 filteredDocumentQuery = A_2.x(2, "SELECT documents.* FROM documents WHERE (category_id in (SELECT id FROM categories WHERE enabled = 1) OR category_id not in (SELECT id FROM categories)) AND (name LIKE  '%'||?||'%' OR id in (select document_id FROM metas WHERE value LIKE '%'||?||'%')) ORDER BY `order` ASC, creation_date DESC ");

            if (str != null) {
                filteredDocumentQuery.i(1, str);
            } else {
                filteredDocumentQuery.p(1);
            }

            if (str != null) {
                filteredDocumentQuery.i(2, str);
            } else {
                filteredDocumentQuery.p(2);
            }

            documentsLiveData = ((x_2) documentDao.database).e
                    .b(new String[]{"metas", "files", "categories", "tasks", "documents"}, true, new ItemQueryTask(documentDao, filteredDocumentQuery, 5));
        }

        this.documents = documentsLiveData;

        AppDatabase appDatabase = AppDatabase.getDatabase(application);
        CategoryDao categoryDao = appDatabase.getCategoryDao();
        appDatabase.getTaskDao();
        appDatabase.getDocumentDao();

        // The preference is read a second time; if it changes between the two reads, documents and
        // categories follow different settings.
        boolean searchInDisabledCategories = AppPrefs.prefs.getBoolean("search_in_disabled_categories", true);

        C_2 categoriesLiveData;
        if (searchInDisabledCategories) {
            // Category search matches names only, never metas.
            A_2 categoryQuery = A_2.x(1, "SELECT * FROM categories WHERE name LIKE  '%'||?||'%' ORDER BY `order`  DESC ");

            if (str != null) {
                categoryQuery.i(1, str);
            } else {
                categoryQuery.p(1);
            }

            categoriesLiveData = ((x_2) categoryDao.database).e
                    .b(new String[]{"categories"}, false, new CategoryLoader(categoryDao, categoryQuery, 10));

        } else {
            // Same name match as above, limited to enabled categories.
            A_2 enabledCategoryQuery = A_2.x(1, "SELECT * FROM categories WHERE name LIKE  '%'||?||'%' AND enabled = 1 ORDER BY `order`  DESC ");

            if (str != null) {
                enabledCategoryQuery.i(1, str);
            } else {
                enabledCategoryQuery.p(1);
            }

            categoriesLiveData = ((x_2) categoryDao.database).e
                    .b(new String[]{"categories"}, false, new CategoryLoader(categoryDao, enabledCategoryQuery, 11));
        }

        this.categories = categoriesLiveData;
    }
}
