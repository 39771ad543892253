/*
 * Shows a PIN lock screen with optional fingerprint entry. onCreateView inflates the layout,
 * restores lockConfig from saved state when none was given, attaches the click listeners, then
 * calls bindConfig once rootView is set, which fills the labels and decides which layouts show.
 * updateLayouts later swaps the fingerprint and PIN layouts as digits are typed, onStart can open
 * the fingerprint path by itself, and encodeCode gives the hashed form a PIN is stored and
 * compared in.
 */
package app.pinlock;

import app.dialogs.DialogHolder;
import app.lifecycle.AppViewModel;
import app.model2.SettingsRecord;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import android.os.Bundle;
import android.util.Base64;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.beautycoder.pflockscreen.views.PFCodeView;

import work.opale.mydocs.R;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * PinLockFragment provides the pin lock screen
 */
public class PinLockFragment extends androidx.fragment.app.Fragment {

    public static final int INITIAL_VALUE = 0;

    public PFCodeView codeView;
    public TextView hintView;
    public TextView titleView;
    public Button actionButton;
    public View rootView, pinLayout, fingerprintLayout;

    public SettingsRecord lockConfig;

    public String enteredCode = "", savedCode = "", pendingCode = "";
    /**
     * Starts true but is overwritten from config.hidden in bindConfig; it gates fingerprint use.
     */
    public boolean pinEnabled = true;
    public boolean fingerprintAvailable = false;
    /**
     * True when lockConfig.count is 0; in this mode the hint and fingerprint layout stay hidden
     * and the action button gets its listener.
     */
    public boolean noCodeMode = false;
    public DialogHolder secondaryListener;
    public DialogHolder lockListener;
    public final AppViewModel disposables = new AppViewModel();

    /**
     * The mode number picks the click behaviour: 0 digits, 1 PIN layout, 2 fingerprint, 3 action
     * button.
     */
    public final LockScreenClickListener pinLayoutClickListener = new LockScreenClickListener(this, 1);

    public final LockScreenClickListener actionClickListener = new LockScreenClickListener(this, 3);

    /**
     * One instance serves all ten digit buttons, so the clicked view is what tells them apart.
     */
    public final LockScreenClickListener digitClickListener = new LockScreenClickListener(this, 0);

    public final LockScreenLongClickListener pinLongClickListener = new LockScreenLongClickListener(this);

    public final DiffDispatcher codeViewListener = new DiffDispatcher(this);

    public final LockScreenClickListener fingerprintClickListener = new LockScreenClickListener(this, 2);

    public PinLockFragment() {
        // Required empty public constructor
    }

