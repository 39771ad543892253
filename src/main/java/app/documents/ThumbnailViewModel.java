/*
 * Holds thumbnail-picker state across configuration changes: a selected page starting at -1 rather
 * than 0, a Bitmap, a Uri and a page count, all set by callers.
 */
package app.documents;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.lifecycle.AndroidViewModel;

public final class ThumbnailViewModel extends AndroidViewModel {
    public int selectedPage = -1;

    public Bitmap thumbnail;
    public Uri uri;

    public int pageCount;

    public ThumbnailViewModel(Application application) {
        super(application);
    }
}
