/*
 * Holds the views of one of two detail layouts chosen by kind. inflate inflates the layout for
 * that kind and passes it to bind; bind can also be called on a tree that is already inflated.
 * bind looks up each view by id through RequiredViews.find and passes the results by position to
 * the constructor, which only assigns the fields. Because every field is final, a binding never
 * changes after it is built. Callers reach the views through getRoot or the public fields.
 */
package app.binding.activity;

import android.view.View;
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

import app.binding.RequiredViews;

import com.google.android.material.card.MaterialCardView;

/**
 * Views of the document add (0x7f0d0026, kind 0) and edit (0x7f0d0027, kind 1) layouts, which
 * differ only in one required view (2131361870 / 2131361871), under the activities' names.
 */
public final class DetailScreenBinding {
    /**
     * Stored exactly as passed, so it can hold a value other than 0 or 1. bind and inflate treat
     * every non-zero kind the same as 1.
     */
    public final int kind;
    public final CoordinatorLayout root;
    public final FrameLayout headerFrame;
    public final Button primaryButton;
    public final Button secondaryButton;
    public final Button tertiaryButton;
    public final ImageView coverImage;
    public final Spinner typeSpinner;
    public final MaterialCardView infoCard;
    public final EditText noteInput;
    public final LinearLayout chipGroup;
    public final RecyclerView primaryList;
    public final NestedScrollView scrollView;
    /** Shown while the page strip is empty. */
    public final TextView emptyThumbnailsView;
    /** Shown while the checklist is empty. */
    public final TextView emptyAttachmentsView;
    public final RecyclerView secondaryList;

    /**
     * Several arguments share a type (three Buttons, two TextViews, two RecyclerViews). A swap
     * among them compiles and binds the wrong view.
     */
    public DetailScreenBinding(
            CoordinatorLayout root,
            FrameLayout headerFrame,
            Button primaryButton,
            Button secondaryButton,
            Button tertiaryButton,
            ImageView coverImage,
            Spinner typeSpinner,
            MaterialCardView infoCard,
            EditText noteInput,
            LinearLayout chipGroup,
            RecyclerView primaryList,
            NestedScrollView scrollView,
            TextView emptyThumbnailsView,
            TextView emptyAttachmentsView,
            RecyclerView secondaryList,
            int kind
    ) {
        this.kind = kind;
        this.root = root;
        this.headerFrame = headerFrame;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.coverImage = coverImage;
        this.typeSpinner = typeSpinner;
        this.infoCard = infoCard;
        this.noteInput = noteInput;
        this.chipGroup = chipGroup;
        this.primaryList = primaryList;
        this.scrollView = scrollView;
        this.emptyThumbnailsView = emptyThumbnailsView;
        this.emptyAttachmentsView = emptyAttachmentsView;
        this.secondaryList = secondaryList;
    }

    /**
     * Returns the CoordinatorLayout that bind cast from its root argument, which is the top of the
     * tree the fields were found in.
     */
    public CoordinatorLayout getRoot() {
        return root;
    }

    /**
     * Any kind other than 0 inflates 2131558439, so kind 1 and kind 5 both pick it. A null parent
     * with attachToRoot false leaves the tree detached and without parent layout params. The
     * caller must attach getRoot() itself, for example through setContentView.
     */
    public static DetailScreenBinding inflate(android.view.LayoutInflater inflater, int kind) {
        return bind(inflater.inflate(kind == 0 ? 2131558438 : 2131558439, null, false), kind);
    }

    /** kind 0 is the add layout, 1 the edit layout; the views checked but not kept must exist too. */
    public static DetailScreenBinding bind(View root, int kind) {
        // These three lookups run before any kept view is found, and their results are discarded.
        // The first depends on kind the same way inflate does, so any non-zero kind looks up
        // 2131361871.
        RequiredViews.find(root, kind == 0 ? 2131361870 : 2131361871);
        RequiredViews.find(root, 2131362060);
        RequiredViews.find(root, 2131362557);
        // The cast throws ClassCastException if root is not a CoordinatorLayout. Arguments are
        // matched by position, so the id order must follow the constructor's parameter order. For
        // example, the three ids after 2131361866 (2131361873, 2131361874, 2131361875) become the
        // primary, secondary and tertiary buttons.
        return new DetailScreenBinding((CoordinatorLayout) root,
                RequiredViews.find(root, 2131361866),
                RequiredViews.find(root, 2131361873),
                RequiredViews.find(root, 2131361874),
                RequiredViews.find(root, 2131361875),
                RequiredViews.find(root, 2131361876),
                RequiredViews.find(root, 2131361957),
                RequiredViews.find(root, 2131361987),
                RequiredViews.find(root, 2131362055),
                RequiredViews.find(root, 2131362110),
                RequiredViews.find(root, 2131362117),
                RequiredViews.find(root, 2131362236),
                RequiredViews.find(root, 2131362345),
                RequiredViews.find(root, 2131362349),
                RequiredViews.find(root, 2131362558),
                kind);
    }
}
