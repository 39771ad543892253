/*
 * Show listener that recolors an AlertDialog's negative button with a color resource read from the
 * given context.
 */
package app.settings.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class DialogButtonColorizer implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final Context context;

    public DialogButtonColorizer(AlertDialog alertDialog, Context context) {
        this.dialog = alertDialog;
        this.context = context;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        int i = SettingsFragment.defaultMode;
        // Dialog buttons exist only once the dialog is shown, so the color is set here rather than
        // at creation.
        this.dialog.getButton(-2).setTextColor(this.context.getColor(2131099775));
    }
}
