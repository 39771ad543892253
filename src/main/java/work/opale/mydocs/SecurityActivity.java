/*
 * Manages a security screen with three switches: PIN, fingerprint and fingerprint-first.
 * updateSwitches reads their states from AppPrefs and enables the fingerprint switches only when a
 * PIN is set and the device supports fingerprints. A PinLockFragment is added hidden, and
 * onPinSwitchClicked either shows it or opens PinCreateActivity. onPostResume re-syncs the
 * switches and reloads the stored code and lock record, since they may change while another
 * activity is in front.
 */
package work.opale.mydocs;

import X0.v_2;

import app.model2.SettingsRecord;

import app.pinlock.PinLockFragment;

import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import app.listeners.BackupSwitchListener;
import app.listeners.BaseActivity;

import app.binding.ActivitySecurityBinding;

import app.dialogs.DialogHolder;

import app.ui.BackPressCallback;

import app.files.AppPrefs;

public class SecurityActivity extends BaseActivity {

    public ActivitySecurityBinding viewBinding;
    public PinLockFragment pinFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View view = getLayoutInflater().inflate(2131558447, null, false);
        // missingId starts at the fragment container's ID and moves forward before each switch
        // lookup.
        int missingId = R.id.container_fragment;
        final FrameLayout container = (FrameLayout) v_2.E(R.id.container_fragment, view);
        if (container != null) {
            missingId = 2131362122;
            final SwitchCompat fingerprintFirstSwitch = (SwitchCompat) v_2.E(2131362122, view);
            if (fingerprintFirstSwitch != null) {
                missingId = 2131362123;
                final SwitchCompat fingerprintSwitch = (SwitchCompat) v_2.E(2131362123, view);
                if (fingerprintSwitch != null) {
                    missingId = 2131362401;
                    final SwitchCompat pinSwitch = (SwitchCompat) v_2.E(2131362401, view);
                    if (pinSwitch != null) {
                        final CoordinatorLayout root = (CoordinatorLayout) view;
                        viewBinding = new ActivitySecurityBinding(root, container, fingerprintFirstSwitch,
                                fingerprintSwitch, pinSwitch);
                        setContentView(root);
                        setupToolbar();
                        setTitle(R.string.title_activity_security);
                        // updateSwitches runs before any listener is attached, so the first
                        // setChecked calls trigger none of them; the PIN switch's click listener
                        // runs only on user taps, never on setChecked.
                        updateSwitches();
                        ((SwitchCompat) viewBinding.securityPinSwitch).setOnCheckedChangeListener(new BackupSwitchListener(3));
                        ((SwitchCompat) viewBinding.securityPinSwitch).setOnClickListener(v -> onPinSwitchClicked());
                        ((SwitchCompat) viewBinding.securityFingerprintSwitch).setOnCheckedChangeListener((button, checked) -> {
                            // Saving and then calling updateSwitches does not loop: the
                            // fingerprint switch is set to the value just saved, so its checked
                            // state does not change and the listener is not called again.
                            AppPrefs.setFingerprintEnabled(checked);
                            updateSwitches();
                        });
                        ((SwitchCompat) viewBinding.securityFingerprintFirstSwitch).setOnCheckedChangeListener(new BackupSwitchListener(4));
                        pinFragment = new PinLockFragment();
                        // getString returns null when no encoded_pin has been stored.
                        pinFragment.savedCode = AppPrefs.prefs.getString("encoded_pin", null);
                        pinFragment.lockConfig = createLockConfig();
                        pinFragment.bindConfig(pinFragment.lockConfig);
                        pinFragment.lockListener = new DialogHolder(this, 13);
                        final FragmentManager fragmentManager = getSupportFragmentManager();
                        // Adding and hiding in one transaction keeps the fragment in the container
                        // but invisible until onPinSwitchClicked shows it.
                        fragmentManager.beginTransaction().replace(R.id.container_fragment, pinFragment).hide(pinFragment).commit();
                        // Registered with this activity as lifecycle owner, so the callback is
                        // active only while the activity is started.
                        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, true, 7));
                        return;
                    }
                }
            }
        }
        final String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final void onPostResume() {
        super.onPostResume();
        // This puts the switches back to the stored flags; for example, if pin_enabled is still
        // false when the user returns, the PIN switch is unchecked again.
        updateSwitches();
        pinFragment.savedCode = AppPrefs.prefs.getString("encoded_pin", null);
        pinFragment.lockConfig = createLockConfig();
        pinFragment.bindConfig(pinFragment.lockConfig);
        // A lock fragment still shown from an earlier switch-off is hidden again on return.
        if (pinFragment.isVisible()) {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().hide(pinFragment).commit();
        }
    }

    public final SettingsRecord createLockConfig() {
        final String pageTitle = getResources().getString(R.string.title_activity_pinlock);
        final String title = getString(2131951857);
        // This record differs from UnlockActivity's only in locked and archived both being false;
        // hidden follows the fingerprint preference.
        boolean useFingerprint = AppPrefs.prefs.getBoolean("fingerprint_enabled", false);
        // Lock screen configuration used to check the current PIN
        final SettingsRecord config = new SettingsRecord();
        config.name = "";
        config.path = "";
        config.hidden = useFingerprint;
        config.locked = false;
        config.label = title;
        config.count = 1;
        config.limit = 6;
        config.starred = true;
        config.archived = false;
        config.trashed = true;
        config.pinned = false;
        config.uuid = "";
        return config;
    }

    /**
     * PIN switch tapped (its new state already shown): turning it on creates a PIN; turning it off
     * first asks for the current PIN in the hidden lock fragment (DialogHolder 13 turns it off).
     */
    public final void onPinSwitchClicked() {
        if (((SwitchCompat) viewBinding.securityPinSwitch).isChecked()) {
            startActivity(new Intent(this, PinCreateActivity.class));
        } else {
            getSupportFragmentManager().beginTransaction().show(pinFragment).commit();
        }
    }

    public final void updateSwitches() {
        final boolean pinEnabled = AppPrefs.prefs.getBoolean("pin_enabled", false);
        // Read once here and used in the fingerprint-first enable rule at the end.
        final boolean turnOnFingerPrint = AppPrefs.prefs.getBoolean("fingerprint_enabled", false);
        ((SwitchCompat) viewBinding.securityPinSwitch).setChecked(pinEnabled);
        ((SwitchCompat) viewBinding.securityFingerprintSwitch).setChecked(AppPrefs.prefs.getBoolean("fingerprint_enabled", false));
        ((SwitchCompat) viewBinding.securityFingerprintFirstSwitch).setChecked(AppPrefs.prefs.getBoolean("fingerprint_first", false));
        // With a PIN, the fingerprint switch is enabled only if the manager exists, hardware is
        // detected and a fingerprint is enrolled; without one, both switches are disabled. The
        // last statement then sets the fingerprint-first switch from pinEnabled &&
        // turnOnFingerPrint in both cases; for example, PIN on and fingerprint off leaves it
        // disabled.
        if (pinEnabled) {
            FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            ((SwitchCompat) viewBinding.securityFingerprintSwitch).setEnabled(fingerprintManager != null && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints());
        } else {
            ((SwitchCompat) viewBinding.securityFingerprintSwitch).setEnabled(false);
            ((SwitchCompat) viewBinding.securityFingerprintFirstSwitch).setEnabled(false);
        }
        ((SwitchCompat) viewBinding.securityFingerprintFirstSwitch).setEnabled(pinEnabled && turnOnFingerPrint);
    }
}
