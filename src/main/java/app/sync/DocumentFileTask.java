/*
 * Updates or deletes one document file through the FileDocumentRepository in the owner's payload.
 * After a delete that returns nonzero, it saves an Action tagged "DocumentFile" with the entry's
 * id through the ActionRepository in the owner's extra.
 */
package app.sync;

import app.category.ActionRepository;
import app.category.FileDocumentRepository;
import app.model.Action;
import app.model.DocumentFile;

import shared.MultiTypeHolder;

/**
 * Mode 0 passes the entry to updateFile; any other mode calls deleteFile.
 */
public final class DocumentFileTask implements Runnable {
    public final int mode;
    public final DocumentFile entry;
    public final MultiTypeHolder owner;

    public DocumentFileTask(MultiTypeHolder owner, DocumentFile entry, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.entry = entry;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int fileDeletionAction;
        int i = this.mode;
        DocumentFile entry = this.entry;
        MultiTypeHolder owner = this.owner;
        // Only the exact value 0 updates; negative and larger values all fall to the delete
        // branch.
        switch (i) {
            case 0:
                ((FileDocumentRepository) owner.payload).updateFile(entry);
                return;
            default:
                fileDeletionAction = ((FileDocumentRepository) owner.payload).deleteFile(entry);
                // A zero result from deleteFile skips the Action, so only nonzero results are
                // logged.
                if (fileDeletionAction != 0) {
                    ((ActionRepository) owner.extra).saveAction(new Action("DocumentFile", entry.id));
                    return;
                } else {
                    return;
                }
        }
    }
}
