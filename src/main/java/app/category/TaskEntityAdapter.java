/*
 * Produces the delete-by-id or full-row update statement for tasks according to mode, and binds a
 * Task2's fields to its placeholders.
 */
package app.category;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.Task2;
import app.converter.DateConverter;
import androidx.room.RoomDatabase;

public final class TaskEntityAdapter extends EntityDeletionOrUpdateAdapter<Object> {
    public final int mode;

    public TaskEntityAdapter(final RoomDatabase database, final int mode) {
        super(database);
        this.mode = mode;
    }

    @Override
    protected final String createQuery() {
        switch (mode) {
            case 0 -> {
                return "DELETE FROM `tasks` WHERE `id` = ?";
            }
        }
        // Any mode other than 0 gets this update; id appears twice, in SET and in WHERE, and both
        // take task.id, so the row's id stays the same.
        return "UPDATE OR ABORT `tasks` SET `id` = ?,`content` = ?,`done` = ?,`priority` = ?,`add_date` = ?,`last_update_date` = ?,`document_id` = ? WHERE `id` = ?";
    }

    @Override
    protected final void bind(final SupportSQLiteStatement statement, final Object entity) {
        switch (mode) {
            case 0 -> bind(statement, (Task2) entity);
            default -> bind(statement, (Task2) entity);
        }
    }

    public final void bind(final SupportSQLiteStatement statement, final Task2 task) {
        switch (mode) {
            case 0 -> statement.bindLong(1, task.id);
            default -> {
                // Positions 1 to 7 follow the SET column order and 8 is the WHERE id; a change to
                // the query's column order must be matched here.
                statement.bindLong(1, task.id);
                if (task.content == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, task.content);
                }
                final int _tmp;
                // done is written as 1 for true and 0 for false, which the nonzero test in
                // getAllTasks reads back unchanged.
                _tmp = task.done ? 1 : 0;
                statement.bindLong(3, (long) _tmp);
                statement.bindLong(4, task.priority);
                final Long _tmp_1;
                _tmp_1 = DateConverter.toTimestamp(task.addDate);
                // Null timestamps are bound as SQL NULL.
                if (_tmp_1 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, _tmp_1);
                }
                final Long _tmp_2;
                _tmp_2 = DateConverter.toTimestamp(task.lastUpdateDate);
                if (_tmp_2 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, _tmp_2);
                }
                statement.bindLong(7, task.documentId);
                statement.bindLong(8, task.id);
            }
        }
    }
}
