package app.listeners;

import android.view.View;

import app.listeners.AdContentListener;
import app.listeners.AdItem;
import app.listeners.AdPayload;
import app.listeners.DelayedRunnable;

public final class AdStateListener implements AdContentListener {

    public final BaseActivity activity;

    public AdStateListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhaseChanged(int phase, int progress) {
        View progressBar = activity.progressBar;
        if (progressBar != null) {
            progressBar.post(new DelayedRunnable(this, 12));
        }
    }

    @Override
    public void onPrepared(AdItem item, AdPayload payload) {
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
