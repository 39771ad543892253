/*
 * Holds typed references to the views of one inflated layout. inflate builds the view tree with no
 * parent and hands it to bind. bind looks up each child by resource id through RequiredViews.find
 * and passes the children, with the root, to the constructor. If any of the five ids is missing,
 * bind throws instead of returning a partly filled binding; a root that is not a CoordinatorLayout
 * fails the cast.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of activity_reorder (0x7f0d002e), under ReorderActivity's names (adView banner holder,
 * reorderempty, reorderList).
 */
public final class ActivityReorderBinding {

    /**
     * Kept private and reached only through getRoot.
     */
    @NonNull
    private final CoordinatorLayout rootView;
    @NonNull
    public final FrameLayout adView;
    @NonNull
    public final TextView loadingText;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final TextView reorderempty;
    @NonNull
    public final RecyclerView reorderList;

    /**
     * Stores the views it is given and does no lookup of its own; bind is the path that checks
     * each view exists.
     */
    public ActivityReorderBinding(@NonNull CoordinatorLayout rootView, @NonNull FrameLayout adView,
            @NonNull TextView loadingText, @NonNull ConstraintLayout contentLayout,
            @NonNull TextView reorderempty, @NonNull RecyclerView reorderList) {
        this.rootView = rootView;
        this.adView = adView;
        this.loadingText = loadingText;
        this.contentLayout = contentLayout;
        this.reorderempty = reorderempty;
        this.reorderList = reorderList;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityReorderBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the inflated root detached, so the caller
        // still has to add getRoot to a window or parent.
        return bind(inflater.inflate(2131558446, null, false));
    }

    @NonNull
    public static ActivityReorderBinding bind(@NonNull View root) {
        // The ids are passed in constructor order: banner holder, loading text, content layout,
        // empty text, list. Swapping two ids whose views share a type would bind the wrong views
        // without any error.
        return new ActivityReorderBinding((CoordinatorLayout) root,
                RequiredViews.find(root, 2131361866),
                RequiredViews.find(root, 2131362221),
                RequiredViews.find(root, 2131362236),
                RequiredViews.find(root, 2131362342),
                RequiredViews.find(root, 2131362423));
    }
}
