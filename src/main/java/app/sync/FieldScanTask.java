/*
 * Deletes every field of one category. It loads the fields for categoryId from the FieldDao in the
 * owner's payload and deletes them one at a time. For each delete that returns nonzero, it saves
 * an Action tagged "Field" with that field's id through the ActionRepository in the owner's extra.
 */
package app.sync;

import app.category.ActionRepository;
import app.category.FieldDao;
import app.model.Action;
import app.model.Field;

import shared.MultiTypeHolder;

import java.util.ArrayList;
import java.util.Iterator;

public final class FieldScanTask implements Runnable {
    public final MultiTypeHolder owner;
    public final long categoryId;

    public FieldScanTask(MultiTypeHolder owner, long categoryId) {
        this.owner = owner;
        this.categoryId = categoryId;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int fieldDeletionAction;
        MultiTypeHolder owner = this.owner;
        Iterator it = ((ArrayList) ((FieldDao) owner.payload).getFieldsByCategory(this.categoryId)).iterator();
        while (it.hasNext()) {
            Field field = (Field) it.next();
            fieldDeletionAction = ((FieldDao) owner.payload).deleteField(field);
            if (fieldDeletionAction != 0) {
                ((ActionRepository) owner.extra).saveAction(new Action("Field", field.id));
            }
        }
    }
}
