/*
 * Updates or deletes one task through the TaskDao in the owner's payload: mode 0 updates, and any
 * other mode deletes. A delete that returns nonzero saves an Action tagged "Task" with the entry's
 * id through the ActionRepository in the owner's extra; a zero result saves nothing.
 */
package app.sync;

import app.category.ActionRepository;
import app.category.TaskDao;
import app.model.Action;
import app.model.Task2;

import shared.MultiTypeHolder;

public final class TaskEntryTask implements Runnable {
    public final int mode;
    public final Task2 entry;
    public final MultiTypeHolder owner;

    public TaskEntryTask(MultiTypeHolder owner, Task2 entry, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.entry = entry;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int taskDeletionAction;
        int i = this.mode;
        Task2 entry = this.entry;
        MultiTypeHolder owner = this.owner;
        switch (i) {
            case 0:
                ((TaskDao) owner.payload).updateTask(entry);
                return;
            default:
                taskDeletionAction = ((TaskDao) owner.payload).deleteTask(entry);
                if (taskDeletionAction != 0) {
                    ((ActionRepository) owner.extra).saveAction(new Action("Task", entry.id));
                    return;
                } else {
                    return;
                }
        }
    }
}
