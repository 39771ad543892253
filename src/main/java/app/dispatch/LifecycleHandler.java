/*
 * A lifecycle observer whose behaviour is chosen by kind at construction. Kind 0 acts on
 * ON_DESTROY, kind 1 on ON_STOP, kind 2 on whatever event arrives, and any other kind on
 * ON_CREATE, where on API 33 and up it sets up back dispatch. Every other event returns at once.
 */
package app.dispatch;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.window.OnBackInvokedDispatcher;

public final class LifecycleHandler implements androidx.lifecycle.t_2 {
    public final int kind;
    public final BaseComponentActivity activity;

    public LifecycleHandler(BaseComponentActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void d(androidx.lifecycle.v_2 lifecycleOwner, androidx.lifecycle.o_2 lifecycleEvent) {
        View viewPeekDecorView;
        switch (this.kind) {
            case 0:
                if (lifecycleEvent != androidx.lifecycle.o_2.ON_DESTROY) {
                    return;
                }
                // The context is cleared first, and the store call that follows is made only when
                // the destroy is not part of a configuration change.
                this.activity.mContextAwareHelper.context = null;
                if (!this.activity.isChangingConfigurations()) {
                    this.activity.getViewModelStore().a();
                }
                ((FullyDrawnExecutor) this.activity.mReportFullyDrawnExecutor).runPending();
                return;
            case 1:
                if (lifecycleEvent == androidx.lifecycle.o_2.ON_STOP) {
                    Window window = this.activity.getWindow();
                    if (window == null) {
                        viewPeekDecorView = null;
                    } else {
                        // peekDecorView returns null instead of creating a decor view, so a stop
                        // before any window content exists does nothing.
                        viewPeekDecorView = window.peekDecorView();
                    }
                    if (viewPeekDecorView != null) {
                        viewPeekDecorView.cancelPendingInputEvents();
                        return;
                    }
                    return;
                }
                return;
            case 2:
                BaseComponentActivity baseComponentActivity = this.activity;
                // Case 2 ignores the event. On the first event delivered, the view model store is
                // ensured and this observer is then passed to b on the lifecycle.
                baseComponentActivity.ensureViewModelStore();
                baseComponentActivity.getLifecycle().b(this);
                return;
            default:
                if (lifecycleEvent != androidx.lifecycle.o_2.ON_CREATE) {
                    return;
                }
                if (Build.VERSION.SDK_INT >= 33) {
                    BackPressedRegistry backPressedRegistry = this.activity.mOnBackPressedDispatcher;
                    // The owner is cast to BaseComponentActivity, so this kind works only on such
                    // an owner. Below API 33 the event is ignored.
                    OnBackInvokedDispatcher onBackInvokedDispatcherCreateDispatcher = BackDispatcherCompat.createDispatcher((BaseComponentActivity) lifecycleOwner);
                    backPressedRegistry.dispatcher = onBackInvokedDispatcherCreateDispatcher;
                    // After the new dispatcher is stored, updateEnabled runs again with the
                    // registry's current callback, so the callback is applied against that
                    // dispatcher.
                    backPressedRegistry.updateEnabled(backPressedRegistry.callback);
                    return;
                }
                return;
        }
    }
}
