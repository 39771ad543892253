/*
 * Adapts reportFullyDrawn to ResultSupplier: get reports the activity as fully drawn and always
 * returns null.
 */
package app.dispatch;

import app.function.ResultSupplier;

public final class FullyDrawnCallback implements ResultSupplier {
    public final BaseComponentActivity activity;

    public FullyDrawnCallback(BaseComponentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object get() {
        this.activity.reportFullyDrawn();
        return null;
    }
}
