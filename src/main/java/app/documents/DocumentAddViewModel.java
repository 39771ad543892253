/*
 * Collects the items of a new document, either Bitmaps or Uris, each with a thumbnail scaled to
 * 256. It also exposes the enabled categories, which reload whenever the fields or categories
 * tables change. addItem appends each item and its thumbnail to two parallel LiveData lists, so
 * the thumbnail at index i belongs to the item at index i. The other LiveData fields start empty,
 * false or without a value, and callers fill them.
 */
package app.documents;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcelable;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.category.CategoryRepository;
import app.category.CategoryLoader;
import app.category.FileDocumentRepository;
import app.files.BackupUtils;
import app.files.FileTypes;
import app.files.FileUtils;
import app.files.Setting;
import shared.MultiTypeHolder;
import app.files.BackupFileNamer;
import app.logging.Logger2;

import androidx.room.RoomSQLiteQuery;
import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import work.opale.mydocs.data.AppDatabase;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ViewModel for creating a new document from added items (bitmaps or file URIs).
 */
public final class DocumentAddViewModel extends AndroidViewModel {
    public final FileDocumentRepository database;

    public final MultiTypeHolder executor;
    public final MultiTypeHolder imageExecutor;

    public final LiveData categories;
    public final MutableLiveData loadingState = new MutableLiveData();
    public final MutableLiveData<ArrayList<Parcelable>> items = new MutableLiveData<>(new ArrayList<>());
    public final MutableLiveData<ArrayList<Bitmap>> thumbnails = new MutableLiveData<>(new ArrayList<>());
    public final MutableLiveData tasks = new MutableLiveData(new ArrayList());
    public final MutableLiveData bitmaps = new MutableLiveData();
    public final MutableLiveData errors = new MutableLiveData();
    public final MutableLiveData<Boolean> bookmarked = new MutableLiveData<>(Boolean.FALSE);
    public final MutableLiveData extras = new MutableLiveData(new HashMap());

    public DocumentAddViewModel(Application application) {
        super(application);
        this.database = new FileDocumentRepository(application);
        AppDatabase appDatabase = AppDatabase.getDatabase(application);
        CategoryRepository categoryDao = appDatabase.getCategoryDao();
        appDatabase.getTaskDao();
        appDatabase.getDocumentDao();
        this.executor = new MultiTypeHolder(application, 23);
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM categories WHERE enabled = 1 order by `order` DESC", 0);
        this.categories = ((RoomDatabase) categoryDao.database).getInvalidationTracker()
                .createLiveData(new String[]{"fields", "categories"}, true, new CategoryLoader(categoryDao, query, 7));
        this.imageExecutor = new MultiTypeHolder(application, 20);
    }

    /**
     * Appends in place, then calls setValue with the same list so observers are notified.
     * thumbnails is set before items, so an observer of items already finds the matching
     * thumbnail. setValue requires the main thread.
     */
    public final void addItem(Parcelable parcelable) {
        ArrayList<Parcelable> itemList = getItems();
        itemList.add(parcelable);
        Bitmap thumbnail = generateThumbnail2(parcelable);
        MutableLiveData<ArrayList<Bitmap>> thumbnailData = this.thumbnails;
        ArrayList thumbnailList = thumbnailData.getValue();
        thumbnailList.add(thumbnail);
        thumbnailData.setValue(thumbnailList);
        this.items.setValue(itemList);
    }

    /**
     * Picks a thumbnail by type. A Bitmap is scaled to 256. For a Uri, its MIME type is looked up
     * to get a Setting; when that Setting's type is 1, a PDF thumbnail is tried first, and
     * otherwise or on failure the Setting's icon resource is decoded and scaled. Any other
     * Parcelable, or any exception, ends at the default drawable scaled to 256.
     */
    public final Bitmap generateThumbnail2(Parcelable parcelable) {
        try {
            if (parcelable instanceof Bitmap) {
                return BackupFileNamer.scaleBitmap((Bitmap) parcelable, 256);
            }
            if (parcelable instanceof Uri) {
                Uri uri = (Uri) parcelable;
                Context applicationContext = getApplication().getApplicationContext();
                Setting fileType = FileTypes.findByExtension(FileUtils.getMimeType(applicationContext, uri));
                int icon = fileType.icon;
                if (fileType.type == 1) {
                    try {
                        // The PDF thumbnail is returned as produced, without scaling; a null
                        // result or an exception falls through to the file-type icon below.
                        Bitmap pdfThumbnail = BackupUtils.getPdfThumbnail(applicationContext, uri);
                        if (pdfThumbnail != null) {
                            return pdfThumbnail;
                        }
                    } catch (Exception e) {
                        Log.e("DocumentAddViewModel", "generateThumbnail() - generate pdf thumbnail error: " + e.getMessage());
                    }
                }
                return BackupFileNamer.scaleBitmap(BitmapFactory.decodeResource(applicationContext.getResources(), icon), 256);
            }
        } catch (Exception e) {
            Logger2.logError(e, new StringBuilder("generateThumbnail: "), "DocumentAddViewModel");
        }
        return BackupFileNamer.scaleBitmap(BitmapFactory.decodeResource(getApplication().getResources(), 2131230970), 256);
    }

    public final ArrayList getItems() {
        return (ArrayList) items.getValue();
    }
}
