/*
 * Shows the unlock screen. It inflates a layout with one fragment container, hides the action bar,
 * and places a PinLockFragment there. The fragment is loaded with the stored PIN code and a record
 * built from the fingerprint preferences. It reports through a DialogHolder bound to this
 * activity, and a BackPressCallback is registered on the dispatcher for the back button.
 */
package work.opale.mydocs;

import X0.v_2;

import app.model2.SettingsRecord;

import app.pinlock.PinLockFragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import app.dialogs.DialogHolder;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import app.binding.ActivityPinBinding;

import app.ui.BackPressCallback;

import app.files.AppPrefs;

/**
 * Hosts the lock fragment used to unlock the app. Like PinCreateActivity, it picks the night mode
 * before super.onCreate.
 */
public class UnlockActivity extends AppCompatActivity {

    public ActivityPinBinding viewBinding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        if (AppPrefs.isNightMode()) {
            AppCompatDelegate.setDefaultNightMode(2);
        } else {
            AppCompatDelegate.setDefaultNightMode(1);
        }
        super.onCreate(savedInstanceState);
        final View view = getLayoutInflater().inflate(2131558449, null, false);
        final FrameLayout container = (FrameLayout) v_2.E(R.id.container_fragment, view);
        // The fragment needs this container, so creation stops here when it is absent, with the
        // resource name in the message.
        if (container == null) {
            final String resourceName = view.getResources().getResourceName(R.id.container_fragment);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        final ConstraintLayout root = (ConstraintLayout) view;
        viewBinding = new ActivityPinBinding(root, container);
        setContentView(root);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        final PinLockFragment fragment = new PinLockFragment();
        // The stored code is read before the fragment is committed; it is null when no encoded_pin
        // has been saved.
        fragment.savedCode = AppPrefs.prefs.getString("encoded_pin", null);
        final String pageTitle = getResources().getString(R.string.title_activity_pinlock);
        final String subtitle = getString(2131951857);
        final String cancelText = "";
        boolean useFingerprint = AppPrefs.prefs.getBoolean("fingerprint_enabled", false);
        boolean useFingerprintFirst = AppPrefs.prefs.getBoolean("fingerprint_first", false);
        // Lock screen configuration used to unlock the app
        final SettingsRecord config = new SettingsRecord();
        config.name = "";
        config.path = "";
        // hidden follows fingerprint_enabled and locked follows fingerprint_first; both are read
        // only at creation, so a change made later in SecurityActivity applies the next time this
        // activity is created.
        config.hidden = useFingerprint;
        config.locked = useFingerprintFirst;
        config.label = subtitle;
        config.count = 1;
        config.limit = 6;
        config.starred = true;
        config.archived = true;
        config.trashed = true;
        config.pinned = false;
        config.uuid = cancelText;
        fragment.lockConfig = config;
        fragment.bindConfig(config);
        fragment.lockListener = new DialogHolder(this, 14);
        final FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.container_fragment, fragment).commit();
        // Registered after the fragment transaction with this activity as lifecycle owner, so it
        // intercepts back presses only while the activity is started.
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, true, 8));
    }

}
