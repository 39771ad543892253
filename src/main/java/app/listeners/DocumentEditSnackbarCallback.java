/*
 * Whenever its snackbar is dismissed, opens CategoryAddActivity and finishes the document edit
 * activity.
 */
package app.listeners;

import android.content.Intent;

import com.google.android.material.snackbar.Snackbar;

import work.opale.mydocs.CategoryAddActivity;
import work.opale.mydocs.DocumentEditActivity;

public final class DocumentEditSnackbarCallback extends Snackbar.Callback {
    private final DocumentEditActivity activity;

    public DocumentEditSnackbarCallback(DocumentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismissed(Snackbar snackbar, int event) {
        DocumentEditActivity documentEditActivity = this.activity;
        documentEditActivity.startActivity(new Intent(documentEditActivity, CategoryAddActivity.class));
        this.activity.finish();
    }
}
