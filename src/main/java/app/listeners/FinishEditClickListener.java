/*
 * Finishes DocumentEditActivity when a dialog button is pressed. Codes 0 and 1 save the document
 * first; any other code skips the save, refreshes the thumbnail for the view model's current
 * folder (passing true), and then finishes.
 */
package app.listeners;

import android.content.DialogInterface;

import java.text.SimpleDateFormat;

import work.opale.mydocs.DocumentEditActivity;

public final class FinishEditClickListener implements DialogInterface.OnClickListener {

    // Selects which dialog this listener serves.
    public final int action;
    public final DocumentEditActivity activity;

    public FinishEditClickListener(DocumentEditActivity activity, int action) {
        super();
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0:
                SimpleDateFormat mode = DocumentEditActivity.DATE_FORMAT;
                // saveDocument is called before finish, so the save begins while the activity is
                // still running.
                this.activity.saveDocument();
                this.activity.finish();
                break;
            case 1:
                mode = DocumentEditActivity.DATE_FORMAT;
                this.activity.saveDocument();
                this.activity.finish();
                break;
            default:
                mode = DocumentEditActivity.DATE_FORMAT;
                // No save happens on this path. Only updateThumbnail runs before the activity
                // closes.
                this.activity.updateThumbnail(this.activity.viewModel.getCurrentFolder(), true);
                this.activity.finish();
        }

    }
}
