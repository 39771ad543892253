/*
 * Click handler for the document viewer, with the kind given at construction choosing the action.
 * Kind 0 toggles the bottom sheet between expanded and collapsed. Any other kind copies the
 * current document's text to the clipboard and confirms with a toast.
 */
package app.listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import app.files.BackupUtils;
import app.relation.Document;
import work.opale.mydocs.DocumentViewerActivity;

public final class DocumentViewerClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final DocumentViewerActivity activity;

    public DocumentViewerClickListener(DocumentViewerActivity activity, int i) {
        super();
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // Toggle the bottom sheet between expanded (3) and collapsed (4)
                if (this.activity.bottomSheet.getState() != 3) {
                    this.activity.bottomSheet.setState(3);
                } else {
                    this.activity.bottomSheet.setState(4);
                }
                break;
            default:
                Document document = this.activity.document;
                // Nothing is copied while the activity has no document.
                if (document != null) {
                    String text = BackupUtils.buildDocumentText(this.activity, document);

                    // "clipboard" is the value of Context.CLIPBOARD_SERVICE.
                    ClipboardManager clipboard = (ClipboardManager) this.activity.getSystemService("clipboard");
                    // The clip is labelled with the document's name, and its text comes from
                    // buildDocumentText.
                    ClipData clip = ClipData.newPlainText(this.activity.document.document.name, text);

                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(this.activity, 2131951773, 0).show();
                }
                break;
        }
    }
}
