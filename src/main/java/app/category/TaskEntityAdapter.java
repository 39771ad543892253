package app.category;

import app.model.Task2;
import converter.DateConverter;
import v0.x_2;

/**
 * Writer for the tasks table. Mode 0 deletes by id, and every other mode updates all columns.
 */
public final class TaskEntityAdapter extends v0.d_2 {
    public final int mode;

    public TaskEntityAdapter(final x_2 database, final int mode) {
        super(database, 0);
        this.mode = mode;
    }

    @Override
    public final String m() {
        switch (mode) {
            case 0 -> {
                return "DELETE FROM `tasks` WHERE `id` = ?";
            }
        }
        return "UPDATE OR ABORT `tasks` SET `id` = ?,`content` = ?,`done` = ?,`priority` = ?,`add_date` = ?,`last_update_date` = ?,`document_id` = ? WHERE `id` = ?";
    }

    @Override
    public final void s(final z0.h_2 statement, final Object entity) {
        switch (mode) {
            case 0 -> bind(statement, (Task2) entity);
            default -> bind(statement, (Task2) entity);
        }
    }

    public final void bind(final z0.h_2 statement, final Task2 task) {
        switch (mode) {
            // The delete SQL has a single placeholder, so only the id is bound.
            case 0 -> statement.D(1, task.id);
            default -> {
                statement.D(1, task.id);
                if (task.content == null) {
                    statement.p(2);
                } else {
                    statement.i(2, task.content);
                }
                final int _tmp;
                // done is stored as 1 or 0, and getAllTasks reads any nonzero value back as true.
                _tmp = task.done ? 1 : 0;
                statement.D(3, (long) _tmp);
                statement.D(4, task.priority);
                final Long _tmp_1;
                _tmp_1 = DateConverter.toTimestamp(task.addDate);
                if (_tmp_1 == null) {
                    statement.p(5);
                } else {
                    statement.D(5, _tmp_1);
                }
                final Long _tmp_2;
                _tmp_2 = DateConverter.toTimestamp(task.lastUpdateDate);
                if (_tmp_2 == null) {
                    statement.p(6);
                } else {
                    statement.D(6, _tmp_2);
                }
                statement.D(7, task.documentId);
                // Binds the same id as position 1, for the WHERE clause, so an update keeps the
                // row's id.
                statement.D(8, task.id);
            }
        }
    }
}
