/*
 * Hides the soft keyboard when a dialog on the document edit screen closes. Both modes run the
 * same code.
 */
package app.listeners;

import android.content.DialogInterface;

import java.text.SimpleDateFormat;
import java.util.concurrent.atomic.AtomicLong;

import app.files.BackupUtils;
import work.opale.mydocs.DocumentEditActivity;

public final class DocumentEditDismissListener implements DialogInterface.OnDismissListener {
    private final int mode;
    private final DocumentEditActivity activity;

    public DocumentEditDismissListener(DocumentEditActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.mode) {
            case 0:
                DocumentEditActivity documentEditActivity = this.activity;
                SimpleDateFormat dateFormat = DocumentEditActivity.DATE_FORMAT;
                documentEditActivity.getClass();
                AtomicLong counter = BackupUtils.counter;
                // 3 is WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN, so the keyboard
                // stays hidden when focus returns to the window.
                documentEditActivity.getWindow().setSoftInputMode(3);
                return;
            default:
                DocumentEditActivity documentEditActivity2 = this.activity;
                SimpleDateFormat dateFormat2 = DocumentEditActivity.DATE_FORMAT;
                documentEditActivity2.getClass();
                AtomicLong counter2 = BackupUtils.counter;
                // Identical to mode 0. The mode only tells apart which dialog attached the
                // listener.
                documentEditActivity2.getWindow().setSoftInputMode(3);
                return;
        }
    }
}
