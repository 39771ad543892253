/*
 * Turns clicks on the backup screen into one of several actions, picked by the integer given at
 * construction. The actions are a password dialog, a zip import picker, sign-out, Drive and local
 * backups, cancelling or stopping running syncs, and an info dialog. Every branch reads or changes
 * state on the shared BackupActivity: its Drive service, the sync tasks held by its backup
 * manager, its backup service flags and its result launchers. The Drive branches create the Drive
 * service lazily and check it again afterwards, so they fall back when it is still null.
 */
package app.listeners;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.snackbar.Snackbar;
import com.google.api.services.drive.Drive;

import java.text.SimpleDateFormat;

import app.backup.SyncManager;
import app.backup.export.DriveAppDataHelper;
import app.backup.export.SyncTask;
import app.category.ColorDao;
import app.drivework.DriveDialogRunnable;
import app.files.AppPrefs;
import app.files.FileUtils;
import app.sync2.SyncSource;
import work.opale.mydocs.BackupActivity;
import work.opale.mydocs.R;

/**
 * One instance serves one view. Any action value that is not 0 to 9, including negatives, reaches
 * the default branch, which offers a backup now.
 */
public final class BackupClickListener implements View.OnClickListener {

    /**
     * Fixed at construction, so a listener always runs the same branch.
     */
    private final int action;
    private final BackupActivity activity;

