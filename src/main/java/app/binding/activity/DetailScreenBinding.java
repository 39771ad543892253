package app.binding.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

/**
 * Final holder for the detail screen's views plus one plain int, bookPaintsSpinner, which is not a
 * view.
 */
public final class DetailScreenBinding {
    public final int bookPaintsSpinner;
    public final CoordinatorLayout root;
    public final FrameLayout addButton;
    public final Button editButton;
    public final Button deleteButton;
    public final Button saveButton;
    public final ImageView authorText;
    public final Spinner commentInput;
    /**
     * Types decide what each field holds: yearText is a MaterialCardView, commentInput a Spinner
     * and topPaintsList a NestedScrollView.
     */
    public final MaterialCardView yearText;
    public final EditText titlePaintsLabel;
    public final LinearLayout colorsLabel;
    public final RecyclerView topColorsList;
    public final NestedScrollView topPaintsList;
    public final TextView emptyText;
    public final TextView reportsSpinner;
    public final RecyclerView filterTypeSpinner;

    /**
     * bookPaintsSpinner is the first field declared but the last argument taken, so callers pass
     * it after filterTypeSpinner. Several arguments share a type (three Buttons, two TextViews,
     * two RecyclerViews). A swap among them compiles and binds the wrong view.
     */
    public DetailScreenBinding(
            CoordinatorLayout root,
            FrameLayout addButton,
            Button editButton,
            Button deleteButton,
            Button saveButton,
            ImageView authorText,
            Spinner commentInput,
            MaterialCardView yearText,
            EditText titlePaintsLabel,
            LinearLayout colorsLabel,
            RecyclerView topColorsList,
            NestedScrollView topPaintsList,
            TextView emptyText,
            TextView reportsSpinner,
            RecyclerView filterTypeSpinner,
            int bookPaintsSpinner
    ) {
        this.bookPaintsSpinner = bookPaintsSpinner;
        this.root = root;
        this.addButton = addButton;
        this.editButton = editButton;
        this.deleteButton = deleteButton;
        this.saveButton = saveButton;
        this.authorText = authorText;
        this.commentInput = commentInput;
        this.yearText = yearText;
        this.titlePaintsLabel = titlePaintsLabel;
        this.colorsLabel = colorsLabel;
        this.topColorsList = topColorsList;
        this.topPaintsList = topPaintsList;
        this.emptyText = emptyText;
        this.reportsSpinner = reportsSpinner;
        this.filterTypeSpinner = filterTypeSpinner;
    }

}
