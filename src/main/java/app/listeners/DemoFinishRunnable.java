/*
 * Runnable with two endings for the demo screen: code 0 marks the downloader cancelled and
 * finishes the activity, and any other code finishes it and opens MainActivity.
 */
package app.listeners;

import android.content.Intent;

import work.opale.mydocs.DemoActivity;
import work.opale.mydocs.MainActivity;

public final class DemoFinishRunnable implements Runnable {

    public final int action;
    public final DemoActivity activity;

    public DemoFinishRunnable(DemoActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                DemoActivity demoActivity = this.activity;
                // The cancel flag is set before finish, so the request is recorded before the
                // screen closes.
                demoActivity.downloader.cancelled = true;
                demoActivity.finish();
                break;
            default:
                DemoActivity demoActivity2 = this.activity;
                int i = DemoActivity.DEFAULT_VALUE;
                demoActivity2.finish();
                demoActivity2.startActivity(new Intent(demoActivity2, MainActivity.class));
                break;
        }
    }
}
