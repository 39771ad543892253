package app.files;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by BaseActivity for screen on/off. Turning the screen off drops the authenticated
 * flag, so with the PIN lock on the unlock screen comes back on the next resume.
 */
public final class ScreenStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            AppPrefs.setAuthenticated(false);
        }
    }
}
