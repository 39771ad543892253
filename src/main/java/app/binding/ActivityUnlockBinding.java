package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Views of activity_unlock (2131558449), the unlock screen.
 */
public final class ActivityUnlockBinding {

    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final FrameLayout containerFragment;

    public ActivityUnlockBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout containerFragment) {
        this.rootView = rootView;
        this.containerFragment = containerFragment;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUnlockBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(2131558449, null, false));
    }

    @NonNull
    public static ActivityUnlockBinding bind(@NonNull View root) {
        return new ActivityUnlockBinding((ConstraintLayout) root,
                RequiredViews.find(root, work.opale.mydocs.R.id.container_fragment));
    }
}
