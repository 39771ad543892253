// Stand-in for com.google.android.gms.ads.AdView (play-services-ads is not served): the banner
// view of BaseAdView.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
