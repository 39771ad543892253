/*
 * Shows a download percentage on the demo screen. DemoDownloader posts it to the main looper; it
 * truncates the float progress to an int and writes it as text followed by a percent sign. It then
 * takes the circular indicator out of indeterminate mode and animates it to that value.
 */
package app.files;

import android.os.Build;
import android.widget.TextView;

import com.google.android.material.progressindicator.CircularProgressIndicator;


import app.viewmodel2.ValueMapper;

import work.opale.mydocs.DemoActivity;

public final class ProgressUpdater implements Runnable {
    public final DemoDownloader downloader;
    public final float progress;

    public ProgressUpdater(DemoDownloader downloader, float progress) {
        this.downloader = downloader;
        this.progress = progress;
    }

    @Override
    public final void run() {
        DownloadListener downloadListener = this.downloader.listener;
        int f = (int) this.progress;
        // The listener must be a DemoActivity; any other DownloadListener causes a
        // ClassCastException.
        DemoActivity demoActivity = (DemoActivity) downloadListener;
        StringBuilder builder = new StringBuilder();
        String string = ValueMapper.appendIntAndString(builder, f, "%");
        ((TextView) demoActivity.binding.progressText).setText(string);
        ((CircularProgressIndicator) demoActivity.binding.progressIndicator).setIndeterminate(false);
        CircularProgressIndicator indicator = (CircularProgressIndicator) demoActivity.binding.progressIndicator;
        indicator.setProgressCompat(f, true);
    }
}
