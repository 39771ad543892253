/*
 * Sets a fixed soft input mode on the host window when a dialog is dismissed, for either the
 * category add screen (index 0) or the category edit screen (any other index). The mode stays on
 * the window after the dialog is gone, until something changes it again.
 */
package app.listeners;

import android.content.DialogInterface;

import java.util.concurrent.atomic.AtomicLong;

import app.files.BackupUtils;
import work.opale.mydocs.CategoryAddActivity;
import work.opale.mydocs.CategoryEditActivity;

public final class SoftInputResetListener implements DialogInterface.OnDismissListener {
    /**
     * Selects the cast for the activity; a host of the wrong type throws ClassCastException on
     * dismiss.
     */
    public final int index;
    public final BaseActivity activity;

    public SoftInputResetListener(BaseActivity baseActivity, int index) {
        this.index = index;
        this.activity = baseActivity;
    }

    /**
     * Runs on every dismissal, whether the dialog was confirmed, cancelled or closed any other
     * way.
     */
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        BaseActivity baseActivity = this.activity;
        switch (this.index) {
            case 0:
                CategoryAddActivity categoryAddActivity = (CategoryAddActivity) baseActivity;
                int i = CategoryAddActivity.DEFAULT_VALUE;
                AtomicLong atomicLong = BackupUtils.idCounter;
                categoryAddActivity.getWindow().setSoftInputMode(3);
                return;
            default:
                CategoryEditActivity categoryEditActivity = (CategoryEditActivity) baseActivity;
                int i2 = CategoryEditActivity.DEFAULT_VALUE;
                AtomicLong atomicLong2 = BackupUtils.idCounter;
                categoryEditActivity.getWindow().setSoftInputMode(3);
                return;
        }
    }
}
