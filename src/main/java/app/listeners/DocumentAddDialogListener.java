/*
 * Dialog button handler for the document add screen: codes 0 and 1 both save the document and then
 * finish the activity, and any other code finishes it without saving.
 */
package app.listeners;

import android.content.DialogInterface;

import java.text.SimpleDateFormat;

import work.opale.mydocs.DocumentAddActivity;

public final class DocumentAddDialogListener implements DialogInterface.OnClickListener {

    public final int action;
    public final DocumentAddActivity activity;

    public DocumentAddDialogListener(DocumentAddActivity documentAddActivity, int i) {
        this.action = i;
        this.activity = documentAddActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The action code is fixed at construction, so each dialog button gets its own instance.
        switch (this.action) {
            case 0:
                DocumentAddActivity documentAddActivity = this.activity;
                SimpleDateFormat dateFormat = DocumentAddActivity.dateFormat;
                // saveDocument runs before finish, so the save is issued while the activity is
                // still alive.
                documentAddActivity.saveDocument();
                documentAddActivity.finish();
                break;
            case 1:
                DocumentAddActivity documentAddActivity2 = this.activity;
                SimpleDateFormat dateFormat2 = DocumentAddActivity.dateFormat;
                documentAddActivity2.saveDocument();
                documentAddActivity2.finish();
                break;
            default:
                DocumentAddActivity documentAddActivity3 = this.activity;
                SimpleDateFormat dateFormat3 = DocumentAddActivity.dateFormat;
                // Finishing without calling saveDocument leaves the entered data unsaved.
                documentAddActivity3.finish();
                break;
        }
    }
}
