/*
 * Moves input focus into an EditText when a dialog appears, for the category and document add and
 * edit screens. Every branch makes the same call on the holder's deleteAdapter. The branches
 * differ only in which host class's static field they read first.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.EditText;

import java.text.SimpleDateFormat;

import app.category.MetaDao;
import app.files.BackupUtils;
import work.opale.mydocs.CategoryAddActivity;
import work.opale.mydocs.CategoryEditActivity;
import work.opale.mydocs.DocumentAddActivity;
import work.opale.mydocs.DocumentEditActivity;

public final class DialogFocusListener implements DialogInterface.OnShowListener {
    public final int kind;
    /**
     * Its deleteAdapter field must hold an EditText; anything else makes the cast in onShow throw
     * ClassCastException.
     */
    public final MetaDao holder;

    public DialogFocusListener(MetaDao documentEditHolder, int i) {
        this.kind = i;
        this.holder = documentEditHolder;
    }

    /**
     * Runs once the dialog is shown, so the EditText is attached and able to take focus when
     * focusEditText is called.
     */
    @Override
    public final void onShow(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                int i = CategoryAddActivity.DEFAULT_VALUE;
                BackupUtils.focusEditText((EditText) this.holder.deleteAdapter);
                return;
            case 1:
                int i2 = CategoryEditActivity.DEFAULT_VALUE;
                BackupUtils.focusEditText((EditText) this.holder.deleteAdapter);
                return;
            case 2:
                SimpleDateFormat simpleDateFormat = DocumentAddActivity.dateFormat;
                BackupUtils.focusEditText((EditText) this.holder.deleteAdapter);
                return;
            case 3:
                SimpleDateFormat simpleDateFormat2 = DocumentAddActivity.dateFormat;
                BackupUtils.focusEditText((EditText) this.holder.deleteAdapter);
                return;
            case 4:
                SimpleDateFormat simpleDateFormat3 = DocumentEditActivity.DATE_FORMAT;
                BackupUtils.focusEditText((EditText) this.holder.deleteAdapter);
                return;
            default:
                SimpleDateFormat simpleDateFormat4 = DocumentEditActivity.DATE_FORMAT;
                BackupUtils.focusEditText((EditText) this.holder.deleteAdapter);
                return;
        }
    }
}
