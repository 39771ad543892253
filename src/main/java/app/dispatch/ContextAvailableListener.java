/*
 * Forwards a context-available event to one of two activity hooks chosen by kind. Kind 0 restores
 * the activity's saved state, and any other kind passes the activity, cast to l_2, to l_2.r. The
 * context argument is never used.
 */
package app.dispatch;

import android.content.Context;

import app.context.ContextListener;

public final class ContextAvailableListener implements ContextListener {
    public final int kind;
    public final BaseComponentActivity activity;

    public ContextAvailableListener(BaseComponentActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        int kind = this.kind;
        BaseComponentActivity activity = this.activity;
        switch (kind) {
            case 0:
                BaseComponentActivity.restoreSavedState(activity);
                return;
            default:
                androidx.fragment.app.l_2.r((androidx.fragment.app.l_2) activity);
                return;
        }
    }
}
