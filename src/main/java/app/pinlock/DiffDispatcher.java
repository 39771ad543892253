package app.pinlock;

import android.view.View;

import com.beautycoder.pflockscreen.views.PFCodeView;

/**
 * Listener of the lock screen's code view. In create mode (noCodeMode) a complete code shows the
 * next button; in login mode it is checked against the stored encoded PIN (savedCode) and the
 * result goes to the login listener.
 */
public final class DiffDispatcher implements PFCodeView.OnPFCodeListener {

    public final PinLockFragment fragment;

    public DiffDispatcher(PinLockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCodeCompleted(String code) {
        fragment.enteredCode = code;
        if (fragment.noCodeMode) {
            fragment.actionButton.setVisibility(View.VISIBLE);
            return;
        }
        boolean correct = PinLockFragment.encodeCode(code).equals(fragment.savedCode);
        if (fragment.lockListener != null) {
            if (correct) {
                fragment.lockListener.onCodeInputSuccessful();
            } else {
                fragment.lockListener.onPinLoginFailed();
            }
        }
        // starred: clear the code on a wrong PIN.
        if (!correct && fragment.lockConfig.starred) {
            fragment.codeView.clearCode();
        }
    }

    @Override
    public void onCodeNotCompleted(String code) {
        if (fragment.noCodeMode) {
            fragment.actionButton.setVisibility(View.INVISIBLE);
        }
    }
}