    public final void bindConfig(SettingsRecord config) {
        // Does nothing until onCreateView has set rootView, because it uses views found there.
        if (rootView != null && config != null) {
            titleView = rootView.findViewById(R.id.title);
            titleView.setText(config.label);
            String label = config.name;
            if (TextUtils.isEmpty(label)) {
                hintView.setVisibility(View.GONE);
            } else {
                hintView.setText(label);
                hintView.setOnClickListener(null);
            }
            String pr = config.path;
            if (!TextUtils.isEmpty(pr)) {
                actionButton.setText(pr);
            }
            // Assigns pinEnabled from config.hidden and tests it; when false, only the PIN layout
            // shows.
            if (!(pinEnabled = config.hidden)) {
                fingerprintLayout.setVisibility(View.GONE);
                pinLayout.setVisibility(View.VISIBLE);
            }
            // noCodeMode and the code length come from the lockConfig field, not from the config
            // argument.
            noCodeMode = lockConfig.count == 0;

            if (noCodeMode) {
                hintView.setVisibility(View.GONE);
                fingerprintLayout.setVisibility(View.GONE);
            }
            // The action button is hidden with INVISIBLE in every case, keeping its space in the
            // layout, and only noCodeMode gives it a listener.
            actionButton.setOnClickListener(noCodeMode ? actionClickListener : null);
            actionButton.setVisibility(View.INVISIBLE);
            codeView.setCodeLength(this.lockConfig.limit);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pflockscreen, container, false);

        if (lockConfig == null) {
            // Falls back to the config stored by onSaveInstanceState under the same key.
            lockConfig = (SettingsRecord) savedInstanceState.getSerializable("com.beautycoder.pflockscreen.instance_state_config");
        }

        fingerprintLayout = view.findViewById(R.id.fingerprint_layout);
        pinLayout = view.findViewById(R.id.pin_layout);
        hintView = view.findViewById(R.id.hint_view);
        actionButton = view.findViewById(R.id.action_button);

        pinLayout.setOnClickListener(pinLayoutClickListener);
        pinLayout.setOnLongClickListener(pinLongClickListener);
        fingerprintLayout.setOnClickListener(fingerprintClickListener);
        codeView = view.findViewById(R.id.code_view);

        view.findViewById(R.id.button0).setOnClickListener(digitClickListener);
        view.findViewById(R.id.button1).setOnClickListener(digitClickListener);
        view.findViewById(R.id.button2).setOnClickListener(digitClickListener);
        view.findViewById(R.id.button3).setOnClickListener(digitClickListener);
        view.findViewById(R.id.button4).setOnClickListener(digitClickListener);
        view.findViewById(R.id.button5).setOnClickListener(digitClickListener);
        view.findViewById(R.id.button6).setOnClickListener(digitClickListener);
        view.findViewById(R.id.button7).setOnClickListener(digitClickListener);
        view.findViewById(R.id.button8).setOnClickListener(digitClickListener);
        view.findViewById(R.id.button9).setOnClickListener(digitClickListener);

        codeView.setListener(codeViewListener);

        // At this point pinEnabled still holds its earlier value; bindConfig below may change it.
        if (!pinEnabled) {
            fingerprintLayout.setVisibility(View.GONE);
        }

        FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(requireContext());
        // Checks hardware only, not enrolled fingerprints; updateLayouts uses it.
        this.fingerprintAvailable = fingerprintManager.isHardwareDetected();

        // Set before bindConfig, which returns without work while rootView is null.
        this.rootView = view;
        this.bindConfig(lockConfig);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putSerializable needs lockConfig to be Serializable, and onCreateView reads it back
        // under this key.
        outState.putSerializable("com.beautycoder.pflockscreen.instance_state_config", this.lockConfig);
    }

    @Override
    public void onStart() {
        // The fingerprint listener is triggered automatically only when codes exist, pinEnabled
        // and lockConfig.locked are true, and hardware with enrolled fingerprints is present.
        if (!noCodeMode && this.pinEnabled && this.lockConfig.locked) {
            FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(requireActivity());
            if (fingerprintManager.isHardwareDetected()) {
                if (fingerprintManager.hasEnrolledFingerprints()) {
                    this.fingerprintClickListener.onClick(fingerprintLayout);
                }
            }
        }
        super.onStart();
    }

    /**
     * The stored form of a PIN (pref encoded_pin): Base64 of its SHA-256 digest. The check encodes
     * the typed code the same way and compares it with savedCode.
     */
    public static String encodeCode(String code) {
        try {
            // UTF-8 bytes make the same PIN give the same digest on every device, and NO_WRAP
            // keeps the Base64 text on one line without a trailing newline.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(code.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide SHA-256, so this branch is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }

    // Switches between the fingerprint and pin layouts depending on the entered code length
    public static void updateLayouts(PinLockFragment fragment, int length) {
        // In noCodeMode only the PIN layout toggles, visible once at least one digit is typed.
        if (fragment.noCodeMode) {
            View pin = fragment.pinLayout;
            if (length > 0) {
                pin.setVisibility(View.VISIBLE);
            } else {
                pin.setVisibility(View.GONE);
            }
        } else {
            if (length > 0) {
                fragment.fingerprintLayout.setVisibility(View.GONE);
                fragment.pinLayout.setVisibility(View.VISIBLE);
                fragment.pinLayout.setEnabled(true);
            } else {
                // With no digits, the fingerprint layout shows only if both pinEnabled and
                // fingerprintAvailable hold; for example pinEnabled true and no hardware leaves
                // the PIN layout visible but disabled.
                if (fragment.pinEnabled && fragment.fingerprintAvailable) {
                    fragment.fingerprintLayout.setVisibility(View.VISIBLE);
                    fragment.pinLayout.setVisibility(View.GONE);
                } else {
                    fragment.fingerprintLayout.setVisibility(View.GONE);
                    fragment.pinLayout.setVisibility(View.VISIBLE);
                }
                fragment.pinLayout.setEnabled(false);
            }
        }
    }
}
