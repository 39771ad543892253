package app.documents;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.category.FileDocumentRepository;

import v0.C_2;

public final class SummaryViewModel extends AndroidViewModel {
    public final FileDocumentRepository database;

    public final C_2 favorites;

    public SummaryViewModel(Application application) {
        super(application);

        FileDocumentRepository fileRepo = new FileDocumentRepository(application);

        this.database = fileRepo;

        // The repository's unfiltered document feed, the same one CategoryDetailViewModel uses for
        // id 0.
        this.favorites = fileRepo.getDocuments();
    }
}
