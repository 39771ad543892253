/*
 * A snackbar callback that, whenever the snackbar is dismissed, opens CategoryAddActivity and
 * finishes the DocumentAddActivity that showed it.
 */
package app.listeners;

import android.content.Intent;

import com.google.android.material.snackbar.Snackbar;

import work.opale.mydocs.CategoryAddActivity;
import work.opale.mydocs.DocumentAddActivity;

public final class SnackbarRedirectCallback extends Snackbar.Callback {

    public final DocumentAddActivity activity;
    public SnackbarRedirectCallback(DocumentAddActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onDismissed(Snackbar snackbar, int event) {
        DocumentAddActivity activity = this.activity;
        activity.startActivity(new Intent(activity, CategoryAddActivity.class));
        activity.finish();
    }
}
