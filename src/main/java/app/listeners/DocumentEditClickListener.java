/*
 * Handles two clicks on the document edit screen. Kind 0 opens a text input dialog tied to the
 * document, and any other kind opens a colour picker starting at the document's current colour.
 * The dialog's save button passes the document to InputDialogClickListener kind 2, and its other
 * button dismisses through DismissDialogClickListener kind 9.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import app.files.BackupFileNamer;
import app.category.MetaDao;
import app.model.Document;
import work.opale.mydocs.DocumentEditActivity;

/**
 * Click callbacks for DocumentEditActivity:
 *   0: opens a text input dialog for the document
 *   other kinds: opens the color picker with the document's color
 */
public final class DocumentEditClickListener implements View.OnClickListener {

    /**
     * 0 opens the input dialog; any other value opens the colour picker.
     */
    public final int kind;
    public final DocumentEditActivity activity;
    public final Document document;

    public DocumentEditClickListener(DocumentEditActivity activity, Document document, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.document = document;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                Dialog dialog = new Dialog(activity);
                // A transparent window background leaves only the inflated card visible; this step
                // is skipped when the dialog has no window.
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }
                MetaDao binding = MetaDao.inflateInputCard(activity.getLayoutInflater());
                dialog.setContentView(binding.getRoot());
                ((TextView) binding.deleteByNameQuery).setText(2131951646);
                ((TextInputLayout) binding.updateAdapter).setHint(2131952244);
                ((Button) binding.deleteAllQuery).setOnClickListener(new InputDialogClickListener(activity, binding, document, dialog, 2));
                ((Button) binding.insertAdapter).setOnClickListener(new DismissDialogClickListener(dialog, 9));
                // Both listeners are set before show, so the show listener fires for this display.
                dialog.setOnDismissListener(new DocumentEditDismissListener(activity, 0));
                dialog.setOnShowListener(new DialogFocusListener(binding, 4));
                dialog.show();
                return;
            }
            default: {
                // The chosen colour reaches DocumentEditCallback.onColorPicked, which ignores the
                // kind passed here.
                BackupFileNamer.showColorPicker(activity, document.color, new DocumentEditCallback(activity, 5));
                return;
            }
        }
    }
}
