/*
 * Dismisses the dialog it was built with when the view it listens to is clicked. Every branch,
 * codes 0 to 9 and the default alike, ends in dismiss, so the action code has no effect on the
 * result.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import java.text.SimpleDateFormat;

import work.opale.mydocs.BackupActivity;
import work.opale.mydocs.CategoryAddActivity;
import work.opale.mydocs.CategoryEditActivity;
import work.opale.mydocs.DocumentAddActivity;
import work.opale.mydocs.DocumentEditActivity;

public final class DismissDialogClickListener implements View.OnClickListener {

    // Selects which dialog this listener serves.
    public final int action;
    /**
     * The dialog that is closed on click. The listener keeps a reference to it for as long as the
     * listener itself is held.
     */
    public final Dialog mode;

    public DismissDialogClickListener(Dialog mode, int action) {
        super();
        this.action = action;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        // Any code, including values above 9, reaches dismiss. ConfirmActionClickListener uses
        // code 4 for the close button on its backup progress card.
        switch (this.action) {
            case 0:
                SimpleDateFormat backupFormat = BackupActivity.BACKUP_NAME_FORMAT;
                this.mode.dismiss();
                break;
            case 1:
                backupFormat = BackupActivity.BACKUP_NAME_FORMAT;
                this.mode.dismiss();
                break;
            case 2:
                backupFormat = BackupActivity.BACKUP_NAME_FORMAT;
                this.mode.dismiss();
                break;
            case 3:
                backupFormat = BackupActivity.BACKUP_NAME_FORMAT;
                this.mode.dismiss();
                break;
            case 4:
                backupFormat = BackupActivity.BACKUP_NAME_FORMAT;
                this.mode.dismiss();
                break;
            case 5:
                int defaultValue = CategoryAddActivity.DEFAULT_VALUE;
                this.mode.dismiss();
                break;
            case 6:
                defaultValue = CategoryEditActivity.DEFAULT_VALUE;
                this.mode.dismiss();
                break;
            case 7:
                SimpleDateFormat addFormat = DocumentAddActivity.dateFormat;
                this.mode.dismiss();
                break;
            case 8:
                addFormat = DocumentAddActivity.dateFormat;
                this.mode.dismiss();
                break;
            case 9:
                SimpleDateFormat editFormat = DocumentEditActivity.DATE_FORMAT;
                this.mode.dismiss();
                break;
            default:
                editFormat = DocumentEditActivity.DATE_FORMAT;
                this.mode.dismiss();
        }

    }
}
