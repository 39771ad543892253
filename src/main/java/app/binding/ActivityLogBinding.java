/*
 * Binds the log screen's root and its three buttons to fields. inflate uses the named layout
 * resource rather than a numeric id, and bind fills the buttons in constructor order.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Views of activity_log (LogActivity's own layout; the TextView 2131362259 is only checked).
 */
public final class ActivityLogBinding {

    @NonNull
    private final CoordinatorLayout rootView;
    @NonNull
    public final Button first;
    @NonNull
    public final Button second;
    @NonNull
    public final Button third;

    public ActivityLogBinding(@NonNull CoordinatorLayout rootView, @NonNull Button first, @NonNull Button second, @NonNull Button third) {
        this.rootView = rootView;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLogBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(work.opale.mydocs.R.layout.activity_log, null, false));
    }

    @NonNull
    public static ActivityLogBinding bind(@NonNull View root) {
        // The return value is dropped. No field keeps this view, and the three buttons below are
        // bound independently of it.
        RequiredViews.find(root, 2131362259);
        // first, second and third are all typed Button, so only their position here decides which
        // view each name gets.
        return new ActivityLogBinding((CoordinatorLayout) root,
                RequiredViews.find(root, 2131361992),
                RequiredViews.find(root, 2131362453),
                RequiredViews.find(root, 2131362548));
    }
}
