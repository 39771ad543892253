// Stand-in for com.google.android.gms.ads.AdListener (play-services-ads is not served): the banner
// callbacks the app overrides, all doing nothing by default.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }
}
