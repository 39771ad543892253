/*
 * Builds and loads an anchored adaptive banner into the given container when run. It creates a
 * fresh AdView, stores it on the activity and makes it the container's only child. It sizes the ad
 * from the container width in density-independent pixels and attaches an AdReloadListener that
 * carries the personalization flag. Finally it loads a request built by
 * BaseActivity.buildAdRequest with that same flag.
 */
package app.listeners;

import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public final class BannerAdLoader implements Runnable {

    public final BaseActivity activity;
    public final int state;
    public final String adUnitId;
    public final FrameLayout container;
    public final boolean nonPersonalized;

    public BannerAdLoader(BaseActivity activity, int state, String adUnitId, FrameLayout container, boolean nonPersonalized) {
        this.activity = activity;
        this.state = state;
        this.adUnitId = adUnitId;
        this.container = container;
        this.nonPersonalized = nonPersonalized;
    }

    @Override
    public void run() {
        int state = this.state;
        FrameLayout container = this.container;
        BaseActivity activity = this.activity;
        activity.getClass();
        // For states below 1 nothing happens, so the container and the activity's earlier adView
        // stay as they were.
        if (state >= 1) {
            ((AdView) (activity.adView = new AdView(activity))).setAdUnitId(adUnitId);
            container.removeAllViews();
            container.addView(activity.adView);
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float density = outMetrics.density;
            float adWidthPixels = container.getWidth();
            // Before layout the container width is still 0, so the full screen width is used
            // instead.
            if (adWidthPixels == 0) {
                adWidthPixels = outMetrics.widthPixels;
            }
            // This converts pixels to dp. For example, 1080 px at density 2.625 gives 411.43,
            // which the int cast truncates to 411.
            int adWidth = (int) (adWidthPixels / density);
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
            activity.adView.setAdSize(adSize);
            activity.adView.setAdListener(new AdReloadListener(activity, nonPersonalized));
            AdRequest adRequest = BaseActivity.buildAdRequest(nonPersonalized);
            activity.adView.loadAd(adRequest);
        }
    }
}
