/*
 * Builds the document viewer's binding in two levels. First the detail sheet is found under the
 * root and bound into its own RowHolder. Then the root-level no-pages panel, its text, the page
 * pager and its dots indicator are found, and everything is stored together. inflate supplies the
 * tree from the layout id. The sheet must be bound first because its RowHolder is a constructor
 * argument of the outer binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.binding.activity.RowHolder;

import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import work.opale.mydocs.util.HackyViewPager;

/**
 * Views of activity_document_viewer (0x7f0d002a): buttonIds is the detail sheet (its own
 * binding, RowHolder), layoutIds the page pager, tintIds its dots, checkBoxIds the "no pages"
 * panel and textIds its text.
 */
public final class ActivityDocumentViewerBinding {

    @NonNull
    private final CoordinatorLayout rootView;
    @NonNull
    public final RowHolder buttonIds;
    @NonNull
    public final LinearLayout checkBoxIds;
    @NonNull
    public final TextView textIds;
    @NonNull
    public final HackyViewPager layoutIds;
    @NonNull
    public final WormDotsIndicator tintIds;

    public ActivityDocumentViewerBinding(@NonNull CoordinatorLayout rootView,
            @NonNull RowHolder buttonIds, @NonNull LinearLayout checkBoxIds,
            @NonNull TextView textIds, @NonNull HackyViewPager layoutIds,
            @NonNull WormDotsIndicator tintIds) {
        this.rootView = rootView;
        this.buttonIds = buttonIds;
        this.checkBoxIds = checkBoxIds;
        this.textIds = textIds;
        this.layoutIds = layoutIds;
        this.tintIds = tintIds;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDocumentViewerBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(2131558442, null, false));
    }

    @NonNull
    public static ActivityDocumentViewerBinding bind(@NonNull View root) {
        // The sheet's children are searched under the sheet view rather than the root, so an id
        // that also occurs elsewhere in the tree resolves to the copy inside the sheet.
        View sheet = RequiredViews.find(root, 2131361911);
        // The cast requires the sheet to be a CoordinatorLayout. The explicit type arguments on
        // three of the find calls fix the returned type for those slots instead of leaving it to
        // inference.
        RowHolder sheetBinding = new RowHolder((CoordinatorLayout) sheet,
                RequiredViews.find(sheet, 2131361910),
                RequiredViews.<androidx.cardview.widget.CardView>find(sheet, 2131361950),
                RequiredViews.find(sheet, 2131361956),
                RequiredViews.<androidx.cardview.widget.CardView>find(sheet, 2131361987),
                RequiredViews.find(sheet, 2131362011),
                RequiredViews.find(sheet, 2131362025),
                RequiredViews.find(sheet, 2131362056),
                RequiredViews.find(sheet, 2131362115),
                RequiredViews.find(sheet, 2131362190),
                RequiredViews.find(sheet, 2131362196),
                RequiredViews.find(sheet, 2131362197),
                RequiredViews.find(sheet, 2131362292),
                RequiredViews.<androidx.appcompat.widget.LinearLayoutCompat>find(sheet, 2131362553),
                RequiredViews.find(sheet, 2131362554));
        // The four remaining root-level ids fill the outer constructor after sheetBinding, in
        // parameter order.
        return new ActivityDocumentViewerBinding((CoordinatorLayout) root, sheetBinding,
                RequiredViews.find(root, 2131362343),
                RequiredViews.find(root, 2131362344),
                RequiredViews.find(root, 2131362601),
                RequiredViews.find(root, 2131362617));
    }
}
