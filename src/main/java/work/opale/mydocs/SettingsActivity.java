/*
 * Shows the settings screen: after the shared toolbar setup, it places a new SettingsFragment in
 * the layout's container.
 */
package work.opale.mydocs;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.listeners.BaseActivity;

import app.settings.ui.SettingsFragment;

public class SettingsActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setupToolbar();
        setTitle(R.string.title_activity_settings);
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final SettingsFragment fragment = new SettingsFragment();
        // replace swaps out whatever fragment the container holds, including one restored after
        // recreation.
        fragmentManager.beginTransaction().replace(2131362481, fragment).commit();
    }
}
