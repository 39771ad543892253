/*
 * Holds a FileDocumentRepository and, as favorites, that repository's getDocuments() LiveData,
 * fetched once at construction.
 */
package app.documents;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.category.FileDocumentRepository;

import androidx.lifecycle.LiveData;

public final class SummaryViewModel extends AndroidViewModel {
    public final FileDocumentRepository database;

    public final LiveData favorites;

    public SummaryViewModel(Application application) {
        super(application);

        FileDocumentRepository fileRepo = new FileDocumentRepository(application);

        this.database = fileRepo;

        // This is the same getDocuments() feed that CategoryDetailViewModel uses for category id
        // 0.
        this.favorites = fileRepo.getDocuments();
    }
}
