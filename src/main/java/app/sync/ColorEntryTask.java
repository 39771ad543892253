/*
 * Applies one change to a color entry through the ColorDao in the owner's payload. Mode 0 updates
 * the entry. Any other mode deletes it, and when that delete returns nonzero, it saves an Action
 * tagged "ColorEntry" with the entry's id through the ActionRepository in the owner's extra.
 */
package app.sync;

import app.category.ActionRepository;
import app.category.ColorDao;
import app.model.Action;
import app.model.ColorEntry;

import shared.MultiTypeHolder;

public final class ColorEntryTask implements Runnable {
    public final int mode;
    public final ColorEntry entry;
    public final MultiTypeHolder owner;

    public ColorEntryTask(MultiTypeHolder owner, ColorEntry entry, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.entry = entry;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int colorDeletionAction;
        int i = this.mode;
        ColorEntry entry = this.entry;
        MultiTypeHolder owner = this.owner;
        switch (i) {
            case 0:
                ((ColorDao) owner.payload).update(entry);
                return;
            // Every mode other than 0 lands here, so 1, 2 and -1 all delete.
            default:
                ColorDao colorDao = (ColorDao) owner.payload;
                colorDeletionAction = colorDao.delete(entry);
                if (colorDeletionAction != 0) {
                    ((ActionRepository) owner.extra).saveAction(new Action("ColorEntry", entry.id));
                }
                ((ColorDao) owner.payload).delete(entry);
                return;
        }
    }
}
