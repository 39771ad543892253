/*
 * Reacts to a dialog closing on the backup screen, with the action chosen by the kind given at
 * construction. Kind 2 starts sign-in by passing the sign-in client's intent to the activity's
 * launcher. Every other kind, including values outside 0 to 3, sets the window's soft input mode
 * to 3, which Android defines as SOFT_INPUT_STATE_ALWAYS_HIDDEN.
 */
package app.listeners;

import android.content.DialogInterface;

import work.opale.mydocs.BackupActivity;

public final class BackupDismissListener implements android.content.DialogInterface.OnDismissListener {
    public final int kind;
    public final BackupActivity activity;

    public BackupDismissListener(BackupActivity activity, int i) {
        super();
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (this.kind) {
            case 0:
                this.activity.getWindow().setSoftInputMode(3);
                break;
            case 1:
                this.activity.getWindow().setSoftInputMode(3);
                break;
            case 2:
                this.activity.signInLauncher.launch(this.activity.signInClient.getSignInIntent());
                break;
            case 3:
                this.activity.getWindow().setSoftInputMode(3);
                break;
            default:
                this.activity.getWindow().setSoftInputMode(3);
                break;
        }
    }
}
