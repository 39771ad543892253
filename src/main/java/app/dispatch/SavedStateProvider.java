/*
 * Produces a saved-state Bundle for one of three owner types chosen by kind: 0 uses
 * BaseComponentActivity.saveState, 1 calls l_2.s, and any other kind calls R on an o_2. The owner
 * must match its kind, or saveState throws ClassCastException.
 */
package app.dispatch;

import android.os.Bundle;

import app.state.StateSaver;

public final class SavedStateProvider implements StateSaver {
    public final int kind;
    public final Object owner;

    public SavedStateProvider(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Bundle saveState() {
        int kind = this.kind;
        Object owner = this.owner;
        switch (kind) {
            case 0:
                return BaseComponentActivity.saveState((BaseComponentActivity) owner);
            case 1:
                return androidx.fragment.app.l_2.s((androidx.fragment.app.l_2) owner);
            default:
                return ((androidx.fragment.app.o_2) owner).R();
        }
    }
}
