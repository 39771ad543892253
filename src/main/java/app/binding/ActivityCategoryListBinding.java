/*
 * Gives the category list screen direct fields for its banner holder, spinner, list and toggle
 * text. inflate creates the tree from the layout id without a parent, and bind resolves one id per
 * field. The constructor only stores what it is given, so all view lookups happen in bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of activity_category_list (2131558433), under the names CategoryListActivity uses.
 */
public final class ActivityCategoryListBinding {

    @NonNull
    private final CoordinatorLayout rootView;
    @NonNull
    public final FrameLayout adContainer;
    @NonNull
    public final Spinner spinner;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView toggleText;

    public ActivityCategoryListBinding(@NonNull CoordinatorLayout rootView, @NonNull FrameLayout adContainer, @NonNull Spinner spinner, @NonNull RecyclerView recyclerView, @NonNull TextView toggleText) {
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.spinner = spinner;
        this.recyclerView = recyclerView;
        this.toggleText = toggleText;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCategoryListBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(2131558433, null, false));
    }

    @NonNull
    public static ActivityCategoryListBinding bind(@NonNull View root) {
        // The ids are listed in the same order as the constructor's parameters, and the cast
        // throws ClassCastException if the given root is not a CoordinatorLayout.
        return new ActivityCategoryListBinding((CoordinatorLayout) root,
                RequiredViews.find(root, 2131361866),
                RequiredViews.find(root, 2131361957),
                RequiredViews.find(root, 2131362423),
                RequiredViews.find(root, 2131362582));
    }
}
