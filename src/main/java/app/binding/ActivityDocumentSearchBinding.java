/*
 * Holds the search screen's views as final fields, from the banner holder and scroll view to the
 * result list, the flexbox of category hits, and the result and count texts. inflate creates the
 * tree from the layout id, and bind fills the ten fields in one pass, with each find call
 * resolving one id under the root in constructor order. Nothing is looked up later. If the layout
 * changes, the ids here and the constructor parameters must change together.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;

/**
 * Views of activity_document_search (0x7f0d0029). newSnapshot (banner holder), colorChanges
 * (result list), taskChanges (results count) and fieldChanges (total count) are
 * DocumentSearchActivity's names.
 */
public final class ActivityDocumentSearchBinding {

    @NonNull
    private final CoordinatorLayout rootView;
    @NonNull
    public final FrameLayout newSnapshot;
    @NonNull
    public final FlexboxLayout flexSearchResult;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final TextView searchDocumentEmpty;
    @NonNull
    public final RecyclerView colorChanges;
    @NonNull
    public final LinearLayout categorySearchResult;
    @NonNull
    public final TextView fieldChanges;
    @NonNull
    public final LinearLayout documentSearchResult;
    @NonNull
    public final TextView taskChanges;

    public ActivityDocumentSearchBinding(@NonNull CoordinatorLayout rootView,
            @NonNull FrameLayout newSnapshot, @NonNull FlexboxLayout flexSearchResult,
            @NonNull ConstraintLayout contentLayout, @NonNull NestedScrollView scrollView,
            @NonNull TextView searchDocumentEmpty, @NonNull RecyclerView colorChanges,
            @NonNull LinearLayout categorySearchResult, @NonNull TextView fieldChanges,
            @NonNull LinearLayout documentSearchResult, @NonNull TextView taskChanges) {
        // The constructor does no lookups of its own, so whether each field holds the right view
        // depends entirely on bind's argument order.
        this.rootView = rootView;
        this.newSnapshot = newSnapshot;
        this.flexSearchResult = flexSearchResult;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
        this.searchDocumentEmpty = searchDocumentEmpty;
        this.colorChanges = colorChanges;
        this.categorySearchResult = categorySearchResult;
        this.fieldChanges = fieldChanges;
        this.documentSearchResult = documentSearchResult;
        this.taskChanges = taskChanges;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDocumentSearchBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing null as the parent means the root's layout params from the XML are not applied
        // until the caller attaches getRoot to a container.
        return bind(inflater.inflate(2131558441, null, false));
    }

    @NonNull
    public static ActivityDocumentSearchBinding bind(@NonNull View root) {
        // The two LinearLayout slots and the four TextView slots are told apart only by position.
        // Swapping the ids of fieldChanges and taskChanges, for example, would bind each to the
        // other's view without any error.
        return new ActivityDocumentSearchBinding((CoordinatorLayout) root,
                RequiredViews.find(root, 2131361866),
                RequiredViews.find(root, 2131361948),
                RequiredViews.find(root, 2131362236),
                RequiredViews.find(root, 2131362237),
                RequiredViews.find(root, 2131362346),
                RequiredViews.find(root, 2131362423),
                RequiredViews.find(root, 2131362453),
                RequiredViews.find(root, 2131362454),
                RequiredViews.find(root, 2131362455),
                RequiredViews.find(root, 2131362456));
    }
}
