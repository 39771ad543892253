package app.pinlock;

import android.view.View;

/** Long press on the delete key of the lock screen: clears the whole code. */
public final class LockScreenLongClickListener implements View.OnLongClickListener {

    public final PinLockFragment fragment;

    public LockScreenLongClickListener(PinLockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View view) {
        fragment.codeView.clearCode();
        PinLockFragment.updateLayouts(fragment, 0);
        return true;
    }
}
