package app.settings.ui;

import app.documents.CategoryFilterViewModel;
import app.listeners.DataObserver;

import app.viewmodel2.ValueMapper;
import app.viewmodel2.ViewModelProvider;

import app.callbacks.PermissionResultCallback;

import app.selection.CategorySelectListener;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;

import androidx.lifecycle.ViewModelStoreOwner;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import app.preference.BasePreferenceFragment;
import app.preference.PrefManager;
import app.preference.PreferenceInflater;

/**
 * Inflates the settings screen from XML and attaches handlers by preference key.
 */
public class SettingsFragment extends BasePreferenceFragment {
    public static final int defaultMode = 0;

    @Override
    public final void onCreatePreferences(String str) {
        PrefManager prefManager = this.preferenceManager;
        // preferenceManager exists only after super.onCreate, and inflation has nowhere to attach
        // without it.
        if (prefManager == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        }
        Context requireContext = requireContext();
        // The flag covers inflation and attachment. Pending editor changes are applied once before
        // it is cleared.
        prefManager.inflating = true;
        PreferenceInflater preferenceInflater = new PreferenceInflater(requireContext, prefManager);
        XmlResourceParser xml = requireContext.getResources().getXml(2132148230);
        PreferenceGroup inflate;
        try {
            inflate = preferenceInflater.inflate(xml);
        } finally {
            // The parser is closed even when inflation throws.
            xml.close();
        }
        PreferenceScreen preferenceScreen = (PreferenceScreen) inflate;
        preferenceScreen.j(prefManager);
        SharedPreferences.Editor editor = prefManager.editor;
        if (editor != null) {
            editor.apply();
        }
        prefManager.inflating = false;
        Preference preferenceScreen2 = preferenceScreen;
        // A non-null key selects a nested screen. It must be a PreferenceScreen, or
        // IllegalArgumentException is thrown.
        if (str != null) {
            Preference x = preferenceScreen.x(str);
            boolean z = x instanceof PreferenceScreen;
            preferenceScreen2 = x;
            if (!z) {
                throw new IllegalArgumentException(ValueMapper.joinStrings("Preference object with key ", str, " is not a PreferenceScreen"));
            }
        }
        PreferenceScreen preferenceScreen3 = (PreferenceScreen) preferenceScreen2;
        PrefManager prefManager2 = this.preferenceManager;
        PreferenceGroup preferenceGroup = prefManager2.screen;
        // Only a changed screen detaches the old one and binds the new one.
        if (preferenceScreen3 != preferenceGroup) {
            if (preferenceGroup != null) {
                preferenceGroup.m();
            }
            prefManager2.screen = preferenceScreen3;
            if (preferenceScreen3 != null) {
                this.screenSet = true;
                // Message 1 is posted only while attached and not already pending, so repeated
                // calls queue one bind.
                if (this.isAttached && !this.handler.hasMessages(1)) {
                    this.handler.obtainMessage(1).sendToTarget();
                }
            }
        }
        PrefManager prefManager3 = this.preferenceManager;
        // ViewModelProvider(this) scopes the ViewModel to this fragment.
        final CategoryFilterViewModel categoryFilterViewModel = (CategoryFilterViewModel) new ViewModelProvider((ViewModelStoreOwner) this).get(CategoryFilterViewModel.class);
        EditTextPreference editTextPreference = (EditTextPreference) prefManager3.findPreference("recent_documents_count");
        if (editTextPreference != null) {
            editTextPreference.T = new PermissionResultCallback();
        }
        Preference findPreference = prefManager3.findPreference("delete_temp_files");
        // Preferences absent from the XML are skipped, not treated as errors.
        if (findPreference != null) {
            // These numbers must match SettingsClickListener's switch. 5 falls into its default
            // branch.
            findPreference.e = new SettingsClickListener(this, 0);
        }
        Preference findPreference2 = prefManager3.findPreference("regenerate_pdf_thumbnails");
        if (findPreference2 != null) {
            findPreference2.e = new SettingsClickListener(this, 1);
        }
        Preference findPreference3 = prefManager3.findPreference("regenerate_missing_thumbnails");
        if (findPreference3 != null) {
            findPreference3.e = new SettingsClickListener(this, 2);
        }
        Preference findPreference4 = prefManager3.findPreference("delete_all_data");
        if (findPreference4 != null) {
            findPreference4.e = new SettingsClickListener(this, 3);
        }
        Preference findPreference5 = prefManager3.findPreference("categories_colors");
        if (findPreference5 != null) {
            findPreference5.e = new SettingsClickListener(this, 4);
        }
        Preference findPreference6 = prefManager3.findPreference("marking_colors");
        if (findPreference6 != null) {
            findPreference6.e = new SettingsClickListener(this, 5);
        }
        // The observer is tied to this fragment's lifecycle.
        categoryFilterViewModel.categories.e(this, new DataObserver(categoryFilterViewModel, 3));
        Preference findPreference7 = prefManager3.findPreference("main_screen_category_id");
        if (findPreference7 != null) {
            final int i = 4;
            findPreference7.e = new CategorySelectListener(this, categoryFilterViewModel, i);
        }
    }
}
