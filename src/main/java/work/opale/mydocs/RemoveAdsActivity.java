package work.opale.mydocs;

import X0.a;
import X0.e_2;
import X0.h_2;
import X0.n_2;
import X0.q_2;
import X0.r_2;
import X0.s_2;
import X0.v_2;

import a0.t_2;

import adsbinding.RemoveAdsBinding;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.listeners.BaseActivity;
import app.listeners.BillingCallbacks;
import app.listeners.RemoveAdsClickListener;

import callbacks.DialogHolder;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzgh;

import app.viewmodel2.c_2;

import o.j_2;

import org.json.JSONObject;

/**
 * Screen for the in-app purchase. billingClient is assigned only in onCreate, and both onResume
 * and acknowledgePurchase use it.
 */
public class RemoveAdsActivity extends BaseActivity {

    public h_2 billingListener;
    public a billingClient;
    public final BillingCallbacks purchasesListener = new BillingCallbacks(RemoveAdsActivity.this);
    public RemoveAdsBinding viewBinding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View view = getLayoutInflater().inflate(2131558445, null, false);
        // missingId is updated before each lookup. The single throw at the end therefore names the
        // first view that was not found.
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
                                            final CoordinatorLayout root = (CoordinatorLayout) view;
                                            viewBinding = new RemoveAdsBinding(root, firstTextView, qrView,
                                                    purchasedButton, resultView, iconView, contentLayout,
                                                    detailTextView, buyButton, restoreView, 2);
                                            // After setContentView, the buy button starts disabled
                                            // and the restore, result and QR views start hidden.
                                            // Nothing in this method changes that.
                                            setContentView(root);
                                            setupToolbar();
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
                                            a client;
                                            if (listener != null) {
                                                client = new a(this, listener);
                                            } else {
                                                client = new a(this);
                                            }
                                            billingClient = client;
                                            client.c(new DialogHolder(this, 12));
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

    /**
     * Runs on every resume, so owned "inapp" purchases are queried again each time the screen
     * comes back.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // Query the in-app purchases already owned
        final t_2 builder = new t_2(3);
        builder.b = "inapp";
        final t_2 queryPurchasesParams = new t_2(builder);
        billingClient.b(queryPurchasesParams, new BillingCallbacks(this));
    }

    /**
     * Acts only when b() returns 1 and the purchase JSON has "acknowledged" set to false. A
     * missing key counts as acknowledged (default true), so nothing is sent.
     */
    public final void acknowledgePurchase(Purchase purchase) {
        // Only purchased items that are not acknowledged yet
        if (purchase.b() == 1) {
            final JSONObject json = purchase.c;
            if (!json.optBoolean("acknowledged", true)) {
                // Reads "token" and falls back to "purchaseToken". When both keys are absent,
                // optString yields an empty string, which the isEmpty branch below reports with
                // reason 26.
                String purchaseToken = json.optString("token",
                        json.optString("purchaseToken"));
                if(purchaseToken == null)
                    throw new IllegalArgumentException("Purchase token must be set");
                // reason goes to q_2.a with the result. It is 2 when client.a() is false, 26 for
                // an empty token, 27 when client.l is false, and 25 when h returns null.
                int reason = 2;
                final t_2 acknowledgeParams = new t_2(2);
                acknowledgeParams.b = purchaseToken;
                final a client = this.billingClient;
                final BillingCallbacks listener = new BillingCallbacks(this);
                r_2 logger;
                e_2 result;
                if (!client.a()) {
                    logger = client.f;
                    result = s_2.j;
                } else if (TextUtils.isEmpty(acknowledgeParams.b)) {
                    zzb.zzl("BillingClient", "Please provide a valid purchase token.");
                    logger = client.f;
                    result = s_2.g;
                    reason = 26;
                } else if (!client.l) {
                    logger = client.f;
                    result = s_2.b;
                    reason = 27;
                } else {
                    // A non-null return from h ends the method here. No event is logged through
                    // client.f and listener.c is not called from this method.
                    if (client.h(new n_2(client, acknowledgeParams, listener, 3), 30000L,
                            new j_2(client, listener, 13, 0), client.d()) != null) {
                        return;
                    }
                    result = client.f();
                    logger = client.f;
                    reason = 25;
                }
                // Every other path logs exactly one event through client.f, then hands the same
                // result to the listener.
                final zzgh event = q_2.a(reason, 3, result);
                ((c_2) logger).M(event);
                listener.c(result);
            }
        }
    }

}
