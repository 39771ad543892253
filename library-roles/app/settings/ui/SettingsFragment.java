// Library code that R8 had merged into app/settings/ui/SettingsFragment.java (the first commit's lines, moved here as they were).
// The real libraries supply it and nothing in the app creates it, so it stays out of the build.

// first commit, lines 23-25:
import app.preference.BasePreferenceFragment;
import app.preference.PrefManager;
import app.preference.PreferenceInflater;

// first commit, lines 34-90:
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

