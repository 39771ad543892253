/*
 * Preference screen that loads its layout from an XML resource and then wires known keys to
 * handlers. The recent count gets a number binder, and the cleanup, thumbnail, delete-all and
 * color entries get SettingsClickListener actions 0 to 5. The main screen category gets a picker.
 * One CategoryFilterViewModel scoped to this fragment feeds both the category observer and the
 * picker.
 */
package app.settings.ui;

import app.documents.CategoryFilterViewModel;
import app.listeners.DataObserver;

import androidx.lifecycle.ViewModelProvider;


import app.settings.CategorySelectListener;

import android.os.Bundle;

import androidx.lifecycle.ViewModelStoreOwner;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;


public class SettingsFragment extends PreferenceFragmentCompat {
    public static final int defaultMode = 0;

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String str) {
        setPreferencesFromResource(2132148230, str);
        PreferenceFragmentCompat prefManager3 = this;
        // ViewModelProvider keyed on this fragment returns the same instance for as long as the
        // fragment's store lives, including across configuration changes.
        final CategoryFilterViewModel categoryFilterViewModel = (CategoryFilterViewModel) new ViewModelProvider((ViewModelStoreOwner) this).get(CategoryFilterViewModel.class);
        EditTextPreference editTextPreference = (EditTextPreference) prefManager3.findPreference("recent_documents_count");
        // findPreference returns null when a key is absent from the loaded XML, so each hookup is
        // guarded and missing entries are skipped.
        if (editTextPreference != null) {
            editTextPreference.setOnBindEditTextListener(new NumberInputBinder());
        }
        Preference findPreference = prefManager3.findPreference("delete_temp_files");
        if (findPreference != null) {
            // The second argument selects the branch in SettingsClickListener.onPreferenceClick,
            // so changing an index changes what that entry does.
            findPreference.setOnPreferenceClickListener(new SettingsClickListener(this, 0));
        }
        Preference findPreference2 = prefManager3.findPreference("regenerate_pdf_thumbnails");
        if (findPreference2 != null) {
            findPreference2.setOnPreferenceClickListener(new SettingsClickListener(this, 1));
        }
        Preference findPreference3 = prefManager3.findPreference("regenerate_missing_thumbnails");
        if (findPreference3 != null) {
            findPreference3.setOnPreferenceClickListener(new SettingsClickListener(this, 2));
        }
        Preference findPreference4 = prefManager3.findPreference("delete_all_data");
        if (findPreference4 != null) {
            findPreference4.setOnPreferenceClickListener(new SettingsClickListener(this, 3));
        }
        Preference findPreference5 = prefManager3.findPreference("categories_colors");
        if (findPreference5 != null) {
            findPreference5.setOnPreferenceClickListener(new SettingsClickListener(this, 4));
        }
        Preference findPreference6 = prefManager3.findPreference("marking_colors");
        if (findPreference6 != null) {
            findPreference6.setOnPreferenceClickListener(new SettingsClickListener(this, 5));
        }
        // With this fragment as lifecycle owner, updates stop when it is destroyed. DataObserver
        // receives the view model and mode 3.
        categoryFilterViewModel.categories.observe(this, new DataObserver(categoryFilterViewModel, 3));
        Preference findPreference7 = prefManager3.findPreference("main_screen_category_id");
        if (findPreference7 != null) {
            final int i = 4;
            // The picker gets the same view model instance, so it shares the categories state
            // observed above, with 4 as its mode.
            findPreference7.setOnPreferenceClickListener(new CategorySelectListener(this, categoryFilterViewModel, i));
        }
    }
}
