/*
 * When the dialog it is attached to is cancelled, marks the SyncTask and its SyncSource engine as
 * cancelled and stopped, then calls notify on the engine so a thread waiting on it re-checks those
 * flags.
 */
package app.listeners;

import android.content.DialogInterface;

import app.backup.export.SyncTask;
import app.sync2.SyncSource;

public final class BackupCancelListener implements DialogInterface.OnCancelListener {

    public final SyncTask worker;

    public BackupCancelListener(SyncTask worker) {
        this.worker = worker;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        worker.cancelled = true;
        SyncSource source = worker.engine;
        source.cancelled = true;
        source.stopped = true;
        // wake the waiting sync thread so it sees the stop request
        synchronized (source) {
            source.notify();
        }
    }
}
