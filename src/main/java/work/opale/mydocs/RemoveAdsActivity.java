/*
 * Runs the remove-ads purchase screen. It binds nine child views, wires the buy and purchased
 * buttons to RemoveAdsClickListener, hides the restore, result and QR texts, and opens a Google
 * Play BillingClient connection. One BillingCallbacks instance, held in purchasesListener,
 * receives both purchase updates and connection state. Each resume queries owned in-app products,
 * and acknowledgePurchase confirms eligible ones. Results of these asynchronous calls arrive in
 * new BillingCallbacks objects bound to this activity, so the UI reacts there rather than in this
 * class.
 */
package work.opale.mydocs;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import X0.v_2;

import app.binding.ActivityRemoveAdsBinding;

import app.listeners.BaseActivity;
import app.listeners.BillingCallbacks;
import app.listeners.RemoveAdsClickListener;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;

public class RemoveAdsActivity extends BaseActivity {

    public ProductDetails billingListener;
    public BillingClient billingClient;
    /**
     * Created with the activity and passed to both setListener and startConnection, so one object
     * handles purchase updates and connection callbacks.
     */
    public final BillingCallbacks purchasesListener = new BillingCallbacks(RemoveAdsActivity.this);
    public ActivityRemoveAdsBinding viewBinding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View view = getLayoutInflater().inflate(2131558445, null, false);
        // missingId is set to each view's ID just before its lookup, so when a lookup returns null
        // the exception at the end names that view; for example, if 2131362003 is absent,
        // missingId still holds 2131362003 and its resource name is reported.
        int missingId = 2131361807;
        final TextView firstTextView = (TextView) v_2.E(2131361807, view);
        if (firstTextView != null) {
            missingId = 2131361942;
            final TextView qrView = (TextView) v_2.E(2131361942, view);
            if (qrView != null) {
                missingId = 2131362003;
                final Button purchasedButton = (Button) v_2.E(2131362003, view);
                if (purchasedButton != null) {
                    missingId = 2131362102;
                    final TextView resultView = (TextView) v_2.E(2131362102, view);
                    if (resultView != null) {
                        missingId = 2131362233;
                        final ImageView iconView = (ImageView) v_2.E(2131362233, view);
                        if (iconView != null) {
                            missingId = 2131362290;
                            final LinearLayout contentLayout = (LinearLayout) v_2.E(2131362290, view);
                            if (contentLayout != null) {
                                missingId = 2131362397;
                                final TextView detailTextView = (TextView) v_2.E(2131362397, view);
                                if (detailTextView != null) {
                                    missingId = 2131362417;
                                    final Button buyButton = (Button) v_2.E(2131362417, view);
                                    if (buyButton != null) {
                                        missingId = 2131362527;
                                        final TextView restoreView = (TextView) v_2.E(2131362527, view);
                                        if (restoreView != null) {
                                            // Reached only after all nine lookups succeeded; the
                                            // inflated view is the layout root and is cast to
                                            // CoordinatorLayout for the binding.
                                            final CoordinatorLayout root = (CoordinatorLayout) view;
                                            viewBinding = new ActivityRemoveAdsBinding(root, firstTextView, qrView,
                                                    purchasedButton, resultView, iconView, contentLayout,
                                                    detailTextView, buyButton, restoreView);
                                            setContentView(root);
                                            setupToolbar();
                                            // The lines that follow set the start state: the buy
                                            // button is disabled, and the restore, result and QR
                                            // texts are gone; listener index 0 goes on the buy
                                            // button and 1 on the purchased button.
                                            setTitle(R.string.title_activity_remove_ads);
                                            ((Button) viewBinding.removeadsButton).setEnabled(false);
                                            ((Button) viewBinding.removeadsButton).setOnClickListener(new RemoveAdsClickListener(this, 0));
                                            ((TextView) viewBinding.removeadsRestore).setVisibility(View.GONE);
                                            ((TextView) viewBinding.removeadsResult).setVisibility(View.GONE);
                                            ((TextView) viewBinding.removeadsQr).setVisibility(View.GONE);
                                            ((Button) viewBinding.removeadsPurchased).setOnClickListener(new RemoveAdsClickListener(this, 1));
                                            final BillingCallbacks listener = this.purchasesListener;
                                            if (listener == null) {
                                                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
                                            }
                                            // enablePendingPurchases lets purchases that are still
                                            // pending be reported to the listener as well as
                                            // completed ones.
                                            billingClient = BillingClient.newBuilder(this).setListener(listener).enablePendingPurchases().build();
                                            // startConnection is asynchronous: the listener is
                                            // told when setup finishes or the service disconnects,
                                            // and onCreate returns without waiting.
                                            billingClient.startConnection(listener);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        final String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Query the in-app purchases already owned
        final QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
        // billingClient is already set here because onCreate always runs before onResume; the
        // query repeats on every resume, so the owned purchases are checked again each time the
        // user returns.
        billingClient.queryPurchasesAsync(queryPurchasesParams, new BillingCallbacks(this));
    }

    /**
     * Acts only on a purchased item that is not acknowledged yet; the result goes to
     * BillingCallbacks.onAcknowledgePurchaseResponse.
     */
    public final void acknowledgePurchase(Purchase purchase) {
        // Only purchased items that are not acknowledged yet
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
            // The purchase token tells Google Play which purchase to mark as acknowledged.
            billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken()).build(), new BillingCallbacks(this));
        }
    }

}
