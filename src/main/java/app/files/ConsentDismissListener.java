/*
 * Handles dismissal of a user-messaging-platform consent form for the given App. A form error is
 * only logged with its code and message, and ads are initialized whenever the consent information
 * says ads may be requested, error or not.
 */
package app.files;

import android.util.Log;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

import work.opale.mydocs.util.App;

public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    public final App app;

    public ConsentDismissListener(App app) {
        this.app = app;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        App app = this.app;
        if (formError != null) {
            Log.w("App", formError.getErrorCode() + ": " + formError.getMessage());
        }
        if (app.consentInformation.canRequestAds()) {
            app.initializeAds();
        }
    }
}
