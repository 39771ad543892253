package app.documents;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.backup.SyncManager;
import shared.MultiTypeHolder;
import app.model.Category;
import app.model.DocumentFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the state of the document form.
 */
public final class DocumentFormViewModel extends AndroidViewModel {
    public final SyncManager database;

    public final MultiTypeHolder executor;
    public final MultiTypeHolder imageExecutor;
    public final MultiTypeHolder textExecutor;

    public Category document;
    public long lastUpdate;
    public final MutableLiveData<List<DocumentFile>> thumbnails;

    public DocumentFormViewModel(Application application) {
        super(application);
        this.lastUpdate = 0L;
        // Starts with an empty list, so getDocuments is non-null before anything is loaded.
        this.thumbnails = new MutableLiveData<>(new ArrayList<>());

        this.database = new SyncManager(application);
        this.executor = new MultiTypeHolder(application, 22);
        this.imageExecutor = new MultiTypeHolder(application, 23);
        this.textExecutor = new MultiTypeHolder(application, 20);
    }

    /**
     * Returns the stored list itself, not a copy; mutating it changes the value without a new set
     * call.
     */
    public final List<DocumentFile> getDocuments() {
        return thumbnails.getValue();
    }
}
