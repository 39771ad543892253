/*
 * Binds a security settings layout: one fragment container and three switches. inflate creates the
 * tree unattached, and bind resolves each child by id through RequiredViews.find. A missing view
 * makes bind fail with that view's resource name. The root must be a CoordinatorLayout for the
 * cast in bind to succeed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Views of activity_security (2131558447), under the names SecurityActivity uses.
 */
public final class ActivitySecurityBinding {

    @NonNull
    private final CoordinatorLayout rootView;
    @NonNull
    public final FrameLayout containerFragment;
    @NonNull
    public final SwitchCompat securityFingerprintFirstSwitch;
    @NonNull
    public final SwitchCompat securityFingerprintSwitch;
    @NonNull
    public final SwitchCompat securityPinSwitch;

    /**
     * Only stores the references; no lookup or check happens here.
     */
    public ActivitySecurityBinding(@NonNull CoordinatorLayout rootView, @NonNull FrameLayout containerFragment, @NonNull SwitchCompat securityFingerprintFirstSwitch, @NonNull SwitchCompat securityFingerprintSwitch, @NonNull SwitchCompat securityPinSwitch) {
        this.rootView = rootView;
        this.containerFragment = containerFragment;
        this.securityFingerprintFirstSwitch = securityFingerprintFirstSwitch;
        this.securityFingerprintSwitch = securityFingerprintSwitch;
        this.securityPinSwitch = securityPinSwitch;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySecurityBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching, so the returned root stays detached
        // until the caller adds it.
        return bind(inflater.inflate(2131558447, null, false));
    }

    @NonNull
    public static ActivitySecurityBinding bind(@NonNull View root) {
        // The container is found through the generated R constant and the switches through literal
        // ids. The argument order must follow the constructor: fingerprint-first switch,
        // fingerprint switch, then PIN switch.
        return new ActivitySecurityBinding((CoordinatorLayout) root,
                RequiredViews.find(root, work.opale.mydocs.R.id.container_fragment),
                RequiredViews.find(root, 2131362122),
                RequiredViews.find(root, 2131362123),
                RequiredViews.find(root, 2131362401));
    }
}
