/*
 * Handles clicks on the about screen, with behaviour chosen by the action code given at
 * construction. Code 0 exports a backup. Code 1 opens an email chooser addressed to the support
 * contact. Any other code counts taps on the activity and opens the developer screen on the tenth
 * tap.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.files.BackupUtils;
import work.opale.mydocs.AboutActivity;
import work.opale.mydocs.DeveloperActivity;
import work.opale.mydocs.R;

public final class AboutClickListener implements View.OnClickListener {

    public final AboutActivity activity;
    public final int           action;

    public AboutClickListener(AboutActivity activity, int action) {
        this.action   = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final AboutActivity activity = this.activity;

        switch (this.action) {
            case 0:
                BackupUtils.exportBackup(activity);
                break;
            case 1:
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                // ACTION_SENDTO with bare mailto: data limits the chooser to apps that handle
                // email. The recipient is passed in EXTRA_EMAIL rather than in the URI.
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@support.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " : Contact");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");

                activity.startActivity(Intent.createChooser(emailIntent, activity.getString(R.string.subject_send_email)));
                break;
            default:
                // The counter is stored on the activity, so every tap-counting listener for that
                // activity shares it. The equality check opens the developer screen only on tap
                // 10; taps 11 and later do not open it again while the count keeps rising.
                activity.tapCount = activity.tapCount + 1;

                if (activity.tapCount == 10) {
                    activity.startActivity(new Intent(activity, DeveloperActivity.class));
                }

                break;
        }
    }
}
