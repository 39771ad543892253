/*
 * Runnable that performs one backup-screen action chosen by the kind given at construction, so
 * each scheduled step needs only a kind number. Most kinds refresh either the main views or the
 * backup status. Cases 0 and 8 measure the backup size and hand the formatted text to the UI
 * thread. Other cases start a sync run, redisplay the password dialog, ask the sync service to
 * stop, or show the same string resource as a toast or, for any unknown kind, a snackbar.
 */
package app.listeners;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import app.backup.SyncManager;
import app.backup.export.SyncTask;
import app.files.FileUtils;
import app.storage.StorageUtils;
import work.opale.mydocs.BackupActivity;
import work.opale.mydocs.sync.SyncService;

public final class BackupTask implements java.lang.Runnable {
    public final int kind;
    public final BackupActivity activity;

    public BackupTask(BackupActivity activity, int i) {
        super();
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BackupActivity activity1 = this.activity;
                // The size is read and formatted on whichever thread runs this task; only the text
                // update goes to the UI thread through runOnUiThread.
                String formattedSize = FileUtils.formatFileSize(StorageUtils.getBackupSize(activity1));
                activity1.runOnUiThread(new BackupStatusMessage(activity1, formattedSize, 0));
                break;

            case 1:
                // The cast requires the manager's cache to hold a SyncTask; any other non-null
                // object there throws ClassCastException.
                SyncTask syncTask = (SyncTask) this.activity.backupManager.cache;
                SyncManager.runSync(syncTask);
                break;

            case 2:
                BackupActivity activity2 = this.activity;
                activity2.refreshMainViews();
                activity2.binding.indeterminateBar.setIndeterminate(true);
                return;

            case 3:
                this.activity.refreshBackupStatus();
                break;

            case 4:
                // Dismissing and then showing redisplays the same dialog instance: the restore's
                // password dialog (progressDialog is never assigned).
                this.activity.passwordDialog.dismiss();
                this.activity.passwordDialog.show();
                break;

            case 5:
                this.activity.refreshMainViews();
                break;

            case 6:
                BackupActivity activity6 = this.activity;
                // The stop request is sent through startService with an action string, so
                // SyncService receives it as a start command.
                Intent serviceIntent = new Intent(activity6, SyncService.class);
                serviceIntent.setAction("ACTION_STOP_SYNC_SERVICE");
                activity6.startService(serviceIntent);
                break;

            case 7:
                this.activity.refreshBackupStatus();
                break;

            case 8:
                BackupActivity activity8 = this.activity;
                String formattedSize2 = FileUtils.formatFileSize(StorageUtils.getBackupSize(activity8));
                // BackupStatusMessage treats kind 1 the same as kind 0, so cases 0 and 8 produce
                // the same text.
                activity8.runOnUiThread(new BackupStatusMessage(activity8, formattedSize2, 1));
                break;

            case 9:
                Toast.makeText(this.activity, 2131951657, 0).show();
                return;

            case 10:
                this.activity.refreshMainViews();
                break;

            case 11:
                this.activity.refreshBackupStatus();
                break;

            case 12:
                this.activity.refreshMainViews();
                break;

            case 13:
                this.activity.refreshBackupStatus();
                return;

            default:
                // Any kind outside 0 to 13 shows the same string resource as case 9, but as a
                // snackbar on the root view.
                Snackbar.make(this.activity.binding.root, 2131951657, 0).show();
                break;
        }
    }
}
