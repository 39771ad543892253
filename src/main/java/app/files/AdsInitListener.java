/*
 * Receives the completion callback of the Mobile Ads SDK initialization and ignores it, since the
 * status passed in is never read.
 */
package app.files;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdsInitListener implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(InitializationStatus status) { }
}
