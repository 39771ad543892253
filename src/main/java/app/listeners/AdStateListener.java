/*
 * Reacts to sync progress by scheduling work on the activity's progress bar. Only a phase change
 * does anything: it posts a BackgroundTask built with this listener and code 12 to the bar's
 * message queue, so the task runs on the UI thread; every other callback is empty.
 */
package app.listeners;

import android.view.View;

import app.backup.export.AppData;
import app.backup.export.SyncListener;
import app.backup.export.SyncTask;
import app.dispatch.BackgroundTask;

public final class AdStateListener implements SyncListener {

    public final BaseActivity activity;

    public AdStateListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhaseChanged(int phase, int progress) {
        View progressBar = activity.progressBar;
        // Without a progress bar there is nothing to post to, so the phase and progress values are
        // dropped.
        if (progressBar != null) {
            progressBar.post(new BackgroundTask(this, 12));
        }
    }

    @Override
    public void onPrepared(SyncTask item, AppData payload) {
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onProgress(int secondsLeft) {
    }

    @Override
    public void onStepDone(int step) {
    }

    @Override
    public void onStepFinished(int step) {
    }

    @Override
    public void onSyncFinished() {
    }

    @Override
    public void onFailed(int phase, Exception e) {}
}
