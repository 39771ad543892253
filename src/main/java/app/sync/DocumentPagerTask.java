/*
 * Handles three jobs, chosen by mode, with its five stored objects cast to different types in
 * each. Mode 0 inserts a document, stamps the new id on each file, meta and task, and inserts them
 * through the repository's three adapters. Mode 1 updates the document and runs an EXISTS query
 * per child row to choose insert or update. Existing metas whose name matches no field of the
 * category, or whose value is blank, are deleted and logged. Other modes read a text file for a
 * preview, cache it, post it to a view and then post a task that hides the progress bar.
 */
package app.sync;

import app.adapter.DocumentPagerAdapter;
import app.adapter.HideViewTask;
import app.category.ActionRepository;
import app.category.DocumentDaoImpl;
import app.category.FileDocumentRepository;
import app.category.MetaDao;
import app.category.TaskDao;
import app.files.AppPrefs;
import app.files.FileUtils;
import app.model.Action;
import app.model.Document;
import app.model.DocumentFile;
import app.model.Meta;
import app.model.Task2;
import app.viewmodel2.DispatchRunnable;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

public final class DocumentPagerTask implements Runnable {
    public final int mode;
    /**
     * In modes 0 and 1 these five objects are the repository, the document, and the file, meta and
     * task lists. In other modes they are the adapter, the context, the file, the text view and
     * the progress bar.
     */
    public final Object owner;
    public final Object subject;
    public final Object firstItem;
    public final Object secondItem;
    public final Object thirdItem;

    public DocumentPagerTask(Object owner, Object subject, Object firstItem, Object secondItem, Object thirdItem, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.subject = subject;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
    }