    public BackupClickListener(BackupActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                SimpleDateFormat simpleDateFormat = BackupActivity.BACKUP_NAME_FORMAT;
                this.activity.getClass();
                // Sets the static FileUtils.flag before leaving for a dialog or picker, as the
                // import branch also does.
                FileUtils.flag = true;
                Dialog passwordDialog = new Dialog(this.activity);
                if (passwordDialog.getWindow() != null) {
                    // Clears the window background so only the inflated card is drawn.
                    passwordDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }
                ColorDao passwordBinding = ColorDao.inflate(this.activity.getLayoutInflater());
                passwordDialog.setContentView((MaterialCardView) passwordBinding.database);
                Button confirmButton = (Button) passwordBinding.secondaryStatement;
                // Confirm starts disabled. The checkbox and text listeners attached next get the
                // same binding, and confirm relies on them to be enabled.
                confirmButton.setEnabled(false);
                ((CheckBox) passwordBinding.deleteAdapter).setOnCheckedChangeListener(new EditTextToggleListener(passwordBinding, 1));
                ((EditText) passwordBinding.updateAdapter).addTextChangedListener(new ButtonStateWatcher(passwordBinding, 0));
                // Confirm gets the activity, the binding and the dialog, so its handler can reach
                // the entered fields and the dialog it belongs to.
                confirmButton.setOnClickListener(new ActionClickListener(0, this.activity, passwordBinding, passwordDialog));
                ((Button) passwordBinding.insertAdapter).setOnClickListener(new DismissDialogClickListener(passwordDialog, 3));
                passwordDialog.setOnDismissListener(new BackupDismissListener(this.activity, 4));
                passwordDialog.show();
                return;
            case 1:
                // Cancels the task stored in backupManager.database. The stop branch further down
                // works on backupManager.cache instead.
                SyncManager.cancelSync((SyncTask) this.activity.backupManager.database);
                return;
            case 2:
                SimpleDateFormat simpleDateFormat2 = BackupActivity.BACKUP_NAME_FORMAT;
                this.activity.getClass();
                // Signs out at once when the preferences allow it. Otherwise the user must go
                // through confirmDialog first.
                if (AppPrefs.canSignOutDirectly()) {
                    this.activity.signOut();
                } else {
                    this.activity.confirmDialog.show();
                }
                return;
            case 3:
                SimpleDateFormat simpleDateFormat3 = BackupActivity.BACKUP_NAME_FORMAT;
                this.activity.getClass();
                FileUtils.flag = true;
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType(Build.VERSION.SDK_INT >= 34 ? "*/zip" : "*/*");
                intent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"application/zip"});
                // The picked file comes back through importFileLauncher, not through this
                // listener.
                this.activity.importFileLauncher.launch(intent);
                return;
            case 4:
                this.activity.passwordDialog.dismiss();
                return;
            case 5:
                // The null check runs again after init, because init can leave the service unset.
                // In that case the snackbar below is shown with duration 0, which is
                // Snackbar.LENGTH_LONG.
                if (this.activity.driveService == null) {
                    this.activity.initDriveService();
                }
                Drive drive = this.activity.driveService;
                if (drive != null) {
                    DriveAppDataHelper driveHelper = new DriveAppDataHelper(drive);
                    AlertDialog.Builder driveBuilder = new AlertDialog.Builder(this.activity);
                    driveBuilder.setTitle(this.activity.getString(2131951788) + " ?");
                    driveBuilder.setMessage(this.activity.getString(2131951793, this.activity.getString(2131951714)));
                    // The confirm button and the background runnable share one DriveAppDataHelper,
                    // so both work through the same Drive wrapper.
                    driveBuilder.setPositiveButton(2131952273, new ConfirmActionClickListener(this.activity, driveHelper, 0));
                    driveBuilder.setNegativeButton(R.string.label_cancel_action, new DialogClickListener(1));
                    AlertDialog driveDialog = driveBuilder.show();
                    // Started after show(), so the runnable receives a dialog that already exists
                    // on screen.
                    new Thread(new DriveDialogRunnable(2, this.activity, driveHelper, driveDialog)).start();
                } else {
                    Snackbar.make(this.activity.binding.root, 2131951831, 0).show();
                }
                return;
            case 6:
                if (this.activity.driveService == null) {
                    this.activity.initDriveService();
                }
                if (this.activity.driveService != null) {
                    // A running backup only gets a toast, so a second prompt never opens.
                    // Confirming the prompt runs BackupDialogClickListener mode 4, which opens a
                    // save-as picker for the zip. If the Drive service is still null, nothing at
                    // all happens.
                    if (!this.activity.backupService.isActive) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                        builder.setMessage(this.activity.getString(R.string.msg_backup_prompt));
                        builder.setPositiveButton(2131952120, new BackupDialogClickListener(this.activity, 4));
                        builder.setNegativeButton(R.string.label_cancel_action, new DialogClickListener(0));
                        builder.show();
                        return;
                    }
                    Toast.makeText(this.activity, R.string.label_backup_running, 0).show();
                    return;
                }
                return;
            case 7:
                BackupActivity backupActivity = this.activity;
                SyncTask syncTask = (SyncTask) backupActivity.backupManager.cache;
                if (syncTask != null) {
                    // Sets cancel flags on both the task and its engine, then calls notify while
                    // holding the engine's monitor. That wakes a thread waiting on the engine, and
                    // notify outside synchronized would throw IllegalMonitorStateException.
                    syncTask.cancelled = true;
                    SyncSource syncSource = syncTask.engine;
                    syncSource.cancelled = true;
                    syncSource.stopped = true;
                    synchronized (syncSource) {
                        syncSource.notify();
                    }
                    return;
                }
                return;
            case 8:
                // Only raises a flag on the service. Nothing here waits for it to stop.
                this.activity.backupService.stopRequested = true;
                return;
            case 9:
                SimpleDateFormat simpleDateFormat4 = BackupActivity.BACKUP_NAME_FORMAT;
                this.activity.getClass();
                Dialog infoDialog = new Dialog(this.activity);
                infoDialog.setContentView(2131558479);
                // The view inside the inflated layout gets a dismiss listener, and closing the
                // dialog reaches BackupDismissListener mode 2.
                infoDialog.findViewById(2131361981).setOnClickListener(new DismissDialogClickListener(infoDialog, 1));
                infoDialog.setOnDismissListener(new BackupDismissListener(this.activity, 2));
                infoDialog.show();
                return;
            default:
                SyncTask syncTask2 = (SyncTask) this.activity.backupManager.database;
                // A paused task blocks a new backup and shows a toast instead. With no task at
                // all, or one that is not paused, the user is asked to confirm, and the positive
                // button runs BackupDialogClickListener's default branch.
                if (syncTask2 == null || !syncTask2.paused) {
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(this.activity);
                    builder2.setTitle(this.activity.getString(R.string.label_backup_now) + " ?");
                    builder2.setPositiveButton(2131952273, new BackupDialogClickListener(this.activity, 5));
                    builder2.setNegativeButton(R.string.label_cancel_action, new DialogClickListener(2));
                    builder2.show();
                    return;
                }
                Toast.makeText(this.activity, R.string.label_backup_paused, 0).show();
                return;
        }
    }
}
