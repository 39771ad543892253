/*
 * Holds an import's title, Uri and changed flag across configuration changes; they start as null
 * or false and callers set them.
 */
package app.documents;

import android.app.Application;
import android.net.Uri;

import androidx.lifecycle.AndroidViewModel;

public final class DocumentImportViewModel extends AndroidViewModel {
    public String title;

    public Uri uri;

    public boolean changed;

    public DocumentImportViewModel(Application application) {
        super(application);
    }
}
