/*
 * Dismiss handler for the add-task dialog (code 0) and the edit-task dialog (code 1) of the
 * document-editing screen. It forces the soft keyboard hidden on the activity window once either
 * dialog closes, and both codes do the same thing.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.WindowManager;

import work.opale.mydocs.DocumentAddActivity;

public final class DocumentAddDismissListener implements DialogInterface.OnDismissListener {
    public final DocumentAddActivity activity;
    public final int action;

    public DocumentAddDismissListener(DocumentAddActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {

        final DocumentAddActivity activity = this.activity;

        switch (this.action) {
            case 0:
                // SOFT_INPUT_STATE_ALWAYS_HIDDEN hides the soft input whenever the window receives
                // focus, so the keyboard opened by the dialog's field does not stay up over the
                // screen.
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                break;
            default:
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                break;
        }
    }
}
