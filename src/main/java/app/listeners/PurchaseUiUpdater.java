/*
 * Applies one of three UI states to RemoveAdsActivity's view binding, chosen by the action code.
 * BillingCallbacks queues it with runOnUiThread, passing 0 for a cancelled purchase, 1 for an
 * acknowledged one and 2 once product details arrive. Any value other than 0 or 1 takes the price
 * branch.
 */
package app.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import work.opale.mydocs.R;
import work.opale.mydocs.RemoveAdsActivity;

public final class PurchaseUiUpdater implements Runnable {

    public final int action;
    public final RemoveAdsActivity activity;

    public PurchaseUiUpdater(RemoveAdsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (action) {
            // Cases 0 and 1 each leave exactly one of the three status texts visible.
            case 0:
                ((TextView) activity.viewBinding.purchasedText).setVisibility(View.GONE);
                ((TextView) activity.viewBinding.errorText).setVisibility(View.GONE);
                ((TextView) activity.viewBinding.cancelledText).setVisibility(View.VISIBLE);
                break;
            case 1:
                // Hide the buy button
                ((Button) activity.viewBinding.buyButton).setVisibility(View.GONE);

                ((TextView) activity.viewBinding.purchasedText).setVisibility(View.VISIBLE);
                ((TextView) activity.viewBinding.errorText).setVisibility(View.GONE);
                ((TextView) activity.viewBinding.cancelledText).setVisibility(View.GONE);
                break;
            default:
                // List found, update UI
                ((Button) activity.viewBinding.buyButton).setEnabled(true);
                // This needs billingListener to hold product details with a one-time offer;
                // onProductDetailsResponse stores them just before posting this action.
                String productPrice = activity.billingListener.getOneTimePurchaseOfferDetails().getFormattedPrice();
                String prefix = activity.getString(R.string.remove_ads);
                // For example, if the string reads Remove ads and the price is $1.99, the button
                // text becomes Remove ads - $1.99.
                String offerString = prefix + " - " + productPrice;

                ((Button) activity.viewBinding.buyButton).setText(offerString);
                break;
        }
    }

}
