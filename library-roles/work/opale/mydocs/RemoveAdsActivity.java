// Library code that R8 had merged into work/opale/mydocs/RemoveAdsActivity.java (the first commit's lines, moved here as they were).
// The real libraries supply it and nothing in the app creates it, so it stays out of the build.

// first commit, lines 3-15:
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


// first commit, lines 33-40:
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzgh;

import app.viewmodel2.c_2;

import o.j_2;

import org.json.JSONObject;

// first commit, lines 106-113:
                                            a client;
                                            if (listener != null) {
                                                client = new a(this, listener);
                                            } else {
                                                client = new a(this);
                                            }
                                            billingClient = client;
                                            client.c(new DialogHolder(this, 12));

// first commit, lines 136-139:
        final t_2 builder = new t_2(3);
        builder.b = "inapp";
        final t_2 queryPurchasesParams = new t_2(builder);
        billingClient.b(queryPurchasesParams, new BillingCallbacks(this));

// first commit, lines 148-195:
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

