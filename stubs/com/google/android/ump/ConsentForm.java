// Stand-in for com.google.android.ump.ConsentForm (user-messaging-platform is not served): only the
// dismissed-listener type is used.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
