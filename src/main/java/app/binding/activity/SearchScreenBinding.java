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
 * Holds eight views, each final and set once. headerDivider and filterTypeSpinner are typed only
 * as View, so anything beyond View methods needs a cast by the caller.
 */
public final class SearchScreenBinding {
    public final FrameLayout searchBackButton;
    public final ImageView searchQueryText;
    public final EditText searchHeader;
    public final View headerDivider;
    public final RecyclerView resultsList;
    public final ImageButton clearSearchButton;
    public final Spinner reportsSpinner;
    public final View filterTypeSpinner;

    // root and bookPaintsSpinner are accepted but not stored
    public SearchScreenBinding(
            CoordinatorLayout root,
            FrameLayout searchBackButton,
            ImageView searchQueryText,
            EditText searchHeader,
            View headerDivider,
            RecyclerView resultsList,
            ImageButton clearSearchButton,
            Spinner reportsSpinner,
            View filterTypeSpinner,
            int bookPaintsSpinner
    ) {
        // Arguments are stored without null checks, so a null view shows up only when that field
        // is used.
        this.searchBackButton = searchBackButton;
        this.searchQueryText = searchQueryText;
        this.searchHeader = searchHeader;
        this.headerDivider = headerDivider;
        this.resultsList = resultsList;
        this.clearSearchButton = clearSearchButton;
        this.reportsSpinner = reportsSpinner;
        this.filterTypeSpinner = filterTypeSpinner;
    }

}
