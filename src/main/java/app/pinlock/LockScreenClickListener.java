/*
 * One listener class serves four lock-screen controls, chosen by mode. The digit and delete keys
 * feed the fragment's code view and pass its returned value to updateLayouts. The fingerprint
 * control starts a fingerprint check whose result goes to the fragment's lock listener. The action
 * button finishes creating a new code, with an optional second entry to confirm it. It reads and
 * writes the fragment's enteredCode and pendingCode, which DiffDispatcher also sets when a code is
 * completed.
 */
package app.pinlock;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Click listener of the lock screen; mode 0 is the digit keys, 1 the delete key (the pin layout),
 * 2 the fingerprint layout and 3 the action ("next") button of create mode.
 */
public final class LockScreenClickListener implements View.OnClickListener {

    public final PinLockFragment fragment;
    public final int mode;
    /**
     * The fingerprint request in flight, kept so a second tap or the fragment's destruction can
     * cancel it; null before the first tap.
     */
    private CancellationSignal cancellationSignal;

    public LockScreenClickListener(PinLockFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        final PinLockFragment fragment = this.fragment;
        switch (mode) {
            case 0: {
                if (view instanceof TextView) {
                    String digit = ((TextView) view).getText().toString();
                    // Only single-character key labels count as digits; an empty or longer text is
                    // ignored.
                    if (digit.length() != 1) {
                        return;
                    }
                    PinLockFragment.updateLayouts(fragment, fragment.codeView.input(digit));
                }
                return;
            }
            case 1:
                PinLockFragment.updateLayouts(fragment, fragment.codeView.delete());
                return;
            case 2: {
                FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(fragment.requireContext());
                // Without fingerprint hardware or an enrolled finger the tap does nothing.
                if (!fingerprintManager.isHardwareDetected() || !fingerprintManager.hasEnrolledFingerprints()) {
                    return;
                }
                // A later tap cancels the running request before starting a new one; only a tap
                // with no request held adds the lifecycle observer, so the destroy hook is not
                // stacked on every tap.
                if (cancellationSignal != null) {
                    cancellationSignal.cancel();
                } else {
                    fragment.getLifecycle().addObserver(new LifecycleEventObserver() {
                        @Override
                        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                            if (event == Lifecycle.Event.ON_DESTROY && cancellationSignal != null) {
                                cancellationSignal.cancel();
                                cancellationSignal = null;
                            }
                        }
                    });
                }
                cancellationSignal = new CancellationSignal();
                // The callback forwards only success and failure; errors and help messages use the
                // library's empty defaults.
                fingerprintManager.authenticate(null, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                        if (fragment.lockListener != null) {
                            fragment.lockListener.onFingerprintSuccessful();
                        }
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        if (fragment.lockListener != null) {
                            fragment.lockListener.onFingerprintLoginFailed();
                        }
                    }
                }, null);
                return;
            }
            default: {
                // With confirmation on (pinned), the first code is kept and the user types it
                // again under the confirmation title (uuid); a different second code starts over.
                if (fragment.lockConfig.pinned && TextUtils.isEmpty(fragment.pendingCode)) {
                    fragment.pendingCode = fragment.enteredCode;
                    fragment.enteredCode = "";
                    fragment.codeView.clearCode();
                    fragment.titleView.setText(fragment.lockConfig.uuid);
                    return;
                }
                // Trace: a first code 1234 was kept as pendingCode; typing 1235 lands here, clears
                // pendingCode, reports the failure and restores the label title, so the user
                // starts again from the first entry.
                if (fragment.lockConfig.pinned && !fragment.enteredCode.equals(fragment.pendingCode)) {
                    fragment.pendingCode = "";
                    if (fragment.secondaryListener != null) {
                        fragment.secondaryListener.onNewCodeValidationFailed();
                    }
                    fragment.titleView.setText(fragment.lockConfig.label);
                    fragment.enteredCode = "";
                    fragment.codeView.clearCode();
                    return;
                }
                // Reached without confirmation, or when the second code matches; pendingCode is
                // cleared so the next creation starts fresh, and only the encoded code, never the
                // raw digits, goes to the listener.
                fragment.pendingCode = "";
                if (fragment.secondaryListener != null) {
                    fragment.secondaryListener.onCodeCreated(PinLockFragment.encodeCode(fragment.enteredCode));
                }
            }
        }
    }
}
