/*
 * Gives list screens a document repository, a SyncHolder and a MultiTypeHolder, and saves bookmark
 * changes. When the ViewModel is cleared, it removes the SyncHolder's holder from
 * AppPrefs.pendingItems.
 */
package app.documents;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;

import app.backup.export.DriveSyncManager;
import app.category.FileDocumentRepository;
import app.files.AppPrefs;
import shared.MultiTypeHolder;
import app.model.Document;
import app.sync.SyncHolder;
import app.sync.TaskHolder;

import java.util.Date;

/**
 * Base ViewModel for any screen that shows a document list with bookmark support.
 */
public class ListingBaseViewModel extends AndroidViewModel {
    public final FileDocumentRepository database;

    public final SyncHolder bookmarkStore;

    public final MultiTypeHolder executor;

    public ListingBaseViewModel(Application application) {
        super(application);
        this.database = new FileDocumentRepository(application);
        this.bookmarkStore = new SyncHolder();
        this.executor = new MultiTypeHolder(application, 20);
    }

    /**
     * onCleared is final, so subclasses cannot replace this removal from AppPrefs.pendingItems.
     */
    @Override
    public final void onCleared() {
        AppPrefs.pendingItems.remove((TaskHolder) this.bookmarkStore.holder);
    }

    /**
     * Works on a clone() of the wrapped Document, not the passed object. It sets marked and a new
     * lastUpdateDate, saves asynchronously and adds one to the Drive sync pending count. If
     * clone() throws, it only logs, and nothing is saved or counted.
     */
    public final void setBookmark(app.relation.Document document, boolean marked) {
        try {
            Document clone = (Document) document.document.clone();
            clone.marked = marked;
            clone.lastUpdateDate = new Date();

            this.database.saveDocumentAsync(clone);
            DriveSyncManager.getInstance(getApplication()).incrementPending();
        } catch (CloneNotSupportedException e) {
            Log.e("ListingBaseViewModel", "setBookmark Error: " + e.getMessage());
        }
    }
}
