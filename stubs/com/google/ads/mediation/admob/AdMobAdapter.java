// Stand-in for com.google.ads.mediation.admob.AdMobAdapter (play-services-ads is not served): only
// its class is used, as the key of the AdMob network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
