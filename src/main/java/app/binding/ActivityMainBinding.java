/*
 * Gives the home screen its views as fields: titles and texts, buttons, two lists, a scroll footer
 * and the layouts around them. inflate creates the tree from the layout id. bind resolves fourteen
 * children by numeric id in parameter order, while the constructor itself finds loadingView and
 * emptyView through named R.id values. Because of that split, anyone calling the constructor
 * directly must pass a root that still contains those two views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import work.opale.mydocs.R;

/**
 * Views of the home layout (activity_main, 0x7f0d002b), under the names MainActivity uses.
 */
public final class ActivityMainBinding {

    @NonNull
    private final CoordinatorLayout rootView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final FrameLayout frame;
    @NonNull
    public final Button actionView;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView detailText;
    @NonNull
    public final RecyclerView listContainer;
    @NonNull
    public final Button iconView;
    @NonNull
    public final Button secondIconView;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final NestedScrollView footer;
    @NonNull
    public final TextView summaryText;
    @NonNull
    public final LinearLayoutCompat rootLayout;
    @NonNull
    public final RecyclerView rowsLayout;
    /** A Button in the layout (Backup shortcut). */
    @NonNull
    public final TextView labelText;
    /** Loading bar, hidden once the document list arrives (ListUpdateObserver). */
    @NonNull
    public final View loadingView;
    /** Shown while the document list is empty (ListUpdateObserver). */
    @NonNull
    public final TextView emptyView;

    /**
     * labelText is declared as TextView, so a Button fits that slot because Button is a TextView
     * subclass.
     */
    public ActivityMainBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView titleText,
            @NonNull FrameLayout frame, @NonNull Button actionView, @NonNull TextView subtitleText,
            @NonNull TextView detailText, @NonNull RecyclerView listContainer,
            @NonNull Button iconView, @NonNull Button secondIconView, @NonNull TextView dateText,
            @NonNull NestedScrollView footer, @NonNull TextView summaryText,
            @NonNull LinearLayoutCompat rootLayout, @NonNull RecyclerView rowsLayout,
            @NonNull TextView labelText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.frame = frame;
        this.actionView = actionView;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.listContainer = listContainer;
        this.iconView = iconView;
        this.secondIconView = secondIconView;
        this.dateText = dateText;
        this.footer = footer;
        this.summaryText = summaryText;
        this.rootLayout = rootLayout;
        this.rowsLayout = rowsLayout;
        this.labelText = labelText;
        // Both lookups search the rootView parameter, the same tree bind received. They are the
        // only lookups done inside the constructor rather than in bind.
        this.loadingView = RequiredViews.find(rootView, R.id.loadingView);
        this.emptyView = RequiredViews.find(rootView, R.id.emptyView);
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // The layout id is written in hex here, unlike in the sibling bindings, but it is passed
        // the same way, with no parent and no attachment.
        return bind(inflater.inflate(0x7f0d002b, null, false));
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View root) {
        // Six TextView slots, three Button slots and two RecyclerView slots are told apart only by
        // position. Because Button extends TextView, a button's id placed in a TextView slot would
        // also bind without error.
        return new ActivityMainBinding((CoordinatorLayout) root,
                RequiredViews.find(root, 2131361799),
                RequiredViews.find(root, 2131361866),
                RequiredViews.find(root, 2131361869),
                RequiredViews.find(root, 2131361882),
                RequiredViews.find(root, 2131361908),
                RequiredViews.find(root, 2131361947),
                RequiredViews.find(root, 2131362035),
                RequiredViews.find(root, 2131362192),
                RequiredViews.find(root, 2131362221),
                RequiredViews.find(root, 2131362237),
                RequiredViews.find(root, 2131362342),
                RequiredViews.find(root, 2131362421),
                RequiredViews.find(root, 2131362423),
                RequiredViews.find(root, 2131362467));
    }
}
