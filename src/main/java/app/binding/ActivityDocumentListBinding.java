/*
 * Collects the document list screen's views as fields: the banner holder, two lists, two spinners
 * with their shared row, the count and empty texts, and a message view. inflate builds the tree
 * from the layout id. bind then looks up the nine children under the root in the order the
 * constructor declares them. The constructor only stores them, so bind and the parameter list must
 * change together when the layout does.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of activity_document_list (0x7f0d0028). headerFrame (banner holder), list
 * (subcategories) and documentList are DocumentListActivity's names; categorySpinner is the folder
 * spinner, categoryListSpinner the sort spinner and parentBox their row.
 */
public final class ActivityDocumentListBinding {

    @NonNull
    private final CoordinatorLayout rootView;
    @NonNull
    public final FrameLayout headerFrame;
    /**
     * Typed as plain View, so callers can use only View methods on it, such as setting visibility,
     * without a cast.
     */
    @NonNull
    public final View dataMessage;
    @NonNull
    public final RecyclerView list;
    @NonNull
    public final Spinner categorySpinner;
    @NonNull
    public final LinearLayout parentBox;
    @NonNull
    public final Spinner categoryListSpinner;
    @NonNull
    public final TextView listDocumentCount;
    @NonNull
    public final TextView listDocumentEmpty;
    @NonNull
    public final RecyclerView documentList;

    public ActivityDocumentListBinding(@NonNull CoordinatorLayout rootView,
            @NonNull FrameLayout headerFrame, @NonNull View dataMessage, @NonNull RecyclerView list,
            @NonNull Spinner categorySpinner, @NonNull LinearLayout parentBox,
            @NonNull Spinner categoryListSpinner, @NonNull TextView listDocumentCount,
            @NonNull TextView listDocumentEmpty, @NonNull RecyclerView documentList) {
        this.rootView = rootView;
        this.headerFrame = headerFrame;
        this.dataMessage = dataMessage;
        this.list = list;
        this.categorySpinner = categorySpinner;
        this.parentBox = parentBox;
        this.categoryListSpinner = categoryListSpinner;
        this.listDocumentCount = listDocumentCount;
        this.listDocumentEmpty = listDocumentEmpty;
        this.documentList = documentList;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDocumentListBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(2131558440, null, false));
    }

    @NonNull
    public static ActivityDocumentListBinding bind(@NonNull View root) {
        // Two RecyclerViews, two Spinners and two TextViews share types. The order of ids is
        // therefore all that ties list to documentList, categorySpinner to categoryListSpinner,
        // and the count text to the empty text, and a swap would compile and run.
        return new ActivityDocumentListBinding((CoordinatorLayout) root,
                RequiredViews.find(root, 2131361866),
                RequiredViews.find(root, 2131361946),
                RequiredViews.find(root, 2131361947),
                RequiredViews.find(root, 2131362152),
                RequiredViews.find(root, 2131362153),
                RequiredViews.find(root, 2131362154),
                RequiredViews.find(root, 2131362221),
                RequiredViews.find(root, 2131362342),
                RequiredViews.find(root, 2131362423));
    }
}
