// Library code that R8 had merged into app/listeners/RemoveAdsClickListener.java (the first commit's lines, moved here as they were).
// The real libraries supply it and nothing in the app creates it, so it stays out of the build.

// first commit, lines 12-17:
import com.android.billingclient.api.ProxyBillingActivity;
import com.google.android.gms.internal.play_billing.zzaa;
import com.google.android.gms.internal.play_billing.zzai;
import com.google.android.gms.internal.play_billing.zzan;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.common.collect.ImmutableList;

// first commit, lines 19-26:
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

// first commit, lines 47-355:
                X0.h_2 productDetails = activity.billingListener;
                /**
                 * Builds the params for the one product stored in billingListener. builder.m holds
                 * the product details and builder.n holds the offer token, which is copied from
                 * the b field of what a() returns, but only when both that object and its b are
                 * non-null. Otherwise n keeps its initial value.
                 */
                r.g_2 builder = new r.g_2();
                builder.m = productDetails;
                if (productDetails.a() != null) {
                    String str = productDetails.a().b;
                    if (str != null) {
                        builder.n = str;
                    }
                }
                /**
                 * Both checks run before the params object exists. The offer token is checked only
                 * when h on the product details is set, so a product without h goes on with
                 * whatever n holds.
                 */
                zzaa.zzc((X0.h_2) builder.m, "ProductDetails is required for constructing ProductDetailsParams.");
                if (((X0.h_2) builder.m).h != null) {
                    zzaa.zzc((String) builder.n, "offerToken is required for constructing ProductDetailsParams for subscriptions.");
                }

                X0.c_2 productDetailsParams = new X0.c_2(builder);
                /**
                 * The single params entry is wrapped in an immutable list and then copied into a
                 * mutable ArrayList. With exactly one element hasProducts is true, so the
                 * empty-list exception below does not fire for this input.
                 */
                ImmutableList detailsList = ImmutableList.of(productDetailsParams);
                ArrayList arrayList = new ArrayList(detailsList);
                boolean hasProducts = !arrayList.isEmpty();
                if (!hasProducts) {
                    throw new IllegalArgumentException("Details of the products must be provided.");
                }

                /**
                 * The first entry is the reference for the loop. Each later entry must have the
                 * same product type d as the first, unless its own type is "play_pass_subs". A
                 * null entry throws at any index. With one entry, only the null check runs.
                 */
                X0.c_2 productDetailsParams2 = (X0.c_2) arrayList.get(0);
                for (int index = 0; index < arrayList.size(); ++index) {
                    X0.c_2 param = (X0.c_2) arrayList.get(index);
                    if (param == null) {
                        throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                    }

                    if (index != 0) {
                        X0.h_2 details = param.a;
                        if (!details.d.equals(productDetailsParams2.a.d) && !details.d.equals("play_pass_subs")) {
                            throw new IllegalArgumentException("All products should have same ProductType.");
                        }
                    }
                }

                /**
                 * Package names are compared only when the reference product is not
                 * "play_pass_subs", and entries of that type are skipped. optString returns an
                 * empty string for a missing packageName, so two products that both lack the key
                 * count as equal.
                 */
                String optString = productDetailsParams2.a.b.optString("packageName");
                for (X0.c_2 otherParams : (ArrayList<X0.c_2>) arrayList) {
                    if (!productDetailsParams2.a.d.equals("play_pass_subs")) {
                        if (otherParams.a.d.equals("play_pass_subs")) continue;

                        String optString2 = otherParams.a.b.optString("packageName");
                        if (!optString.equals(optString2)) {
                            throw new IllegalArgumentException("All products must have the same package name.");
                        }
                    }

                }

                /**
                 * a records whether the first product has a non-empty packageName. This flag later
                 * counts as an extra param, so a product with a package name needs the k
                 * capability.
                 */
                X0.d_2 params = new X0.d_2();
                params.a = hasProducts && !((X0.c_2) arrayList.get(0)).a.b.optString("packageName").isEmpty();
                params.b = null;
                params.c = null;

                /**
                 * Both isEmpty calls receive null and return true. So oldPurchaseSet is 0 and
                 * hasExternalTransactionId is false, and the either-or check does not throw.
                 */
                int oldPurchaseSet;
                if (TextUtils.isEmpty(null) && TextUtils.isEmpty(null)) {
                    oldPurchaseSet = 0;
                } else {
                    oldPurchaseSet = 1;
                }
                boolean hasExternalTransactionId = !TextUtils.isEmpty(null);
                if (oldPurchaseSet != 0 && hasExternalTransactionId) {
                    throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                }

                /**
                 * The update params start empty: c and d are null and the modes a and b are zero.
                 * In the bundle, a non-zero b is sent as prorationMode before a is considered.
                 */
                f.k_2 updateParams = new f.k_2();
                updateParams.c = null;
                updateParams.a = 0;
                updateParams.b = 0;
                updateParams.d = null;
                params.d = updateParams;
                params.f = new ArrayList<>();
                params.g = false;
                /**
                 * e holds the product params list converted by zzj. The rest of the method reads
                 * it back as list.
                 */
                params.e = zzai.zzj(arrayList);

                /**
                 * Without d or d.b, an event with code 12 is passed to M on f and the method
                 * returns. Unlike the checks that follow, no result is also delivered through e.
                 */
                X0.a billingClient = activity.billingClient;
                if (billingClient.d == null || billingClient.d.b == null) {
                    ((i.c_2) billingClient.f).M(X0.q_2.a(12, 2, X0.s_2.q));
                    return;
                }

                /**
                 * When a() returns false, result j is both logged through f and delivered through
                 * e before returning.
                 */
                if (!billingClient.a()) {
                    ((i.c_2) billingClient.f).M(X0.q_2.a(2, 2, X0.s_2.j));
                    billingClient.e(X0.s_2.j);
                    return;
                }

                /**
                 * slist2 copies params.f, which was set to an empty list above. So the
                 * ProductDetails branch of the bundle code runs, not the sku branch. productId and
                 * productType are read from the params element that zzan.zza returns.
                 */
                ArrayList slist2 = new ArrayList();
                slist2.addAll(params.f);
                List list = params.e;
                J0.a.D(zzan.zza(slist2, null));
                X0.c_2 productDetailsParams4 = (X0.c_2) zzan.zza(list, null);
                String productId = productDetailsParams4.a.c;
                String productType = productDetailsParams4.a.d;
                /**
                 * Each capability check below follows the same pattern. It logs, passes an event
                 * to f, delivers a result through e, and returns. The first missing capability
                 * therefore decides the reported result. Subscriptions require flag i.
                 */
                if (productType.equals("subs") && !billingClient.i) {
                    zzb.zzl("BillingClient", "Current client doesn't support subscriptions.");
                    ((i.c_2) billingClient.f).M(X0.q_2.a(9, 2, X0.s_2.l));
                    billingClient.e(X0.s_2.l);
                    return;
                }

                /**
                 * Extra params count as present when b, c or d.d is non-null, when either mode is
                 * non-zero, or when a or g is true. Any one of these requires flag k.
                 */
                if ((params.b != null || params.c != null || params.d.d != null || params.d.a != 0
                        || params.d.b != 0 || params.a || params.g) && !billingClient.k) {
                    zzb.zzl("BillingClient", "Current client doesn't support extra params for buy intent.");
                    ((i.c_2) billingClient.f).M(X0.q_2.a(18, 2, X0.s_2.f));
                    billingClient.e(X0.s_2.f);
                    return;
                }

                /**
                 * More than one sku item requires flag o.
                 */
                if (slist2.size() > 1 && !billingClient.o) {
                    zzb.zzl("BillingClient", "Current client doesn't support multi-item purchases.");
                    ((i.c_2) billingClient.f).M(X0.q_2.a(19, 2, X0.s_2.m));
                    billingClient.e(X0.s_2.m);
                    return;
                }

                /**
                 * A non-empty product params list requires flag p.
                 */
                if (!list.isEmpty() && !billingClient.p) {
                    zzb.zzl("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                    ((i.c_2) billingClient.f).M(X0.q_2.a(20, 2, X0.s_2.o));
                    billingClient.e(X0.s_2.o);
                    return;
                }

                Future future;
                int errorEventCode;
                /**
                 * With k set, the request carries a Bundle and runs as o_2 with an apiVersion
                 * chosen below. Without k, the simpler n_2 request runs. The two paths use error
                 * event codes 78 and 80 for a failed response.
                 */
                if (billingClient.k) {
                    boolean enablePendingPurchases = billingClient.l;
                    boolean enableAlternativeBilling = billingClient.t;
                    String libraryVersion = billingClient.b;
                    Bundle bundle = new Bundle();
                    bundle.putString("playBillingLibraryVersion", libraryVersion);
                    f.k_2 subscriptionUpdate = params.d;
                    // b takes priority. For example, with b=0 and a=3 the bundle gets
                    // prorationMode 3, with b=5 it gets 5, and with both zero the key is left out.
                    int replacementMode = subscriptionUpdate.b;
                    if (replacementMode != 0) {
                        bundle.putInt("prorationMode", replacementMode);
                    } else {
                        int prorationMode = subscriptionUpdate.a;
                        if (prorationMode != 0) {
                            bundle.putInt("prorationMode", prorationMode);
                        }
                    }

                    // Optional strings are added only when non-empty, so a receiver cannot tell an
                    // empty value from an absent key.
                    if (!TextUtils.isEmpty(params.b)) {
                        bundle.putString("accountId", params.b);
                    }
                    if (!TextUtils.isEmpty(params.c)) {
                        bundle.putString("obfuscatedProfileId", params.c);
                    }
                    if (params.g) {
                        bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
                    }
                    if (!TextUtils.isEmpty(null)) {
                        bundle.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{null})));
                    }
                    if (!TextUtils.isEmpty((String) params.d.c)) {
                        bundle.putString("oldSkuPurchaseToken", (String) params.d.c);
                    }
                    if (!TextUtils.isEmpty(null)) {
                        bundle.putString("oldSkuPurchaseId", null);
                    }
                    if (!TextUtils.isEmpty((String) params.d.d)) {
                        bundle.putString("originalExternalTransactionId", (String) params.d.d);
                    }
                    if (!TextUtils.isEmpty(null)) {
                        bundle.putString("paymentsPurchaseParams", null);
                    }
                    if (enablePendingPurchases) {
                        bundle.putBoolean("enablePendingPurchases", true);
                    }
                    if (enableAlternativeBilling) {
                        bundle.putBoolean("enableAlternativeBilling", true);
                    }

                    if (!slist2.isEmpty()) {
                        ArrayList<String> skuDetailsTokens = new ArrayList<>();
                        new ArrayList<>();
                        new ArrayList<>();
                        new ArrayList<>();
                        new ArrayList<>();
                        Iterator iterator = slist2.iterator();
                        if (iterator.hasNext()) {
                            J0.a.D(iterator.next());
                            throw null;
                        }
                        if (!skuDetailsTokens.isEmpty()) {
                            bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                        }
                        if (slist2.size() > 1) {
                            ArrayList<String> additionalSkus = new ArrayList<>(slist2.size() - 1);
                            ArrayList<String> additionalSkuTypes = new ArrayList<>(slist2.size() - 1);
                            if (1 < slist2.size()) {
                                J0.a.D(slist2.get(1));
                                throw null;
                            }

                            bundle.putStringArrayList("additionalSkus", additionalSkus);
                            bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                        }
                    } else {
                        // For each product params entry, the offer token b is added whatever its
                        // value, giving one token per product. Details tokens f and serialized ids
                        // g are added only when non-empty. Entries after index 0 also contribute
                        // their id c and type d to the additional lists. With one product, those
                        // lists stay empty and are not put in the bundle.
                        ArrayList<String> additionalSkus = new ArrayList<>(list.size() - 1);
                        ArrayList<String> additionalSkuTypes = new ArrayList<>(list.size() - 1);
                        ArrayList<String> skuDetailsTokens = new ArrayList<>();
                        ArrayList<String> offerTokens = new ArrayList<>();
                        ArrayList<String> serializedDocIds = new ArrayList<>();
                        for (int j = 0; j < list.size(); ++j) {
                            X0.c_2 productDetailsParams5 = (X0.c_2) list.get(j);
                            X0.h_2 productDetails3 = productDetailsParams5.a;
                            if (!productDetails3.f.isEmpty()) {
                                skuDetailsTokens.add(productDetails3.f);
                            }
                            offerTokens.add(productDetailsParams5.b);
                            if (!TextUtils.isEmpty(productDetails3.g)) {
                                serializedDocIds.add(productDetails3.g);
                            }
                            if (j > 0) {
                                additionalSkus.add(((X0.c_2) list.get(j)).a.c);
                                additionalSkuTypes.add(((X0.c_2) list.get(j)).a.d);
                            }
                        }

                        // This key is always written in this branch, so the check below stops any
                        // client without flag m.
                        bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens);
                        if (!skuDetailsTokens.isEmpty()) {
                            bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                        }
                        if (!serializedDocIds.isEmpty()) {
                            bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                        }
                        if (!additionalSkus.isEmpty()) {
                            bundle.putStringArrayList("additionalSkus", additionalSkus);
                            bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                        }
                    }

                    // The check happens after the bundle is fully built, so a client without m
                    // still pays for the building before the flow returns.
                    if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !billingClient.m) {
                        ((i.c_2) billingClient.f).M(X0.q_2.a(21, 2, X0.s_2.n));
                        billingClient.e(X0.s_2.n);
                        return;
                    }
                    X0.c_2 productDetailsParams3 = productDetailsParams4;
                    boolean hasPackageName;
                    // skuPackageName is set from the first product's packageName only when that
                    // name is non-empty. hasPackageName then feeds the apiVersion choice.
                    if (!TextUtils.isEmpty(productDetailsParams3.a.b.optString("packageName"))) {
                        bundle.putString("skuPackageName", productDetailsParams3.a.b.optString("packageName"));
                        hasPackageName = true;
                    } else {
                        hasPackageName = false;
                    }
                    if (!TextUtils.isEmpty(null)) {
                        bundle.putString("accountName", null);
                    }
                    // The proxy package is read from the launching activity's intent. Its version
                    // name is looked up through the package manager of e. An unknown package
                    // stores the text "package not found" instead of failing the flow.
                    Intent intent = activity.getIntent();
                    if (intent == null) {
                        zzb.zzl("BillingClient", "Activity's intent is null.");
                    } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                        String stringExtra = intent.getStringExtra("PROXY_PACKAGE");
                        bundle.putString("proxyPackage", stringExtra);
                        try {
                            bundle.putString("proxyPackageVersion", billingClient.e.getPackageManager().getPackageInfo(stringExtra, 0).versionName);
                        } catch (PackageManager.NameNotFoundException ex2) {
                            bundle.putString("proxyPackageVersion", "package not found");
                        }
                    }

                    // The first matching rule wins. The result is 17 when p is set and product
                    // params exist, 15 when n is set and a package name was added, and otherwise 9
                    // or 6 depending on l. For example, with p false, n true and a package name
                    // present, the result is 15.
                    int apiVersion;
                    if (billingClient.p && !list.isEmpty()) {
                        apiVersion = 17;
                    } else if (billingClient.n && hasPackageName) {
                        apiVersion = 15;
                    } else {
                        apiVersion = (billingClient.l ? 9 : 6);
                    }
                    // The request, 5000L and c are passed to h. A null future is reported below
                    // with event code 25.
                    future = billingClient.h(new X0.o_2(billingClient, apiVersion, productId, productType, params, bundle), 5000L, null, billingClient.c);
                    errorEventCode = 78;
                } else {
                    future = billingClient.h(new X0.n_2(billingClient, productId, productType, 2), 5000L, null, billingClient.c);
                    errorEventCode = 80;
                }

                try {
                    if (future == null) {
                        ((i.c_2) billingClient.f).M(X0.q_2.a(25, 2, X0.s_2.j));
                        billingClient.e(X0.s_2.j);
                        return;
                    }
                    // get waits at most 5000 ms. A timeout or cancellation is reported with code 4
                    // and result k. Any other exception, including a failed response parse, is
                    // reported with code 5 and result j.
                    Bundle bundle2 = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                    int responseCode = zzb.zzb(bundle2, "BillingClient");
                    String debugMessage = zzb.zzh(bundle2, "BillingClient");
                    // A non-zero response code becomes a result built from that code and the debug
                    // message. The event code is 23 when a bundle came back, otherwise the path's
                    // errorEventCode of 78 or 80.
                    if (responseCode != 0) {
                        zzb.zzl("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                        X0.e_2 result = X0.s_2.a(responseCode, debugMessage);
                        ((i.c_2) billingClient.f).M(X0.q_2.a((bundle2 != null) ? 23 : errorEventCode, 2, result));
                        billingClient.e(result);
                        return;
                    }
                    // On a zero response code, the BUY_INTENT PendingIntent from the response is
                    // put into an intent for ProxyBillingActivity, which this activity then
                    // starts.
                    Intent intent2 = new Intent(activity, ProxyBillingActivity.class);
                    intent2.putExtra("BUY_INTENT", (PendingIntent) bundle2.getParcelable("BUY_INTENT"));
                    activity.startActivity(intent2);
                } catch (TimeoutException | CancellationException ex4) {
                    zzb.zzm("BillingClient", "Time out while launching billing flow. Try to reconnect", ex4);
                    ((i.c_2) billingClient.f).M(X0.q_2.a(4, 2, X0.s_2.k));
                    billingClient.e(X0.s_2.k);
                    return;
                } catch (Exception ex) {
                    zzb.zzm("BillingClient", "Exception while launching billing flow. Try to reconnect", ex);
                    ((i.c_2) billingClient.f).M(X0.q_2.a(5, 2, X0.s_2.j));
                    billingClient.e(X0.s_2.j);
                    return;
                }
                /**
                 * okResult is read only when the launch went through every check without returning
                 * early.
                 */
                X0.e_2 okResult = X0.s_2.a;

