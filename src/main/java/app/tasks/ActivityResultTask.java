package app.tasks;

import android.app.Application;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.google.api.services.drive.Drive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import app.backup.SyncManager;
import app.backup.export.DriveDownloader;
import app.backup.export.DriveSyncManager;
import app.category.CategoryRepository;
import app.category.FieldDao;
import app.files.CategoryOrderHelper;
import app.model.Category;
import app.model.Field;
import app.category.ActionRepository;
import app.category.DocumentDaoImpl;
import app.category.FileDocumentRepository;
import app.category.MetaDao;
import app.category.TaskDao;
import app.files.FileUtils;
import app.model.Action;
import app.model.DocumentFile;
import app.model.Meta;
import app.model.Task2;
import app.backup.export.SyncTask;
import app.listeners.BackupCancelListener;
import app.listeners.DialogOkListener;
import app.viewmodel2.DispatchRunnable;

import work.opale.mydocs.BackupActivity;
import work.opale.mydocs.R;

/**
 * One Runnable for several small jobs; kind picks the job and the types of the three arguments.
 * Kind 4 (BackupActivity, AppData, SyncTask), on the UI thread: the remote backup has a newer
 * format; OK lets the waiting sync go on (SyncSource.wakeUp), cancelling the dialog stops it.
 * Kind 5 (SyncManager, Category, List of Field), on a database thread: inserts a new category and
 * its fields (each with the new category id and its list position as order), then counts a change.
 * Kind 6 (FileDocumentRepository, app.relation.Document, Application), on a database thread:
 * deletes one document with its files, metas and tasks, records each deleted row in the action
 * history (so a sync deletes it elsewhere too) and removes its stored files and thumbnails.
 * Kind 7 (DriveDownloader, File, String fileId): downloads one Drive file into the download folder
 * and queues it for the archive on the single IO thread.
 */
public final class ActivityResultTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object subject;
    public final Object extra;

    public ActivityResultTask(int kind, Object owner, Object subject, Object extra) {
        this.kind = kind;
        this.owner = owner;
        this.subject = subject;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4: {
                BackupActivity activity = (BackupActivity) owner;
                SyncTask syncTask = (SyncTask) extra;
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.sync_newer_backup_title)
                        .setMessage(R.string.sync_newer_backup_message)
                        .setPositiveButton(android.R.string.ok, new DialogOkListener(syncTask, 0))
                        .setOnCancelListener(new BackupCancelListener(syncTask))
                        .show();
                return;
            }
            case 5: {
                SyncManager repository = (SyncManager) owner;
                Category category = (Category) subject;
                List<Field> fields = (List<Field>) extra;
                long categoryId = ((CategoryRepository) repository.database).insertCategory(category);
                for (int i = 0; i < fields.size(); i++) {
                    Field field = fields.get(i);
                    field.categoryId = categoryId;
                    field.order = i;
                    ((FieldDao) repository.cache).insertField(field);
                }
                // The new row has order -1: the category order is renumbered to give it its place.
                CategoryOrderHelper.loadOrderedCategories(repository);
                DriveSyncManager.getInstance((Application) repository.context).incrementPending();
                return;
            }
            case 6: {
                FileDocumentRepository repository = (FileDocumentRepository) owner;
                app.relation.Document document = (app.relation.Document) subject;
                Application application = (Application) extra;
                ActionRepository actions = (ActionRepository) repository.documentAdapter;
                for (DocumentFile file : document.files) {
                    if (((FileDocumentRepository) repository.insertAdapter).deleteFile(file) != 0) {
                        actions.saveAction(new Action("DocumentFile", file.id));
                    }
                    FileUtils.deleteDocument(application, file.name);
                    if (file.thumbnail != null) {
                        FileUtils.deleteThumbnail(application, file.thumbnail);
                    }
                }
                for (Meta meta : document.metas) {
                    if (((MetaDao) repository.updateAdapter).deleteMeta(meta) != 0) {
                        actions.saveAction(new Action("Meta", meta.id));
                    }
                }
                for (Task2 task : document.tasks) {
                    if (((TaskDao) repository.deleteAdapter).deleteTask(task) != 0) {
                        actions.saveAction(new Action("Task", task.id));
                    }
                }
                if (((DocumentDaoImpl) repository.database).deleteDocument(document.document) != 0) {
                    actions.saveAction(new Action("Document", document.document.id));
                }
                if (document.document.thumbnail != null) {
                    FileUtils.deleteThumbnail(application, document.document.thumbnail);
                }
                return;
            }
            case 7: {
                DriveDownloader downloader = (DriveDownloader) owner;
                File file = (File) subject;
                String fileId = (String) extra;
                // After a stop request the remaining downloads are skipped.
                if (downloader.stopRequested) {
                    return;
                }
                try {
                    Drive drive = downloader.driveService;
                    try (OutputStream out = new FileOutputStream(file)) {
                        drive.files().get(fileId).executeMediaAndDownloadTo(out);
                    }
                    downloader.ioExecutor.execute(new DispatchRunnable(downloader, file, 17));
                } catch (Exception e) {
                    Log.e("DriveFilesExporter", "download error: " + e.getMessage());
                    downloader.errorCount = 3;
                    downloader.stopRequested = true;
                    downloader.notifyError(e);
                }
                return;
            }
            default:
                return;
        }
    }
}
