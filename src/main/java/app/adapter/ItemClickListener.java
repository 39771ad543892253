/*
 * Opens the file named by a DocumentFile through FileUtils.openDocument when its view is tapped.
 */
package app.adapter;

import android.view.View;

import app.files.FileUtils;
import app.model.DocumentFile;

/**
 * Opens a {@link DocumentFile} on tap; mode 0 passes false, other modes pass true.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int mode;
    public final DocumentFile item;

    public ItemClickListener(DocumentFile item, int mode) {
        this.mode = mode;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The context comes from the tapped view rather than being stored, so the listener holds
        // only the file and the mode.
        switch (mode) {
            case 0:
                FileUtils.openDocument(v.getContext(), item.name, false);
                break;
            default:
                FileUtils.openDocument(v.getContext(), item.name, true);
                break;
        }
    }
}
