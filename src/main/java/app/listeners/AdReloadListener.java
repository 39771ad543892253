/*
 * Listener for one BaseActivity's banner: each ad click loads a new ad into that activity's
 * adView, passing the collapsible-banner choice given at construction. Load success and failure go
 * straight to the base listener.
 */
package app.listeners;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class AdReloadListener extends AdListener {

    public final BaseActivity activity;
    public final boolean showCollapsibleBanner;

    public AdReloadListener(BaseActivity activity, boolean showCollapsibleBanner) {
        this.activity = activity;
        this.showCollapsibleBanner = showCollapsibleBanner;
    }

    // Requests a fresh ad once the current one has been clicked.
    @Override
    public final void onAdClicked() {
        super.onAdClicked();
        boolean show = this.showCollapsibleBanner;
        BaseActivity baseActivity = this.activity;
        // Uses the activity's current adView, so that view must still be set when a click arrives.
        // The new request keeps the same collapsible setting as the first one.
        baseActivity.adView.loadAd(BaseActivity.buildAdRequest(show));
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        super.onAdFailedToLoad(error);
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
    }
}
