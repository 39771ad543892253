/*
 * Handles the callbacks of five Play Billing listener interfaces for RemoveAdsActivity. Once the
 * client connects, the in-app product is queried, and its details are stored on the activity
 * before the buy button is enabled. Purchases from the buy flow or from a purchases query go to
 * the activity's acknowledgePurchase. An OK acknowledgement marks the app as pro in AppPrefs and
 * then shows the purchased state. Most UI changes are queued as PurchaseUiUpdater actions with
 * runOnUiThread, but the error path of onPurchasesUpdated sets visibility directly.
 */
package app.listeners;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.Collections;
import java.util.List;

import app.files.AppPrefs;
import work.opale.mydocs.RemoveAdsActivity;

public final class BillingCallbacks implements PurchasesUpdatedListener, PurchasesResponseListener,
        AcknowledgePurchaseResponseListener, ProductDetailsResponseListener, BillingClientStateListener {

    public final RemoveAdsActivity activity;

    public BillingCallbacks(RemoveAdsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List list) {
        RemoveAdsActivity activity = this.activity;
        // getClass throws NullPointerException at once if the activity field is null.
        activity.getClass();
        int responseCode = billingResult.getResponseCode();
        // An OK code with a null list fails this test and falls through to the error branch.
        if (responseCode == BillingClient.BillingResponseCode.OK && list != null) {
            // Each returned purchase is handed to acknowledgePurchase with no state check here,
            // unlike onQueryPurchasesResponse.
            for (Purchase purchase : (List<Purchase>) list) {
                activity.acknowledgePurchase(purchase);
            }
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Buy process cancelled
            activity.runOnUiThread(new PurchaseUiUpdater(activity, 0));
        } else {
            // Not OK
            ((TextView) activity.viewBinding.purchasedText).setVisibility(View.GONE);
            ((TextView) activity.viewBinding.errorText).setVisibility(View.VISIBLE);
            ((TextView) activity.viewBinding.cancelledText).setVisibility(View.GONE);
        }
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        RemoveAdsActivity activity = this.activity;
        activity.getClass();
        // A non-OK result ignores the list entirely.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            for (Purchase purchase : (List<Purchase>) list) {
                // Only purchases that are PURCHASED and not yet acknowledged are acknowledged, so
                // pending and already acknowledged ones are skipped.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    if (!purchase.isAcknowledged()) {
                        activity.acknowledgePurchase(purchase);
                    }
                }
            }
        }
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        RemoveAdsActivity activity = this.activity;
        activity.getClass();
        // Only an OK result sets the pro flag; a failed acknowledgement changes neither the prefs
        // nor the UI.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // The flag is stored before the UI change is queued, so it does not depend on the
            // updater running.
            AppPrefs.setProVersion(true);
            activity.runOnUiThread(new PurchaseUiUpdater(activity, 1));
        }
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
        RemoveAdsActivity activity = this.activity;
        activity.getClass();
        // Only whether any details came back is checked, not the response code; the query asks for
        // one product, so the first entry is the one kept.
        if (!list.isEmpty()) {
            activity.billingListener = list.get(0);
            // List found, update UI
            activity.runOnUiThread(new PurchaseUiUpdater(activity, 2));
        } else {
            // Product not found
            Log.e("RemoveAdsActivity", "onProductDetailsResponse: No products");
        }
    }

    // The connection listener of RemoveAdsActivity: once connected, the one in-app product is
    // looked up, and onProductDetailsResponse enables the buy button. The product id is a guess
    // (the build's own id is not in the tree).
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId("remove_ads").setProductType(BillingClient.ProductType.INAPP).build();
            // Passing this as the listener sends the result to onProductDetailsResponse above; a
            // non-OK setup leaves the product unqueried.
            activity.billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder()
                    .setProductList(Collections.singletonList(product)).build(), this);
        }
    }

    /**
     * A lost connection is not retried here.
     */
    @Override
    public void onBillingServiceDisconnected() {
    }
}
