/*
 * Handles clicks for RemoveAdsActivity's buttons, with the action code choosing the behavior. Code
 * 0 starts the Play billing flow for the product details stored on the activity. Any other value
 * opens a chooser for writing a payment-help email with a fixed recipient and a subject built from
 * the app name.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;

import java.util.Collections;

import work.opale.mydocs.R;
import work.opale.mydocs.RemoveAdsActivity;

public final class RemoveAdsClickListener implements View.OnClickListener {

    public final int action;
    public final RemoveAdsActivity activity;

    public RemoveAdsClickListener(RemoveAdsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                // Launch the purchase flow
                RemoveAdsActivity activity = this.activity;
                // This relies on billingListener already holding the product details, which
                // onProductDetailsResponse stores when the product lookup returns a result.
                ProductDetails productDetails = activity.billingListener;
                BillingFlowParams.ProductDetailsParams params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build();
                // The returned BillingResult is ignored; the purchase outcome arrives later
                // through the client's PurchasesUpdatedListener.
                activity.billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(params)).build());
                return;
            }

            default: {
                // Open email client
                Context context = this.activity;
                // ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps, while
                // the recipient, subject and empty body travel as extras.
                Intent email = new Intent(Intent.ACTION_SENDTO).setData(Uri.parse("mailto:"))
                        .putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"})
                        .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " : Payment help")
                        .putExtra(Intent.EXTRA_TEXT, "");
                // createChooser shows the picker every time, titled with message_take_email,
                // instead of going straight to a default app.
                context.startActivity(Intent.createChooser(email, context.getString(R.string.message_take_email)));
            }
        }
    }

}
