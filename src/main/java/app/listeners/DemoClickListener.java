/*
 * Handles the demo screen's two buttons by action code: code 0 starts downloading demo documents
 * through the activity's DemoDownloader, and any other code requests cancellation. Both branches
 * read the downloader's running flag first, so a start while running and a cancel while idle do
 * nothing.
 */
package app.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import app.dispatch.BackgroundTask;
import app.files.DemoDownloader;

import work.opale.mydocs.DemoActivity;
import work.opale.mydocs.R;

public final class DemoClickListener implements View.OnClickListener {

    public final int action;
    public final DemoActivity activity;

    public DemoClickListener(DemoActivity demoActivity, int i) {
        this.action = i;
        this.activity = demoActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                DemoActivity demoActivity = this.activity;
                // A download starts only while not running: progress and the cancelled flag are
                // reset first, the work runs on a new thread, and the start button is hidden.
                if (!demoActivity.downloader.running) {
                    ((TextView) demoActivity.binding.statusText).setText(R.string.downloading_demo_documents);
                    ((TextView) demoActivity.binding.progressText).setText("0%");
                    ((CircularProgressIndicator) demoActivity.binding.progressIndicator).setProgress(0);
                    ((CircularProgressIndicator) demoActivity.binding.progressIndicator).setIndeterminate(true);
                    // state goes to 0 and cancelled is cleared before the thread starts, so the
                    // new run begins from reset values rather than from an earlier cancel.
                    DemoDownloader presenter = demoActivity.downloader;
                    if (!presenter.running) {
                        presenter.state = 0;
                        presenter.cancelled = false;
                        new Thread(new BackgroundTask(presenter, 21)).start();
                    }
                    ((Button) demoActivity.binding.startButton).setVisibility(8);
                }
                break;
            default:
                DemoActivity demoActivity2 = this.activity;
                DemoDownloader demoDownloader = demoActivity2.downloader;
                // Cancelling only raises the flag, and only while a download runs, so an idle
                // downloader keeps a cleared flag for its next start.
                if (demoDownloader.running) {
                    demoDownloader.cancelled = true;
                }
                break;
        }
    }
}
