/*
 * Bundles a receiver, an argument and an integer kind into one Runnable, so that one class can
 * carry many unrelated small tasks. run() switches on kind, casts both objects to the types that
 * branch expects and does the work. SerialExecutor creates kinds 0 and 6 to run a queued command
 * and then start the next queued one. Other kinds update views, write Room rows, stream a file
 * into a zip archive or show the keyboard. Nothing checks the object types at construction, so a
 * mismatch only fails with ClassCastException when run() casts them.
 */
package app.viewmodel2;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;
import net.lingala.zip4j.model.ZipParameters;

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
import app.converter.DateConverter;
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
     * Selects the branch of run(); values with no case of their own, such as 2 or 7, fall to the
     * default branch.
     */
    public final int kind;
    /**
     * Second object for the selected branch, whose type depends on kind: the queued Runnable for
     * kinds 0 and 6, a File for kind 17, a list of colors for kind 13.
     */
    public final Object argument;
    /**
     * First object the selected branch acts on: the SerialExecutor for kinds 0 and 6, the
     * DriveDownloader for kind 17, a TextView for kind 11.
     */
    public final Object receiver;

    /**
     * Used by SerialExecutor in any mode other than 0; it fixes kind to 6, whose branch
     * null-checks both objects before running.
     */
    public DispatchRunnable(SerialExecutor receiver, Runnable argument) {
        kind = 6;
        this.argument = argument;
        this.receiver = receiver;
    }

    /**
     * General constructor taking the kind explicitly; argument and receiver must already match
     * what that kind's branch casts them to.
     */
    public DispatchRunnable(Object receiver, Object argument, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
        case 0: {
            SerialExecutor executor = (SerialExecutor) receiver;
            Runnable command = (Runnable) argument;
            executor.getClass();
            // The finally block makes the executor start the next queued task even when command
            // throws, so one failing task does not stall the queue; the exception still propagates
            // after scheduling.
            try {
                command.run();
                return;
            } finally {
                executor.scheduleNext();
            }
        }
        case 1:
            ((ResourcesCompat.FontCallback) receiver).onFontRetrieved((Typeface) argument);
            return;
        // Logs the strict-mode violation for the given tag and then rethrows it, so running this
        // kind always ends in an exception.
        case 3: {
            String tag = (String) receiver;
            androidx.fragment.app.strictmode.Violation violation = (androidx.fragment.app.strictmode.Violation) argument;
            Intrinsics.checkNotNull(violation, "$violation");
            Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + tag, violation);
            throw violation;
        }
        case 6: {
            Runnable command = (Runnable) argument;
            SerialExecutor executor = (SerialExecutor) receiver;
            // Either check throws before the command runs if its captured object is null.
            Intrinsics.checkNotNull(command, "$command");
            Intrinsics.checkNotNull(executor, "this$0");
            try {
                command.run();
                return;
            } finally {
                executor.scheduleNext();
            }
        }
        // Here the MetaDao only carries view references: deleteByNameQuery is cast to a TextView
        // that is given the backup-running message from resources.
        case 8: {
            Context activity = (BackupActivity) receiver;
            MetaDao meta = (MetaDao) argument;
            SimpleDateFormat format = BackupActivity.BACKUP_NAME_FORMAT;
            activity.getClass();
            ((TextView) meta.deleteByNameQuery).setGravity(1);
            ((TextView) meta.deleteByNameQuery).setText(activity.getString(R.string.backup_running));
            return;
        }
        // Restores the dialog after backup work: the button held in deleteAdapter is made visible,
        // the progress indicator and status text are hidden, and the dialog becomes cancelable
        // again.
        case 9: {
            MetaDao meta = (MetaDao) receiver;
            Dialog dialog = (Dialog) argument;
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
            // This stores the document whose thumbnail name was just set, using a database reached
            // through the application context.
            AppDatabase.getDatabase(context.getApplicationContext()).getDocumentDao().updateDocument(adapter.document.document);
            return;
        }
        // Sets the argument string as the receiver TextView's text.
        case 11:
            ((TextView) receiver).setText((String) argument);
            return;
        case 12: {
            SyncManager manager = (SyncManager) receiver;
            java.util.List categories = (java.util.List) argument;
            manager.getClass();
            // Each category is stamped with its own current time before the update call.
            for (app.model.Category category : (java.util.List<app.model.Category>) categories) {
                category.lastUpdateDate = new Date();
                ((CategoryRepository) manager.database).updateCategory(category);
            }
            return;
        }
        // Saves a new display order for a list of colors. Only stored colors of the first entry's
        // type are loaded, so an entry of another type finds no matching row and is not updated.
        case 13: {
            shared.MultiTypeHolder holder = (shared.MultiTypeHolder) receiver;
            java.util.List colors = (java.util.List) argument;
            holder.getClass();
            // An empty list does nothing; the check also protects the read of element 0.
            if (!colors.isEmpty()) {
                int type = ((ColorEntry) colors.get(0)).type;
                ColorDao dao = (ColorDao) holder.payload;
                dao.getClass();
                // Rows come back sorted by order and then id, filtered by the single bound type
                // parameter.
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM colors WHERE type=? order by `order` ASC, `id` ASC ", 1);
                query.bindLong(1, type);
                RoomDatabase database = (RoomDatabase) dao.database;
                database.assertNotSuspendingTransaction();
                Cursor cursor = DBUtil.query(database, query, false);
                ArrayList list;
                try {
                    int idIndex = CursorUtil.getColumnIndex(cursor, "id");
                    int valueIndex = CursorUtil.getColumnIndex(cursor, "value");
                    int typeIndex = CursorUtil.getColumnIndex(cursor, "type");
                    int orderIndex = CursorUtil.getColumnIndex(cursor, "order");
                    int addDateIndex = CursorUtil.getColumnIndex(cursor, "add_date");
                    int lastUpdateDateIndex = CursorUtil.getColumnIndex(cursor, "last_update_date");
                    list = new ArrayList(cursor.getCount());
                    // Each row becomes a ColorEntry; a null date column is passed as null to
                    // DateConverter instead of reading a zero.
                    while (cursor.moveToNext()) {
                        ColorEntry entry = new ColorEntry();
                        entry.id = cursor.getLong(idIndex);
                        entry.value = cursor.getInt(valueIndex);
                        entry.type = cursor.getInt(typeIndex);
                        entry.order = cursor.getInt(orderIndex);
                        boolean addDateNull = cursor.isNull(addDateIndex);
                        Long lastUpdate = null;
                        entry.addDate = DateConverter.toDate(addDateNull ? null : Long.valueOf(cursor.getLong(addDateIndex)));
                        if (!cursor.isNull(lastUpdateDateIndex)) {
                            lastUpdate = Long.valueOf(cursor.getLong(lastUpdateDateIndex));
                        }
                        entry.lastUpdateDate = DateConverter.toDate(lastUpdate);
                        list.add(entry);
                    }
                } finally {
                    // Closing the cursor and releasing the pooled query in finally keeps both from
                    // leaking if reading a row throws.
                    cursor.close();
                    query.release();
                }
                // Store the new position of every color whose saved order differs from its index.
                for (int index = 0; index < colors.size(); index++) {
                    ColorEntry color = (ColorEntry) colors.get(index);
                    for (ColorEntry other : (ArrayList<ColorEntry>) list) {
                        long id = color.id;
                        // Example: colors [id 5, id 7] with stored orders 1 and 0; index 0 differs
                        // from 1 so id 5 gets order 0, and index 1 differs from 0 so id 7 gets
                        // order 1. A color whose stored order already equals its index is left
                        // alone.
                        if (id == other.id && index != other.order) {
                            ColorDao updateDao = (ColorDao) holder.payload;
                            long time = new Date().getTime();
                            Object innerDatabase = updateDao.database;
                            ((RoomDatabase) innerDatabase).assertNotSuspendingTransaction();
                            SharedSQLiteStatement pool = (SharedSQLiteStatement) updateDao.secondaryStatement;
                            SupportSQLiteStatement statement = pool.acquire();
                            // The shared statement's three parameters get the new index, the
                            // current time in milliseconds and the color id.
                            statement.bindLong(1, index);
                            statement.bindLong(2, time);
                            statement.bindLong(3, id);
                            // Each update runs in its own transaction, and the statement goes back
                            // to the shared pool in the outer finally even when execution throws.
                            try {
                                ((RoomDatabase) innerDatabase).beginTransaction();
                                try {
                                    statement.executeUpdateDelete();
                                    ((RoomDatabase) innerDatabase).setTransactionSuccessful();
                                } finally {
                                    ((RoomDatabase) innerDatabase).endTransaction();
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
            // The action is recorded only when the delete reports a non-zero count, so deleting a
            // field that is already gone leaves no Field action.
            if (((FieldDao) holder.payload).deleteField(field) != 0) {
                ((ActionRepository) holder.extra).saveAction(new Action("Field", field.id));
            }
            return;
        }
        case 16:
            ((DownloadListener) receiver).onAbort();
            return;
        // Adds one downloaded file to the open zip archive: the entry name is the path relative to
        // downloadDir, bytes are copied in 4096-byte chunks, completedFiles is counted up and
        // progress is reported.
        case 17: {
            DriveDownloader downloader = (DriveDownloader) receiver;
            File file = (File) argument;
            downloader.getClass();
            try {
                // With skipExisting set, errorCount becomes 2 and the file is not archived; a
                // pending stop request skips the file without touching errorCount.
                if (downloader.skipExisting) {
                    downloader.errorCount = 2;
                    return;
                }
                if (downloader.stopRequested) {
                    return;
                }
                byte[] buffer = new byte[4096];
                // Example: with downloadDir /d and file /d/a/b.pdf the entry name is a/b.pdf; a
                // file outside downloadDir keeps its full path.
                String name = file.getPath().replace(downloader.downloadDir.getPath() + "/", "");
                // The ZipParameters object is shared across calls; its file name is overwritten
                // for each entry just before putNextEntry reads it.
                ZipParameters params = downloader.zipParameters;
                params.setFileNameInZip(name);
                downloader.zipFile.putNextEntry(params);
                // try-with-resources closes the input stream even when a read or a write to the
                // archive fails.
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
                // One progress callback per non-null listener is posted to mainHandler, so
                // listeners run on that handler's thread rather than on this one.
                for (DownloadListener listener : (ArrayList<DownloadListener>) downloader.listeners) {
                    if (listener != null) {
                        downloader.mainHandler.post(new ProgressCallbackRunnable(downloader, listener, 1));
                    }
                }
                // errorCount becomes 1 only on the call that finishes the last expected file.
                if (downloader.completedFiles == downloader.totalFiles) {
                    downloader.errorCount = 1;
                    return;
                }
                return;
            } catch (IOException e) {
                Log.e("DriveFilesExporter", "addToArchive error : " + e.getMessage());
                downloader.errorCount = 3;
                downloader.stopRequested = true;
                downloader.notifyError(e);
                return;
            }
        }
        // Reached by kinds 2, 4, 5, 7, negatives and anything above 17: it focuses the EditText
        // and asks the input method service to show the soft keyboard for it.
        default: {
            View view = (EditText) receiver;
            Context context = (Context) argument;
            view.requestFocus();
            ((InputMethodManager) context.getSystemService("input_method")).showSoftInput(view, 1);
            return;
        }
        }
    }
}
