/*
 * Answers button presses in the backup screen's alert dialogs, with the branch chosen by the
 * integer given at construction. Two branches sign out directly and one shows the activity's error
 * dialog. Another wipes local data by queuing a database clear, deleting and recreating the
 * documents and thumbnails folders, then signing out. Another opens a save-as picker for a dated
 * zip. Any other value resets the current sync task and starts SyncService once a Drive service
 * exists.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.backup.export.SyncTask;
import app.files.FileUtils;
import app.viewmodel2.ClearDataTask;
import work.opale.mydocs.BackupActivity;
import work.opale.mydocs.data.AppDatabase;
import work.opale.mydocs.sync.SyncService;

public final class BackupDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Chooses the branch of onClick. The button index n is not used, so positive and negative
     * presses act alike.
     */
    private final int action;
    private final BackupActivity activity;

    public BackupDialogClickListener(BackupActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int n) {
        switch (this.action) {
            case 0:
                BackupActivity activity4 = this.activity;
                SimpleDateFormat simpleDateFormat = BackupActivity.BACKUP_NAME_FORMAT;
                activity4.signOut();
                return;
            case 1:
                this.activity.errorDialog.show();
                return;
            case 2:
                BackupActivity activity3 = this.activity;
                SimpleDateFormat simpleDateFormat2 = BackupActivity.BACKUP_NAME_FORMAT;
                activity3.signOut();
                return;
            case 3:
                final BackupActivity backupActivity = this.activity;
                SimpleDateFormat simpleDateFormat3 = BackupActivity.BACKUP_NAME_FORMAT;
                backupActivity.getClass();
                // ClearDataTask runs later on the shared executor, while the folder deletes below
                // run on this thread at once. signOut is called without waiting for the task.
                AppDatabase.executor.execute(new ClearDataTask(backupActivity, 4));
                FileUtils.deleteRecursively(FileUtils.getDocumentsDir(backupActivity));
                // Each folder is recreated right after its delete, so the paths exist again for
                // later writes.
                FileUtils.getDocumentsDir(backupActivity).mkdirs();
                FileUtils.deleteRecursively(FileUtils.getThumbnailsDir(backupActivity));
                FileUtils.getThumbnailsDir(backupActivity).mkdirs();
                backupActivity.signOut();
                return;
            case 4:
                BackupActivity backupActivity2 = this.activity;
                SimpleDateFormat simpleDateFormat4 = BackupActivity.BACKUP_NAME_FORMAT;
                backupActivity2.getClass();
                FileUtils.flag = true;
                Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("application/zip");
                StringBuilder sb2 = new StringBuilder();
                sb2.append("MyDocs-Drive-");
                // The file name is "MyDocs-Drive-" plus the current time in BACKUP_NAME_FORMAT
                // plus ".zip".
                sb2.append(BackupActivity.BACKUP_NAME_FORMAT.format(new Date()));
                sb2.append(".zip");
                intent.putExtra("android.intent.extra.TITLE", sb2.toString());
                backupActivity2.folderPickLauncher.launch(intent);
                // The dialog is closed explicitly after the picker is launched.
                dialog.dismiss();
                return;
            default:
                BackupActivity backupActivity3 = this.activity;
                SyncTask syncTask = (SyncTask) backupActivity3.backupManager.database;
                if (syncTask != null) {
                    // A previous task, if any, is reset before the new run starts.
                    syncTask.reset();
                }
                backupActivity3.refreshMainViews();
                backupActivity3.binding.syncIndicator.setVisibility(View.VISIBLE);
                // Unlike the click listener, this calls init every time and then checks whether a
                // service came out of it.
                backupActivity3.initDriveService();
                if (backupActivity3.driveService != null) {
                    // POST_NOTIFICATIONS became a runtime permission on API 33, so it is requested
                    // only there.
                    if (Build.VERSION.SDK_INT >= 33) {
                        backupActivity3.requestNotificationPermission();
                    }
                    if (Build.VERSION.SDK_INT >= 26) {
                        // From API 26 on, a service started from the background must be started
                        // with startForegroundService, and it must then call startForeground soon
                        // after.
                        ContextCompat.startForegroundService(backupActivity3, new Intent(backupActivity3, SyncService.class));
                        return;
                    }
                    backupActivity3.startService(new Intent(backupActivity3, SyncService.class));
                    return;
                }
                Log.e("BackupActivity", "Drive Service == null");
                // Without Drive, the failure is logged and shown in a long snackbar.
                Snackbar.make(backupActivity3.binding.root, 2131951831, Snackbar.LENGTH_LONG).show();
                return;
        }
    }
}
