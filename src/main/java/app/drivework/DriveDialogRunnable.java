package app.drivework;

import android.app.AlertDialog;
import android.text.format.Formatter;
import android.util.Log;

import app.backup.export.DriveAppDataHelper;

import work.opale.mydocs.BackupActivity;

/**
 * Kind 2 runs on its own thread: it adds up the size of the app's Drive data and then, on the UI
 * thread (kind 3), puts it into the message of the "delete Drive data" dialog.
 */
public final class DriveDialogRunnable implements Runnable {
    public final int kind;
    public final BackupActivity activity;
    public final DriveAppDataHelper helper;
    public final AlertDialog dialog;

    public DriveDialogRunnable(int kind, BackupActivity activity, DriveAppDataHelper helper, AlertDialog dialog) {
        this.kind = kind;
        this.activity = activity;
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                try {
                    helper.computeTotalSize();
                    activity.runOnUiThread(new DriveDialogRunnable(3, activity, helper, dialog));
                } catch (Exception e) {
                    Log.e("DriveAppData", "computeTotalSize: " + e.getMessage());
                }
                return;
            default:
                dialog.setMessage(activity.getString(2131951793, Formatter.formatFileSize(activity, helper.totalSize)));
                return;
        }
    }
}
