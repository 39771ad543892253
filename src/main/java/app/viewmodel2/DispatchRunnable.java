package app.viewmodel2;

import android.app.Dialog;
import android.app.job.JobParameters;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.profileinstaller.ProfileInstallerInitializer;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

import app.adapter.DocumentPagerAdapter;
import app.backup.SyncManager;
import app.backup.export.DownloadListener;
import app.backup.export.DriveDownloader;
import app.backup.export.ProgressCallbackRunnable;
import app.category.ActionRepository;
import app.category.CategoryRepository;
import app.category.ColorDao;
import app.category.DocumentDaoImpl;
import app.category.FieldDao;
import app.category.FileDocumentRepository;
import app.category.MetaDao;
import app.files.BackupUtils;
import app.model.Action;
import app.model.ColorEntry;
import app.model.Field;
import work.opale.mydocs.BackupActivity;
import work.opale.mydocs.R;
import work.opale.mydocs.data.AppDatabase;

/**
 * Runs one of several small tasks, selected by {@code kind}, on a receiver and an argument.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * kind picks the branch in run(). A value with no case of its own reaches the default branch,
     * which expects an EditText and a Context.
     */
    public final int kind;
    public final Object argument;
    public final Object receiver;

    /**
     * This constructor always sets kind 6. SerialExecutor uses it in every mode except 0.
     */
    public DispatchRunnable(SerialExecutor receiver, Runnable argument) {
        kind = 6;
        this.argument = argument;
        this.receiver = receiver;
    }

    public DispatchRunnable(Object receiver, Object argument, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
        // This wraps one task queued by a mode 0 SerialExecutor.
        case 0: {
            SerialExecutor executor = (SerialExecutor) receiver;
            Runnable command = (Runnable) argument;
            executor.getClass();
            // scheduleNext sits in finally so the queue keeps draining when a task throws. The
            // exception still propagates after the next task has been handed to the delegate.
            try {
                command.run();
                return;
            } finally {
                executor.scheduleNext();
            }
        }
        case 1:
            ((fontcompat.TypefaceCallback) receiver).onFontRetrieved((Typeface) argument);
            return;
        // The violation is logged and rethrown, so this branch never returns normally.
        case 3: {
            String tag = (String) receiver;
            strictmode.Violation violation = (strictmode.Violation) argument;
            strictmode.Policy policy = strictmode.FragmentStrictMode.defaultPolicy;
            util.DbUtil.checkNotNull(violation, "$violation");
            Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + tag, violation);
            throw violation;
        }
        case 4: {
            ProfileInstallerInitializer initializer = (ProfileInstallerInitializer) receiver;
            Context context = (Context) argument;
            initializer.getClass();
            Handler handler;
            // From API 28 the main-looper handler is created through createAsync. Older releases
            // get a plain Handler on the same looper.
            if (Build.VERSION.SDK_INT >= 28) {
                Looper mainLooper = Looper.getMainLooper();
                handler = oscompat.HandlerCompat.createAsync(mainLooper);
            } else {
                handler = new Handler(Looper.getMainLooper());
            }
            // nextInt(1000) yields 0 to 999, so the task runs 5000 to 5999 ms after posting. For
            // example, a draw of 250 gives 5250 ms.
            int delayMillis = new Random().nextInt(Math.max(1000, 1));
            handler.postDelayed(new SortComparator(context, 1), delayMillis + 5000);
            return;
        }
        case 5: {
            roomdb.InvalidationTracker tracker = (roomdb.InvalidationTracker) receiver;
            String[] tables = (String[]) argument;
            int limit = roomdb.InvalidationConstants.MAX;
            util.DbUtil.checkNotNull(tracker, "this$0");
            util.DbUtil.checkNotNull(tables, "$tables");
            roomdb.ObservedTableTracker observedTables = tracker.observedTables;
            // Observers receive their own copy of the array, not the caller's.
            String[] copy = Arrays.copyOf(tables, tables.length);
            observedTables.getClass();
            util.DbUtil.checkNotNull(copy, "tables");
            // The map's monitor is held while iterating, so code that changes the map under the
            // same monitor cannot interleave with the walk.
            synchronized (observedTables.observerMap) {
                Iterator iterator = observedTables.observerMap.iterator();
                while (true) {
                    collection.MapIterator mapIterator = (collection.MapIterator) iterator;
                    if (!mapIterator.hasNext()) {
                        return;
                    }
                    Map.Entry entry = (Map.Entry) mapIterator.next();
                    util.DbUtil.checkNotNullExpressionValue(entry, "(observer, wrapper)");
                    roomdb.Observer key = (roomdb.Observer) entry.getKey();
                    roomdb.ObserverWrapper value = (roomdb.ObserverWrapper) entry.getValue();
                    // Only observers that are not remote are notified.
                    if (!key.isRemote()) {
                        value.notifyTables(copy);
                    }
                }
            }
        }
        // This does the same as case 0, but checks both references for null first.
        case 6: {
            Runnable command = (Runnable) argument;
            SerialExecutor executor = (SerialExecutor) receiver;
            util.DbUtil.checkNotNull(command, "$command");
            util.DbUtil.checkNotNull(executor, "this$0");
            try {
                command.run();
                return;
            } finally {
                executor.scheduleNext();
            }
        }
        case 7:
            JobInfoSchedulerService.a((JobInfoSchedulerService) receiver, (JobParameters) argument);
            return;
        case 8: {
            // Gravity 1 is CENTER_HORIZONTAL. The status text is centred and then shows the
            // running message.
            Context activity = (BackupActivity) receiver;
            MetaDao meta = (MetaDao) argument;
            SimpleDateFormat format = BackupActivity.BACKUP_NAME_FORMAT;
            activity.getClass();
            ((TextView) meta.deleteByNameQuery).setGravity(1);
            ((TextView) meta.deleteByNameQuery).setText(activity.getString(R.string.backup_running));
            return;
        }
        case 9: {
            MetaDao meta = (MetaDao) receiver;
            Dialog dialog = (Dialog) argument;
            // This restores the idle state. The button becomes VISIBLE (0), and the progress
            // indicator and label become GONE (8). The dialog can then be cancelled again.
            SimpleDateFormat format = BackupActivity.BACKUP_NAME_FORMAT;
            ((MaterialButton) meta.deleteAdapter).setVisibility(0);
            ((CircularProgressIndicator) meta.updateAdapter).setVisibility(8);
            ((TextView) meta.deleteAllQuery).setVisibility(8);
            dialog.setCancelable(true);
            return;
        }
        case 10: {
            DocumentPagerAdapter adapter = (DocumentPagerAdapter) receiver;
            Context context = (Context) argument;
            adapter.getClass();
            // This deletes the meta rows keyed by the adapter's current document id, using a
            // database reached through the application context.
            AppDatabase.getDatabase(context.getApplicationContext()).getMetaDao().deleteByDocumentId(adapter.document.id);
            return;
        }
        case 11:
            ((TextView) receiver).setText((String) argument);
            return;
        case 12: {
            SyncManager manager = (SyncManager) receiver;
            java.util.List categories = (java.util.List) argument;
            manager.getClass();
            // Each category is stamped with its own current time before the delete call.
            for (app.model.Category category : (java.util.List<app.model.Category>) categories) {
                category.lastUpdateDate = new Date();
                ((CategoryRepository) manager.database).deleteCategory(category);
            }
            return;
        }
        case 13: {
            shared.MultiTypeHolder holder = (shared.MultiTypeHolder) receiver;
            java.util.List colors = (java.util.List) argument;
            holder.getClass();
            // An empty list does nothing. The first entry's type chooses which stored colors are
            // compared, so the list is expected to hold a single type.
            if (!colors.isEmpty()) {
                int type = ((ColorEntry) colors.get(0)).type;
                ColorDao dao = (ColorDao) holder.payload;
                dao.getClass();
                // All stored colors of that type are loaded in their saved order, with ties broken
                // by id.
                roomdb.SqlQuery query = roomdb.SqlQuery.acquire(1, "SELECT * FROM colors WHERE type=? order by `order` ASC, `id` ASC ");
                query.bindInt(1, type);
                roomdb.AppRoomDatabase database = (roomdb.AppRoomDatabase) dao.database;
                database.assertNotSuspendingTransaction();
                Cursor cursor = util.DbUtil.query(database, query, false);
                ArrayList list;
                try {
                    int idIndex = util.DbUtil.getColumnIndex(cursor, "id");
                    int valueIndex = util.DbUtil.getColumnIndex(cursor, "value");
                    int typeIndex = util.DbUtil.getColumnIndex(cursor, "type");
                    int orderIndex = util.DbUtil.getColumnIndex(cursor, "order");
                    int addDateIndex = util.DbUtil.getColumnIndex(cursor, "add_date");
                    int lastUpdateDateIndex = util.DbUtil.getColumnIndex(cursor, "last_update_date");
                    list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        ColorEntry entry = new ColorEntry();
                        entry.id = cursor.getLong(idIndex);
                        entry.value = cursor.getInt(valueIndex);
                        entry.type = cursor.getInt(typeIndex);
                        entry.order = cursor.getInt(orderIndex);
                        // A null date column is passed on as null rather than read as a number.
                        boolean addDateNull = cursor.isNull(addDateIndex);
                        Long lastUpdate = null;
                        entry.addDate = converter.DateConverter.toDate(addDateNull ? null : Long.valueOf(cursor.getLong(addDateIndex)));
                        if (!cursor.isNull(lastUpdateDateIndex)) {
                            lastUpdate = Long.valueOf(cursor.getLong(lastUpdateDateIndex));
                        }
                        entry.lastUpdateDate = converter.DateConverter.toDate(lastUpdate);
                        list.add(entry);
                    }
                } finally {
                    // The cursor is closed and the query released even if reading a row throws.
                    cursor.close();
                    query.release();
                }
                // Store the new position of every color whose saved order differs from its index.
                for (int index = 0; index < colors.size(); index++) {
                    ColorEntry color = (ColorEntry) colors.get(index);
                    for (ColorEntry other : (ArrayList<ColorEntry>) list) {
                        long id = color.id;
                        // For example, the list holds ids [7, 3] and row 3 has saved order 0. At
                        // index 1 the order differs, so row 3 gets order 1. Id 7 at index 0 with
                        // order 0 is left alone.
                        if (id == other.id && index != other.order) {
                            ColorDao updateDao = (ColorDao) holder.payload;
                            // Bind positions are 1 for the new order, 2 for the update time and 3
                            // for the row id.
                            long time = new Date().getTime();
                            Object innerDatabase = updateDao.database;
                            ((roomdb.AppRoomDatabase) innerDatabase).assertNotSuspendingTransaction();
                            sqlpool.StatementPool pool = (sqlpool.StatementPool) updateDao.tintIds;
                            sqlite.SqlStatement statement = pool.acquire();
                            statement.bindLong(1, index);
                            statement.bindLong(2, time);
                            statement.bindLong(3, id);
                            // Each update runs in its own transaction. The statement goes back to
                            // the pool even when the update throws.
                            try {
                                ((roomdb.AppRoomDatabase) innerDatabase).beginTransaction();
                                try {
                                    statement.executeUpdateDelete();
                                    ((roomdb.AppRoomDatabase) innerDatabase).setTransactionSuccessful();
                                } finally {
                                    ((roomdb.AppRoomDatabase) innerDatabase).endTransaction();
                                }
                            } finally {
                                pool.release(statement);
                            }
                        }
                    }
                }
            }
            return;
        }
        case 14: {
            FileDocumentRepository repository = (FileDocumentRepository) receiver;
            app.model.Document document = (app.model.Document) argument;
            ((DocumentDaoImpl) repository.database).updateDocumentWithoutResult(document);
            return;
        }
        case 15: {
            shared.MultiTypeHolder holder = (shared.MultiTypeHolder) receiver;
            Field field = (Field) argument;
            // A history action is saved only when the delete reports a nonzero result.
            if (((FieldDao) holder.payload).deleteField(field) != 0) {
                ((ActionRepository) holder.extra).saveAction(new Action("Field", field.id));
            }
            return;
        }
        case 16:
            ((DownloadListener) receiver).onAbort();
            return;
        case 17: {
            DriveDownloader downloader = (DriveDownloader) receiver;
            File file = (File) argument;
            downloader.getClass();
            try {
                // errorCount is set here as a status: 2 when skipping, 1 when all files are
                // archived, 3 on an I/O failure.
                if (downloader.skipExisting) {
                    downloader.errorCount = 2;
                    return;
                }
                // After a stop request the file is silently not added.
                if (downloader.stopRequested) {
                    return;
                }
                byte[] buffer = new byte[4096];
                // The entry name is the path relative to downloadDir. For example, /d/x/docs/a.pdf
                // under /d/x gives docs/a.pdf. replace removes every occurrence of the prefix, not
                // only the leading one.
                String name = file.getPath().replace(downloader.downloadDir.getPath() + "/", "");
                zip.ZipParameters params = downloader.zipParameters;
                params.entryName = name;
                downloader.zipFile.putNextEntry(params);
                // The stream is closed before closeEntry, even when a read or write throws.
                try (InputStream stream = new FileInputStream(file)) {
                    while (true) {
                        int read = stream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        downloader.zipFile.write(buffer, 0, read);
                    }
                }
                downloader.zipFile.closeEntry();
                downloader.completedFiles++;
                for (DownloadListener listener : (ArrayList<DownloadListener>) downloader.listeners) {
                    if (listener != null) {
                        // Progress is posted to mainHandler, so listeners run on that handler's
                        // thread. Null listeners are skipped.
                        downloader.mainHandler.post(new ProgressCallbackRunnable(downloader, listener, 1));
                    }
                }
                // Completion is detected only when the count exactly equals totalFiles.
                if (downloader.completedFiles == downloader.totalFiles) {
                    downloader.errorCount = 1;
                    return;
                }
                return;
            } catch (IOException e) {
                Log.e("DriveFilesExporter", "addToArchive error : " + e.getMessage());
                downloader.errorCount = 3;
                // Setting stopRequested makes every later call return before touching the archive.
                downloader.stopRequested = true;
                downloader.notifyError(e);
                return;
            }
        }
        default: {
            View view = (EditText) receiver;
            Context context = (Context) argument;
            AtomicLong counter = BackupUtils.counter;
            view.requestFocus();
            ((InputMethodManager) context.getSystemService("input_method")).showSoftInput(view, 1);
            return;
        }
        }
    }
}
