/*
 * Shows a full-screen screen for setting a new PIN. It applies the stored night mode, inflates a
 * layout with one fragment container and hides the action bar. It then places a PinLockFragment in
 * that container, configured for PIN creation. The fragment gets its settings record before the
 * commit, and its secondary listener is a DialogHolder bound to this activity.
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

import app.files.AppPrefs;

public class PinCreateActivity extends AppCompatActivity {

    public ActivityPinBinding viewBinding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The night mode passed to setDefaultNightMode is chosen from AppPrefs before super.onCreate, so the activity
        // is created with it.
        if (AppPrefs.isNightMode()) {
            // 2 and 1 are AppCompatDelegate's MODE_NIGHT_YES and MODE_NIGHT_NO; the setting is
            // static, so it also applies to activities started after this one.
            AppCompatDelegate.setDefaultNightMode(2);
        } else {
            AppCompatDelegate.setDefaultNightMode(1);
        }
        super.onCreate(savedInstanceState);
        final View view = getLayoutInflater().inflate(2131558444, null, false);
        final FrameLayout container = (FrameLayout) v_2.E(R.id.container_fragment, view);
        if (container == null) {
            final String resourceName = view.getResources().getResourceName(R.id.container_fragment);
            // The fragment transaction below needs this container, so creation stops here when it
            // is absent, with the resource name in the message.
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        final ConstraintLayout root = (ConstraintLayout) view;
        viewBinding = new ActivityPinBinding(root, container);
        setContentView(root);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        final PinLockFragment fragment = new PinLockFragment();
        final String pageTitle = getResources().getString(R.string.title_activity_pinlock);
        final String subtitle = getString(R.string.fragment_pinlock_text_set);
        final String cancelText = getString(R.string.dialog_ok);
        final String defaultKey = getString(R.string.default_encryption_key);
        // Lock screen configuration used when a new PIN is set
        final SettingsRecord config = new SettingsRecord();
        // Unlike the unlock and PIN-check records, this one has count 0, hidden and starred false
        // and pinned true, and carries the OK text in path and the default key string in uuid.
        config.name = "";
        config.path = cancelText;
        config.hidden = false;
        config.locked = false;
        config.label = subtitle;
        config.count = 0;
        config.limit = 6;
        config.starred = false;
        config.archived = true;
        config.trashed = true;
        config.pinned = true;
        config.uuid = defaultKey;
        fragment.lockConfig = config;
        // lockConfig is assigned and then bindConfig gets the same record, so both match before
        // the fragment is committed.
        fragment.bindConfig(config);
        fragment.secondaryListener = new DialogHolder(this, 11);
        final FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.container_fragment, fragment).commit();
    }


}
