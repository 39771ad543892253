// Stand-in for com.google.android.gms.ads.LoadAdError (play-services-ads is not served): the error
// type AdListener.onAdFailedToLoad receives; the stand-in never fails, so it is never built.
package com.google.android.gms.ads;

public final class LoadAdError {
    private LoadAdError() {
    }
}
