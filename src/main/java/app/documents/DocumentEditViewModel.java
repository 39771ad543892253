/*
 * Holds the state of a document being edited: its items with parallel thumbnails, folders, meta
 * values, tasks and several state LiveData. It also holds the enabled categories, which reload
 * when fields or categories change. generateThumbnail3 handles stored files (DocumentFile) as well
 * as new Bitmaps and Uris. Tasks sit in two separate LiveData: tasks, read by getTasks, and
 * taskList, filled by setPendingTasks with clones. originalMetas starts empty and is not filled
 * here.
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
import app.model.Document;
import app.model.DocumentFile;
import app.model.Task2;

import androidx.room.RoomSQLiteQuery;
import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import work.opale.mydocs.R;
import work.opale.mydocs.data.AppDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * ViewModel for editing an existing document: loads document files and supports adding items.
 */
public final class DocumentEditViewModel extends AndroidViewModel {
    public final FileDocumentRepository database;

    public final MultiTypeHolder executor;
    public final MultiTypeHolder imageExecutor;
    public final MultiTypeHolder taskExecutor;
    public final MultiTypeHolder folderExecutor;

    public final LiveData categories;
    public final MutableLiveData loadingState = new MutableLiveData();
    public final MutableLiveData<ArrayList<Parcelable>> items = new MutableLiveData<>(new ArrayList<>());
    public final MutableLiveData<ArrayList<Bitmap>> thumbnails = new MutableLiveData<>(new ArrayList<>());
    public final MutableLiveData tasks = new MutableLiveData(new ArrayList());
    public final MutableLiveData folders = new MutableLiveData();
    public final MutableLiveData metaValues = new MutableLiveData(new HashMap());
    public final MutableLiveData selectedFolder = new MutableLiveData();
    /**
     * Unlike tasks, which starts with an empty list, taskList starts with no value;
     * setPendingTasks handles that null.
     */
    public final MutableLiveData<List<Task2>> taskList = new MutableLiveData<>();
    public final MutableLiveData<Document> currentFolder = new MutableLiveData<>();
    public final MutableLiveData editState = new MutableLiveData();
    public final MutableLiveData saveState = new MutableLiveData();
    public final MutableLiveData deleteState = new MutableLiveData();
    public String restoredDocumentName;
    public final ArrayList originalMetas = new ArrayList();

    public DocumentEditViewModel(Application application) {
        super(application);
        this.database = new FileDocumentRepository(application);
        AppDatabase appDatabase = AppDatabase.getDatabase(application);
        CategoryRepository categoryDao = appDatabase.getCategoryDao();
        appDatabase.getTaskDao();
        appDatabase.getDocumentDao();
        this.executor = new MultiTypeHolder(application, 21);
        this.imageExecutor = new MultiTypeHolder(application, 23);
        this.taskExecutor = new MultiTypeHolder(application, 24);
        this.folderExecutor = new MultiTypeHolder(application, 20);
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM categories WHERE enabled = 1 order by `order` DESC", 0);
        this.categories = ((RoomDatabase) categoryDao.database).getInvalidationTracker()
                .createLiveData(new String[]{"fields", "categories"}, true, new CategoryLoader(categoryDao, query, 7));
    }

    /**
     * Appends in place, then sets both lists again so observers fire. thumbnails is set first, so
     * an observer of items already finds the thumbnail at the same index. Must run on the main
     * thread because of setValue.
     */
    public final void addItem(Parcelable parcelable) {
        ArrayList<Parcelable> itemList = getItems();
        itemList.add(parcelable);
        Bitmap thumbnail = generateThumbnail3(parcelable);
        MutableLiveData<ArrayList<Bitmap>> thumbnailData = this.thumbnails;
        ArrayList thumbnailList = thumbnailData.getValue();
        thumbnailList.add(thumbnail);
        thumbnailData.setValue(thumbnailList);
        this.items.setValue(itemList);
    }

