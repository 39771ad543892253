package app.listeners;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import app.listeners.AdsPreferences;
import work.opale.mydocs.RemoveAdsActivity;

public final class BillingCallbacks implements X0.j_2, X0.i_2 {

    public final RemoveAdsActivity activity;

    public BillingCallbacks(RemoveAdsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(X0.e_2 billingResult, List list) {
        RemoveAdsActivity activity = this.activity;
        activity.getClass();
        int responseCode = billingResult.a_2;
        if (responseCode == BillingClient.BillingResponseCode.OK && list != null) {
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
    public void b(X0.e_2 billingResult, List list) {
        RemoveAdsActivity activity = this.activity;
        activity.getClass();
        if (billingResult.a_2 == BillingClient.BillingResponseCode.OK) {
            for (Purchase purchase : (List<Purchase>) list) {
                if (purchase.b() == Purchase.PurchaseState.PURCHASED) {
                    if (!purchase.c.optBoolean("acknowledged", true)) {
                        activity.acknowledgePurchase(purchase);
                    }
                }
            }
        }
    }

    public void onAcknowledgeResult(X0.e_2 billingResult) {
        RemoveAdsActivity activity = this.activity;
        activity.getClass();
        if (billingResult.a_2 == BillingClient.BillingResponseCode.OK) {
            AdsPreferences.setAdsRemoved(true);
            activity.runOnUiThread(new PurchaseUiUpdater(activity, 1));
        }
    }

    public void onProductDetailsLoaded(ArrayList list) {
        RemoveAdsActivity activity = this.activity;
        activity.getClass();
        if (!list.isEmpty()) {
            activity.billingListener = (X0.h_2) list.get(0);
            // List found, update UI
            activity.runOnUiThread(new PurchaseUiUpdater(activity, 2));
        } else {
            // Product not found
            Log.e("RemoveAdsActivity", "onProductDetailsResponse: No products");
        }
    }
}
