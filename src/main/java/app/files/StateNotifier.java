/*
 * Posted with a DemoDownloader state, it reads the downloader's listener as a DemoActivity and
 * sets that screen's status text, progress indicator and two buttons to match the state.
 */
package app.files;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import work.opale.mydocs.DemoActivity;
import work.opale.mydocs.R;

/**
 * Shows a DemoDownloader state on its screen: 1 download, 2 unzip, 3 move, 4 import (progress
 * shown, cancel offered), 10 done, 11 cancelled, 12 error (progress hidden, start offered again).
 */
public final class StateNotifier implements Runnable {
    /**
     * The state code; any value besides 1 to 4, 10 and 11 falls to the error text.
     */
    public final int state;
    public final int kind;
    public final DemoDownloader downloader;

    public StateNotifier(int state, int kind, DemoDownloader downloader) {
        this.state = state;
        this.kind = kind;
        this.downloader = downloader;
    }

    @Override
    public void run() {
        // The cast throws ClassCastException if the listener is any other DownloadListener.
        DemoActivity activity = (DemoActivity) this.downloader.listener;
        TextView statusText = (TextView) activity.binding.statusText;
        CircularProgressIndicator indicator = (CircularProgressIndicator) activity.binding.progressIndicator;
        // States 1 to 4 count as running and 10, 11, 12 do not: state 3 shows the indicator and
        // the main button, while 11 hides both and shows the secondary button.
        boolean running = state >= 1 && state <= 4;
        statusText.setVisibility(View.VISIBLE);
        indicator.setVisibility(running ? View.VISIBLE : View.GONE);
        // Only the download reports a percentage; the other steps spin.
        if (state > 1 && running) indicator.setIndeterminate(true);
        ((Button) activity.binding.button).setVisibility(running ? View.VISIBLE : View.GONE);
        ((Button) activity.binding.secondaryButton).setVisibility(state == 11 || state == 12 ? View.VISIBLE : View.GONE);
        switch (state) {
            case 1: statusText.setText(R.string.downloading_demo_documents); break;
            case 2: statusText.setText(R.string.unzipping_demo_documents); break;
            case 3: statusText.setText(R.string.moving_demo_documents); break;
            case 4: statusText.setText(R.string.importing_demo_documents); break;
            case 10: statusText.setText(R.string.demo_documents_installed); break;
            case 11: statusText.setText(R.string.demo_download_cancelled); break;
            default: statusText.setText(R.string.demo_download_error); break;
        }
    }
}
