/*
 * Shared button and dismiss handler for dialogs, with the action code choosing the effect. Most
 * codes only dismiss the dialog. Code 19 records in preferences that a review was already
 * requested, then dismisses. Code 20 resets the app's open count. onDismiss forwards to onClick
 * with the neutral button, so a dismissal runs the same switch as a click.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.files.AppPrefs;

public final class DialogClickListener implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
    public final int action;

    public DialogClickListener(int action) {
        this.action = action;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Used as the dismiss listener of the review dialog (action 20).
        onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so every button wired to one listener behaves the same;
        // only the action code decides.
        switch (this.action) {
            case 0:
                dialog.dismiss();
                break;
            case 1:
                dialog.dismiss();
                break;
            case 2:
                dialog.dismiss();
                break;
            case 3:
                dialog.dismiss();
                break;
            case 4:
                dialog.dismiss();
                break;
            case 5:
                dialog.dismiss();
                break;
            case 6:
                dialog.dismiss();
                break;
            case 7:
                dialog.dismiss();
                break;
            case 8:
                dialog.dismiss();
                break;
            case 9:
                dialog.dismiss();
                break;
            case 10:
                dialog.dismiss();
                break;
            case 11:
                dialog.dismiss();
                break;
            case 12:
                dialog.dismiss();
                break;
            case 13:
                dialog.dismiss();
                break;
            case 14:
                dialog.dismiss();
                break;
            case 15:
                dialog.dismiss();
                break;
            case 16:
                dialog.dismiss();
                break;
            case 17:
                dialog.dismiss();
                break;
            case 18:
                dialog.dismiss();
                break;
            case 19:
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so a later read of already_asked_for_review through AppPrefs.prefs
                // sees true right away.
                SharedPreferences.Editor editor = AppPrefs.prefs.edit();
                editor.putBoolean("already_asked_for_review", true);
                editor.apply();
                dialog.dismiss();
                break;
            case 20:
                // Code 20 does not call dismiss because it runs from onDismiss, while the dialog
                // is already closing; each close of that dialog sets the open count back to 0.
                AppPrefs.setOpenCount(0);
                break;
            case 21:
                dialog.dismiss();
                break;
            case 22:
                dialog.dismiss();
                break;
            // Unknown codes do nothing and leave the dialog open.
            default:
                break;
        }
    }
}
