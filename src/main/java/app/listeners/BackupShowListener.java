/*
 * Sets the text colour of one dialog's negative button once the dialog is shown. Mode 0 targets
 * confirmDialog and any other mode targets errorDialog.
 */
package app.listeners;

import android.content.DialogInterface;

import work.opale.mydocs.BackupActivity;
import work.opale.mydocs.R;

public final class BackupShowListener implements DialogInterface.OnShowListener {
    private final int mode;
    private final BackupActivity activity;

    public BackupShowListener(BackupActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        switch (this.mode) {
            case 0:
                // getButton(-2) is BUTTON_NEGATIVE. An AlertDialog creates its buttons only when
                // shown, which is why this runs in onShow.
                this.activity.confirmDialog.getButton(-2).setTextColor(this.activity.getColor(R.color.text_icon_color_primary));
                return;
            default:
                this.activity.errorDialog.getButton(-2).setTextColor(this.activity.getColor(R.color.text_icon_color_primary));
                return;
        }
    }
}
