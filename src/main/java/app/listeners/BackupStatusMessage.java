/*
 * Runnable that writes a formatted status line into the backup screen's status text, with the
 * stored message filling the string resource's placeholder. Every kind takes the same branch, and
 * BackupTask posts it through runOnUiThread so the view changes on the main thread.
 */
package app.listeners;

import work.opale.mydocs.BackupActivity;

public final class BackupStatusMessage implements Runnable {
    public final int kind;
    public final BackupActivity activity;
    public final String message;

    public BackupStatusMessage(BackupActivity activity, String message, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default:
                this.activity.binding.statusText.setText((CharSequence) this.activity.getString(2131951960, this.message));
                break;
        }
    }
}