    @Override
    public final void run() {
        int i = this.mode;
        Object thirdItem = this.thirdItem;
        Object secondItem = this.secondItem;
        Object firstItem = this.firstItem;
        Object subject = this.subject;
        Object owner = this.owner;
        switch (i) {
            case 0:
                {
                    // Insert a new document, then attach its files, metas and tasks to it
                    FileDocumentRepository repository = (FileDocumentRepository) owner;
                    Document document = (Document) subject;
                    List files = (List) firstItem;
                    List metas = (List) secondItem;
                    List tasks = (List) thirdItem;
                    // The id returned by insertDocument replaces document.id before the loops run,
                    // so every child row inserted below points at the new document.
                    document.id = ((DocumentDaoImpl) repository.database).insertDocument(document);
                    for (DocumentFile file : (List<DocumentFile>) files) {
                        file.documentId = document.id;
                        ((FileDocumentRepository) repository.insertAdapter).insertFile(file);
                    }
                    for (Meta meta : (List<Meta>) metas) {
                        meta.documentId = document.id;
                        ((MetaDao) repository.updateAdapter).insertMeta(meta);
                    }
                    for (Task2 task : (List<Task2>) tasks) {
                        task.documentId = document.id;
                        ((TaskDao) repository.deleteAdapter).insertTask(task);
                    }
                    return;
                }
            case 1:
                {
                    // Update an existing document and insert or update each of its rows
                    FileDocumentRepository repository = (FileDocumentRepository) owner;
                    Document document = (Document) subject;
                    List files = (List) firstItem;
                    List metas = (List) secondItem;
                    List tasks = (List) thirdItem;
                    ((DocumentDaoImpl) repository.database).updateDocument(document);
                    // Each file's id is looked up first. Ids not yet in files are inserted; ids
                    // already there are passed to updateFile.
                    for (DocumentFile file : (List<DocumentFile>) files) {
                        FileDocumentRepository fileRepository = (FileDocumentRepository) repository.insertAdapter;
                        long fileId = file.id;
                        // Throws NullPointerException when repository.insertAdapter is null,
                        // before any query is acquired.
                        fileRepository.getClass();
                        // The second argument, 1, is the number of placeholders in the SQL.
                        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT * FROM files WHERE id = ?)", 1);
                        query.bindLong(1, fileId);
                        RoomDatabase database = (RoomDatabase) fileRepository.database;
                        database.assertNotMainThread();
                        Cursor cursor = DBUtil.query(database, query, false, null);
                        int exists;
                        try {
                            // EXISTS returns one row holding 1 or 0. An empty cursor is also taken
                            // as absent, so that row would be inserted.
                            if (cursor.moveToFirst() && cursor.getInt(0) != 0) {
                                exists = 1;
                            } else {
                                exists = 0;
                            }
                        } finally {
                            // Closing and releasing in finally returns the pooled RoomSQLiteQuery
                            // even when reading the result throws.
                            cursor.close();
                            query.release();
                        }
                        // Files get no lastUpdateDate stamp here, unlike existing metas and tasks
                        // below.
                        if (exists == 0) {
                            fileRepository.insertFile(file);
                            continue;
                        }
                        fileRepository.updateFile(file);
                    }
                    for (Meta meta : (List<Meta>) metas) {
                        MetaDao metaDao = (MetaDao) repository.updateAdapter;
                        long metaId = meta.id;
                        metaDao.getClass();
                        // This is the same existence check as for files, run against the metas
                        // table on the MetaDao's own database.
                        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT * FROM metas WHERE id = ?)", 1);
                        query.bindLong(1, metaId);
                        RoomDatabase database = (RoomDatabase) metaDao.database;
                        database.assertNotMainThread();
                        Cursor cursor = DBUtil.query(database, query, false, null);
                        int exists;
                        try {
                            if (cursor.moveToFirst() && cursor.getInt(0) != 0) {
                                exists = 1;
                            } else {
                                exists = 0;
                            }
                        } finally {
                            cursor.close();
                            query.release();
                        }
                        // A new meta is inserted without the field and value checks below, so a
                        // blank value is still stored.
                        if (exists == 0) {
                            metaDao.insertMeta(meta);
                            continue;
                        }
                        // Keep the meta only if its field still exists in the category and it has a value
                        String name = meta.name;
                        long categoryId = document.categoryId;
                        // For example, a meta named "Color" stays only if the document's category
                        // has a field named "Color". A null name is bound as NULL, and "= NULL"
                        // matches no row, so the count is 0 and the meta is deleted.
                        RoomSQLiteQuery countQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM fields WHERE category_id = ? AND fields.name = ?", 2);
                        countQuery.bindLong(1, categoryId);
                        if (name == null) {
                            countQuery.bindNull(2);
                        } else {
                            countQuery.bindString(2, name);
                        }
                        database.assertNotMainThread();
                        Cursor countCursor = DBUtil.query(database, countQuery, false, null);
                        int fieldCount;
                        try {
                            // An empty cursor counts as zero matching fields.
                            fieldCount = countCursor.moveToFirst() ? countCursor.getInt(0) : 0;
                        } finally {
                            countCursor.close();
                            countQuery.release();
                        }
                        // Because && short-circuits, meta.value is trimmed only when the count is
                        // nonzero, and a null value then throws NullPointerException.
                        if (fieldCount != 0 && !meta.value.trim().isEmpty()) {
                            meta.lastUpdateDate = new Date();
                            metaDao.updateMeta(meta);
                            continue;
                        }
                        // A meta that fails either check is deleted. Only a nonzero deleteMeta
                        // result saves an Action tagged "Meta" through the repository's
                        // documentAdapter.
                        if (metaDao.deleteMeta(meta) != 0) {
                            ((ActionRepository) repository.documentAdapter).saveAction(new Action("Meta", meta.id));
                        }
                    }
                    for (Task2 task : (List<Task2>) tasks) {
                        TaskDao taskDao = (TaskDao) repository.deleteAdapter;
                        long taskId = task.id;
                        taskDao.getClass();
                        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT * FROM tasks WHERE id = ?)", 1);
                        query.bindLong(1, taskId);
                        RoomDatabase database = (RoomDatabase) taskDao.database;
                        database.assertNotMainThread();
                        Cursor cursor = DBUtil.query(database, query, false, null);
                        int exists;
                        try {
                            if (cursor.moveToFirst() && cursor.getInt(0) != 0) {
                                exists = 1;
                            } else {
                                exists = 0;
                            }
                        } finally {
                            cursor.close();
                            query.release();
                        }
                        if (exists == 0) {
                            taskDao.insertTask(task);
                            continue;
                        }
                        // An existing task gets a fresh lastUpdateDate before the update; a new
                        // task is inserted with its dates untouched.
                        task.lastUpdateDate = new Date();
                        taskDao.updateTask(task);
                    }
                    return;
                }
            default:
                {
                    // Load a text file preview into the view and hide the progress bar afterwards
                    DocumentPagerAdapter adapter = (DocumentPagerAdapter) owner;
                    Context context = (Context) subject;
                    DocumentFile file = (DocumentFile) firstItem;
                    View view = (TextView) secondItem;
                    ProgressBar bar = (ProgressBar) thirdItem;
                    // Throws NullPointerException if the adapter is null, before any file is read
                    // and before any hide task is posted.
                    adapter.getClass();
                    HideViewTask hideTask;
                    readFailed: {
                        try {
                            try {
                                // When readTextFile returns null, nothing is cached or posted to
                                // the view, but the bar is still hidden with mode 3.
                                String text = FileUtils.readTextFile(FileUtils.getDocumentFile(context, file.name));
                                if (text != null) {
                                    // When the preference is on (it defaults to true here), a
                                    // 25000-character text keeps its first 20000 characters plus "
                                    // ...", giving 20004. A text of exactly 20000 characters is
                                    // kept whole.
                                    if (AppPrefs.prefs.getBoolean("limit_text_files_preview", true) && text.length() > 20000) {
                                        text = text.substring(0, 20000) + " ...";
                                    }
                                    // The cache keeps the text after any truncation, keyed by the
                                    // file's name.
                                    adapter.textCache.put(file.name, text);
                                    // Posting queues the text for the view's UI thread instead of
                                    // touching the TextView from the thread running this task.
                                    view.post(new DispatchRunnable(view, text, 11));
                                }
                            } catch (Exception error) {
                                Log.e("DocumentPagerAdapter", "read text file error :" + error.getMessage());
                                // A caught Exception leaves through this label, which skips the
                                // mode 3 hide task and posts mode 4 instead.
                                break readFailed;
                            }
                        } catch (Throwable error) {
                            bar.post(new HideViewTask(bar, 5));
                            throw error;
                        }
                        // Normal completion, whether or not text was read, posts the mode 3 hide
                        // task.
                        hideTask = new HideViewTask(bar, 3);
                        bar.post(hideTask);
                        return;
                    }
                    hideTask = new HideViewTask(bar, 4);
                    bar.post(hideTask);
                    return;
                }
        }
    }
}
