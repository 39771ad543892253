/*
 * Holds the views of the category add and edit screens, set once by the constructor from views the
 * caller has already found; it does no inflation or lookup itself. The root is kept private and
 * read through getRoot, while the other views are public final fields.
 */
package app.binding.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of activity_category_add / activity_category_edit, under the names CategoryAddActivity and
 * CategoryEditActivity use. divider (the colour swatch) and footerView are typed only as View.
 */
public final class SearchScreenBinding {
    private final CoordinatorLayout rootView;
    public final FrameLayout contentFrame;
    public final ImageView iconImage;
    public final EditText searchInput;
    public final View divider;
    public final RecyclerView itemList;
    public final ImageButton clearButton;
    public final Spinner categorySpinner;
    public final View footerView;

    // layoutKind (0 add, 1 edit) is accepted but not stored
    public SearchScreenBinding(
            CoordinatorLayout root,
            FrameLayout contentFrame,
            ImageView iconImage,
            EditText searchInput,
            View divider,
            RecyclerView itemList,
            ImageButton clearButton,
            Spinner categorySpinner,
            View footerView,
            int layoutKind
    ) {
        // Fields are assigned in parameter order. Since layoutKind is dropped, nothing in a built
        // binding records which layout it came from.
        this.rootView = root;
        this.contentFrame = contentFrame;
        this.iconImage = iconImage;
        this.searchInput = searchInput;
        this.divider = divider;
        this.itemList = itemList;
        this.clearButton = clearButton;
        this.categorySpinner = categorySpinner;
        this.footerView = footerView;
    }

    /**
     * Returns the CoordinatorLayout given as the constructor's first argument. It is the only way
     * to reach the root, since rootView is private.
     */
    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
