/*
 * Holds typed references to the bookmark screen's views so the activity can reach them as fields
 * instead of searching the tree again. inflate builds the view tree from the layout id and hands
 * the root to bind. bind looks up each child id once and passes the results to the constructor in
 * parameter order. getRoot returns the top view for the caller to install as content.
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
 * Views of activity_bookmark (0x7f0d001e). contentFrame is the document list and buttonIds the
 * banner holder, as BookmarkActivity names them.
 */
public final class ActivityBookmarkBinding {

    @NonNull
    private final CoordinatorLayout rootView;
    @NonNull
    public final FrameLayout buttonIds;
    @NonNull
    public final TextView loadingText;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final RecyclerView contentFrame;

    public ActivityBookmarkBinding(@NonNull CoordinatorLayout rootView, @NonNull FrameLayout buttonIds,
            @NonNull TextView loadingText, @NonNull ConstraintLayout contentLayout,
            @NonNull TextView emptyText, @NonNull RecyclerView contentFrame) {
        this.rootView = rootView;
        this.buttonIds = buttonIds;
        this.loadingText = loadingText;
        this.contentLayout = contentLayout;
        this.emptyText = emptyText;
        this.contentFrame = contentFrame;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating with a null parent and attachToRoot false leaves the tree detached, so the
        // caller attaches getRoot itself; the root's layout params from the XML are not resolved
        // against any parent here.
        return bind(inflater.inflate(2131558430, null, false));
    }

    @NonNull
    public static ActivityBookmarkBinding bind(@NonNull View root) {
        return new ActivityBookmarkBinding((CoordinatorLayout) root,
                RequiredViews.find(root, 2131361866),
                RequiredViews.find(root, 2131362221),
                RequiredViews.find(root, 2131362236),
                RequiredViews.find(root, 2131362342),
                RequiredViews.find(root, 2131362423));
    }
}
