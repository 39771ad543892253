package app.dispatch;

import androidx.lifecycle.ViewModelStore;

/**
 * Pairs a state object with its ViewModelStore. Both fields start out null.
 */
public final class StateHolder {
    public Object state;
    public ViewModelStore store;
}
