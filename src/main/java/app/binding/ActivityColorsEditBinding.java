/*
 * Binds the colour editing screen's list and its three floating action buttons to fields. The
 * fields are filled once, when bind looks up their ids under the root that inflate creates from
 * the layout id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Views of activity_colors_edit (2131558434), under the names ColorsEditActivity uses.
 */
public final class ActivityColorsEditBinding {

    @NonNull
    private final CoordinatorLayout rootView;
    @NonNull
    public final FloatingActionButton addButton;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final FloatingActionButton fab;
    @NonNull
    public final FloatingActionButton thirdButton;

    public ActivityColorsEditBinding(@NonNull CoordinatorLayout rootView, @NonNull FloatingActionButton addButton, @NonNull RecyclerView recyclerView, @NonNull FloatingActionButton fab, @NonNull FloatingActionButton thirdButton) {
        this.rootView = rootView;
        this.addButton = addButton;
        this.recyclerView = recyclerView;
        this.fab = fab;
        this.thirdButton = thirdButton;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityColorsEditBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(2131558434, null, false));
    }

    @NonNull
    public static ActivityColorsEditBinding bind(@NonNull View root) {
        // Each find argument lands in the constructor slot at the same position. Because all three
        // buttons share the FloatingActionButton type, reordering these ids would hand the wrong
        // button to addButton, fab or thirdButton without failing at compile time.
        return new ActivityColorsEditBinding((CoordinatorLayout) root,
                RequiredViews.find(root, 2131361868),
                RequiredViews.find(root, 2131361995),
                RequiredViews.find(root, 2131362031),
                RequiredViews.find(root, 2131362477));
    }
}