    /**
     * Chooses a thumbnail in this order: a Bitmap is scaled to 256; a Uri goes by MIME type,
     * trying a PDF render when the found Setting has type 1; a DocumentFile goes by its stored
     * name. Anything else, or any exception outside the inner PDF catches, gives the default file
     * drawable scaled to 256.
     */
    public final Bitmap generateThumbnail3(Parcelable parcelable) {
        Context applicationContext = getApplication().getApplicationContext();
        try {
            if (parcelable instanceof Bitmap) {
                return BackupFileNamer.scaleBitmap((Bitmap) parcelable, 256);
            }
            if (parcelable instanceof Uri) {
                Uri uri = (Uri) parcelable;
                Setting fileType = FileTypes.findByExtension(FileUtils.getMimeType(applicationContext, uri));
                int icon = fileType.icon;
                if (fileType.type == 1) {
                    try {
                        // A PDF thumbnail is returned unscaled; null or an exception falls through
                        // to the type's icon.
                        Bitmap pdfThumbnail = BackupUtils.getPdfThumbnail(applicationContext, uri);
                        if (pdfThumbnail != null) {
                            return pdfThumbnail;
                        }
                    } catch (Exception e) {
                        Log.e("DocumentEditViewModel", "generateThumbnail() - generate pdf thumbnail error: " + e.getMessage());
                    }
                }
                return BackupFileNamer.scaleBitmap(BitmapFactory.decodeResource(applicationContext.getResources(), icon), 256);
            }
            if (parcelable instanceof DocumentFile) {
                DocumentFile documentFile = (DocumentFile) parcelable;
                // Image files are loaded by their stored name and scaled. Other files take the
                // same MIME-type path as a Uri, using a file Uri inside the documents directory.
                if (FileUtils.isImageFile(documentFile.name)) {
                    return BackupFileNamer.scaleBitmap(FileUtils.getDocumentBitmap(applicationContext, documentFile.name), 256);
                } else {
                    String name = documentFile.name;
                    Uri uri;
                    // A null name gives a null Uri, which is passed to getMimeType as is; if
                    // anything below throws, the outer catch returns the default drawable.
                    if (name == null) {
                        uri = null;
                    } else {
                        // For example, a stored name report.pdf becomes a file Uri for report.pdf
                        // under FileUtils.getDocumentsDir.
                        uri = Uri.fromFile(new File(FileUtils.getDocumentsDir(applicationContext), name));
                    }
                    Setting fileType = FileTypes.findByExtension(FileUtils.getMimeType(applicationContext, uri));
                    int icon = fileType.icon;
                    if (fileType.type == 1) {
                        try {
                            Bitmap pdfThumbnail = BackupUtils.getPdfThumbnail(applicationContext, uri);
                            if (pdfThumbnail != null) {
                                return pdfThumbnail;
                            }
                        } catch (Exception e) {
                            Log.e("DocumentEditViewModel", "generateThumbnail() - generate pdf thumbnail error: " + e.getMessage());
                        }
                    }
                    return BackupFileNamer.scaleBitmap(BitmapFactory.decodeResource(applicationContext.getResources(), icon), 256);
                }
            }
        } catch (Exception e) {
            Logger2.logError(e, new StringBuilder("generateThumbnail: "), "DocumentEditViewModel");
        }
        return BackupFileNamer.scaleBitmap(BitmapFactory.decodeResource(getApplication().getResources(), R.drawable.ic_file_contain_default), 256);
    }

    /**
     * Returns the Document held by currentFolder, which is null until a caller sets it.
     */
    public final Document getCurrentFolder() {
        return currentFolder.getValue();
    }

    public final ArrayList getItems() {
        return (ArrayList) items.getValue();
    }

    /**
     * Reads tasks, while setPendingTasks writes taskList; the two hold separate values.
     */
    public final List getTasks() {
        return (List) tasks.getValue();
    }

    /**
     * Appends a clone() of each new task to taskList's existing list, or to a new list when
     * taskList has no value yet, then sets it again to notify observers. Nothing is de-duplicated,
     * so passing the same tasks twice stores them twice. A task whose clone() throws is logged and
     * skipped, and the rest are still added.
     */
    public final void setPendingTasks(ArrayList newTasks) {
        MutableLiveData<List<Task2>> liveData = this.taskList;
        List taskClones = liveData.getValue() != null ? liveData.getValue() : new ArrayList();
        Iterator iterator = newTasks.iterator();
        while (iterator.hasNext()) {
            try {
                taskClones.add((Task2) ((Task2) iterator.next()).clone());
            } catch (CloneNotSupportedException e) {
                Log.e("DocumentEditViewModel", "task clone error: " + e.getMessage());
            }
        }
        liveData.setValue(taskClones);
    }
}
