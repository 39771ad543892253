package work.opale.mydocs;

import X0.v_2;

import Y0.a;

import Z0.j_2;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import app.listeners.BackupSwitchListener;
import app.listeners.BaseActivity;

import binding.SecurityBinding;

import callbacks.DialogHolder;

import navigation.BackPressCallback;

import app.files.AppPrefs;

/**
 * Settings for PIN and fingerprint, plus a lock fragment built with the configuration used to
 * check the current PIN.
 */
public class SecurityActivity extends BaseActivity {

    public SecurityBinding viewBinding;
    public j_2 pinFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View view = getLayoutInflater().inflate(2131558447, null, false);
        // missingId is updated before each lookup, so the final throw names the first view that
        // was not found.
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
                        viewBinding = new SecurityBinding(root, container, fingerprintFirstSwitch,
                                fingerprintSwitch, pinSwitch);
                        setContentView(root);
                        setupToolbar();
                        setTitle(R.string.title_activity_security);
                        // Runs before the listeners are attached, so setting the initial checked
                        // states does not trigger them.
                        updateSwitches();
                        ((SwitchCompat) viewBinding.securityPinSwitch).setOnCheckedChangeListener(new BackupSwitchListener(3));
                        ((SwitchCompat) viewBinding.securityPinSwitch).setOnClickListener(new com.google.android.material.datepicker.a(this, 5));
                        ((SwitchCompat) viewBinding.securityFingerprintSwitch).setOnCheckedChangeListener(new y1.a(this, 1));
                        ((SwitchCompat) viewBinding.securityFingerprintFirstSwitch).setOnCheckedChangeListener(new BackupSwitchListener(4));
                        // encoded_pin is null when no PIN is stored, and it is passed on as is.
                        pinFragment = new j_2();
                        pinFragment.y = AppPrefs.preferences.getString("encoded_pin", null);
                        pinFragment.z = createLockConfig();
                        pinFragment.f(pinFragment.z);
                        pinFragment.v = new DialogHolder(this, 13);
                        final FragmentManager fragmentManager = getSupportFragmentManager();
                        final BackStackRecord fragmentTransaction = new BackStackRecord(fragmentManager);
                        fragmentTransaction.h(pinFragment, R.id.container_fragment);
                        fragmentTransaction.g(pinFragment);
                        fragmentTransaction.d(false);
                        // Registered with this activity as lifecycle owner, so the callback is
                        // removed when the activity is destroyed.
                        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, true, 7));
                        return;
                    }
                }
            }
        }
        final String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    /**
     * Reloads the switches, stored PIN and lock configuration on every resume. Here the listeners
     * are already attached, so setChecked can fire them when a stored value differs from a switch.
     */
    @Override
    public final void onPostResume() {
        super.onPostResume();
        updateSwitches();
        pinFragment.y = AppPrefs.preferences.getString("encoded_pin", null);
        pinFragment.z = createLockConfig();
        pinFragment.f(pinFragment.z);
        if (pinFragment.isVisible()) {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final BackStackRecord fragmentTransaction = new BackStackRecord(fragmentManager);
            fragmentTransaction.g(pinFragment);
            fragmentTransaction.d(false);
        }
    }

    /**
     * Built fresh on each call so c follows the current fingerprint_enabled value. Unlike
     * UnlockActivity, d is always false and i is false.
     */
    public final a createLockConfig() {
        final String pageTitle = getResources().getString(R.string.title_activity_pinlock);
        final String title = getString(2131951857);
        boolean useFingerprint = AppPrefs.preferences.getBoolean("fingerprint_enabled", false);
        // Lock screen configuration used to check the current PIN
        final a config = new a();
        config.a = "";
        config.b = "";
        config.c = useFingerprint;
        config.d = false;
        config.e = title;
        config.f = 1;
        config.g = 6;
        config.h = true;
        config.i = false;
        config.j = true;
        config.k = false;
        config.l = "";
        return config;
    }

    /**
     * Missing keys read as false, so all switches start unchecked until their preferences are
     * written.
     */
    public final void updateSwitches() {
        final boolean pinEnabled = AppPrefs.preferences.getBoolean("pin_enabled", false);
        final boolean turnOnFingerPrint = AppPrefs.preferences.getBoolean("fingerprint_enabled", false);
        ((SwitchCompat) viewBinding.securityPinSwitch).setChecked(pinEnabled);
        ((SwitchCompat) viewBinding.securityFingerprintSwitch).setChecked(AppPrefs.preferences.getBoolean("fingerprint_enabled", false));
        ((SwitchCompat) viewBinding.securityFingerprintFirstSwitch).setChecked(AppPrefs.preferences.getBoolean("fingerprint_first", false));
        // The fingerprint switch is enabled only with PIN on and a fingerprint service that
        // reports hardware and enrolled fingerprints. The final setEnabled below overrides the
        // first switch's state in both branches.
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
