/*
 * Feeds backup download events into the backup screen's views through the listener callbacks.
 * onStart resets the progress bar and sets its maximum, and each onProgress then moves the bar and
 * rewrites the percentage text. onCountChanged swaps the status image for a text label whose
 * wording and colour follow the state number. It then refreshes the main views and schedules a
 * follow-up one second later. onAbort shows a short toast, and onFinish only refreshes the main
 * views.
 */
package app.listeners;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import app.backup.export.DownloadListener;
import app.dispatch.BackgroundTask;
import work.opale.mydocs.BackupActivity;

public final class BackupProgressCallback implements DownloadListener {
    public final BackupActivity activity;

    public BackupProgressCallback(BackupActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onAbort() {
        Toast.makeText(this.activity, 2131951657, 0).show();
    }

    @Override
    public final void onFinish() {
        this.activity.refreshMainViews();
    }

    @Override
    public final void onCountChanged(int resourceState) {
        // Only 1, 2 and 3 restyle the label; any other state still shows the label, hides the
        // image, refreshes and schedules the follow-up, and the label keeps its previous text.
        final int IN_PROGRESS = 1;
        final int FAILURE = 2;
        final int ABORT = 3;

        BackupActivity activity = this.activity;

        // Every state swaps the image for the label, so the image stays hidden after any call.
        activity.binding.labelCloudStatus.setVisibility(View.VISIBLE);
        activity.binding.imageCloudStatus.setVisibility(View.GONE);

        if (resourceState == FAILURE) {
            activity.binding.labelCloudStatus.setText(activity.getString(2131951864));
            activity.binding.labelCloudStatus.setTextColor(Color.GRAY);
            // Clearing the compound drawables removes the icon that an earlier in-progress state
            // may have placed at the label's start.
            activity.binding.labelCloudStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else if (resourceState == IN_PROGRESS) {
            activity.binding.labelCloudStatus.setText(activity.getString(2131951865));
            activity.binding.labelCloudStatus.setTextColor(ContextCompat.getColor(activity, 2131100459));

            Drawable icon = AppCompatResources.getDrawable(activity, 2131230968);
            activity.binding.labelCloudStatus.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        } else if (resourceState == ABORT) {
            activity.binding.labelCloudStatus.setText((CharSequence) activity.getString(2131951866));

            int errorColor = ContextCompat.getColor(activity, 2131099775);
            activity.binding.labelCloudStatus.setTextColor(errorColor);
            activity.binding.labelCloudStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        activity.refreshMainViews();

        // View.postDelayed runs the task on the main thread about 1000 ms after this call, once
        // the label and views have been refreshed.
        activity.binding.root.postDelayed(new BackgroundTask(this, 11), 1000L);
    }

    @Override
    public final void onStart() {
        BackupActivity activity = this.activity;

        // Turning indeterminate mode off first lets the bar show the numeric progress set next.
        activity.binding.backupProgress.setIndeterminate(false);
        activity.binding.backupProgress.setProgress(0);
        // The bar's maximum comes from backupService.totalFiles, and later onProgress values are
        // applied against that maximum.
        activity.binding.backupProgress.setMax(activity.backupService.totalFiles);
    }

    @Override
    public final void onProgress(float percentage, int currentProgress, int totalRequired) {
        BackupActivity activity = this.activity;

        // The string resource's placeholders are filled in this order: current count, total count,
        // then the percentage as a float.
        activity.binding.backupPercentage.setText(activity.getString(2131952153,
                Integer.valueOf(currentProgress),
                Integer.valueOf(totalRequired),
                Float.valueOf(percentage)));

        // On API 24 and above, the progress change is animated.
        if (Build.VERSION.SDK_INT >= 24) {
            activity.binding.backupProgress.setProgress(currentProgress, true);
        } else {
            // Below API 24 the value is set without the animated overload.
            activity.binding.backupProgress.setProgress(currentProgress);
        }
    }
}
