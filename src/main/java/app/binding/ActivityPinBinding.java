/*
 * Binds a PIN screen root to its single fragment container. inflate creates only the first of the
 * two layouts, so the other must be inflated by the caller and passed to bind. bind works for any
 * root that is a ConstraintLayout holding a container_fragment view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Views of activity_pin (2131558444) and activity_unlock (2131558449): the PIN screens, which hold
 * only the lock fragment.
 */
public final class ActivityPinBinding {

    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final FrameLayout containerFragment;

    public ActivityPinBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout containerFragment) {
        this.rootView = rootView;
        this.containerFragment = containerFragment;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPinBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(2131558444, null, false));
    }

    @NonNull
    public static ActivityPinBinding bind(@NonNull View root) {
        // The container is found by the named resource id, so the same lookup serves both layouts
        // as long as each uses that id.
        return new ActivityPinBinding((ConstraintLayout) root,
                RequiredViews.find(root, work.opale.mydocs.R.id.container_fragment));
    }
}
