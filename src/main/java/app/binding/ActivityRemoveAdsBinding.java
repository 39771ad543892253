/*
 * Exposes the remove-ads screen's title, logo, offer panel, price, buttons and result texts as
 * fields, found by bind after inflate creates the tree from the layout id. Only the ten
 * constructor parameters come from ids. The constructor also sets four more fields to views it
 * already holds, so those fields are second names for looked-up views rather than separate views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Views of activity_remove_ads (0x7f0d002d), under RemoveAdsActivity's names. The billing
 * listeners name the buy button buyButton and the three hidden result texts purchasedText
 * (removeadsResult), errorText (removeadsQr) and cancelledText (removeadsRestore).
 */
public final class ActivityRemoveAdsBinding {

    @NonNull
    private final CoordinatorLayout rootView;
    @NonNull
    public final TextView removeadsTitle;
    @NonNull
    public final TextView removeadsQr;
    @NonNull
    public final Button removeadsPurchased;
    @NonNull
    public final TextView removeadsResult;
    @NonNull
    public final ImageView removeadsLogo;
    @NonNull
    public final LinearLayout removeadsOffer;
    @NonNull
    public final TextView removeadsPrice;
    @NonNull
    public final Button removeadsButton;
    @NonNull
    public final TextView removeadsRestore;
    @NonNull
    public final Button buyButton;
    @NonNull
    public final TextView purchasedText;
    @NonNull
    public final TextView errorText;
    @NonNull
    public final TextView cancelledText;

    public ActivityRemoveAdsBinding(@NonNull CoordinatorLayout rootView,
            @NonNull TextView removeadsTitle, @NonNull TextView removeadsQr,
            @NonNull Button removeadsPurchased, @NonNull TextView removeadsResult,
            @NonNull ImageView removeadsLogo, @NonNull LinearLayout removeadsOffer,
            @NonNull TextView removeadsPrice, @NonNull Button removeadsButton,
            @NonNull TextView removeadsRestore) {
        this.rootView = rootView;
        this.removeadsTitle = removeadsTitle;
        this.removeadsQr = removeadsQr;
        this.removeadsPurchased = removeadsPurchased;
        this.removeadsResult = removeadsResult;
        this.removeadsLogo = removeadsLogo;
        this.removeadsOffer = removeadsOffer;
        this.removeadsPrice = removeadsPrice;
        this.removeadsButton = removeadsButton;
        this.removeadsRestore = removeadsRestore;
        // Each alias is assigned from a stored field, so each pair is the same object. A
        // visibility or text change made through purchasedText, errorText or cancelledText is the
        // same change on removeadsResult, removeadsQr or removeadsRestore.
        this.buyButton = removeadsButton;
        this.purchasedText = removeadsResult;
        this.errorText = removeadsQr;
        this.cancelledText = removeadsRestore;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRemoveAdsBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(2131558445, null, false));
    }

    @NonNull
    public static ActivityRemoveAdsBinding bind(@NonNull View root) {
        // Five TextView slots and two Button slots are distinguished only by position. Swapping
        // the ids of removeadsResult and removeadsQr would therefore also swap what purchasedText
        // and errorText show, with no error.
        return new ActivityRemoveAdsBinding((CoordinatorLayout) root,
                RequiredViews.find(root, 2131361807),
                RequiredViews.find(root, 2131361942),
                RequiredViews.find(root, 2131362003),
                RequiredViews.find(root, 2131362102),
                RequiredViews.find(root, 2131362233),
                RequiredViews.find(root, 2131362290),
                RequiredViews.find(root, 2131362397),
                RequiredViews.find(root, 2131362417),
                RequiredViews.find(root, 2131362527));
    }
}
