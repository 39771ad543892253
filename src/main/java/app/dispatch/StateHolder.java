package app.dispatch;

import androidx.lifecycle.f0_2;

/**
 * Pairs a state object with its f0_2 store. Both fields start out null.
 */
public final class StateHolder {
    public Object state;
    public f0_2 store;
}
