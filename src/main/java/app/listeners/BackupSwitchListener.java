/*
 * Saves a switch's new checked state to the app preferences, with the target chosen by the kind
 * given at construction. Kinds 0 and 1 write booleans under fixed keys, kind 2 sets the pro flag,
 * kind 3 does nothing, and any other kind sets the fingerprint-first flag.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import app.files.AppPrefs;

public final class BackupSwitchListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    public final int kind;

    public BackupSwitchListener(int i) {
        super();
        this.kind = i;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.kind) {
            case 0:
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so no result is checked here.
                SharedPreferences.Editor editor = AppPrefs.prefs.edit();
                editor.putBoolean("auto_sync_enabled", z);
                editor.apply();
                break;
            case 1:
                SharedPreferences.Editor editor2 = AppPrefs.prefs.edit();
                editor2.putBoolean("auto_sync_with_mobile_data", z);
                editor2.apply();
                break;
            case 2:
                AppPrefs.setProVersion(z);
                break;
            case 3:
                // Kind 3 ignores the change entirely.
                break;
            default:
                AppPrefs.setFingerprintFirst(z);
                break;
        }
    }
}
