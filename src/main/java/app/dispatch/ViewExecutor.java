/*
 * An Executor that can also be bound to a View through bindView.
 */
package app.dispatch;

import android.view.View;

import java.util.concurrent.Executor;

public interface ViewExecutor extends Executor {
    void bindView(View view);
}
