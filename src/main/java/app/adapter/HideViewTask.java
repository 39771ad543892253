/*
 * Runnable posted to a progress bar's queue to hide it on the UI thread once a background load
 * ends.
 */
package app.adapter;

import android.widget.ProgressBar;

public final class HideViewTask implements Runnable {
    public final int mode;
    public final ProgressBar progressBar;

    public HideViewTask(ProgressBar progressBar, int mode) {
        this.mode = mode;
        this.progressBar = progressBar;
    }

    @Override
    public final void run() {
        // Every mode, unknown ones included, sets the bar to GONE (8), so the mode passed by
        // PreviewLoadTask changes nothing in the result.
        switch (mode) {
            case 0: progressBar.setVisibility(8); break;
            case 1: progressBar.setVisibility(8); break;
            case 2: progressBar.setVisibility(8); break;
            case 3: progressBar.setVisibility(8); break;
            case 4: progressBar.setVisibility(8); break;
            default: progressBar.setVisibility(8); break;
        }
    }
}
