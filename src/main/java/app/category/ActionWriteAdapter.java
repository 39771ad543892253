/*
 * Room adapter that deletes or updates one Action row in the actions table, chosen by kind: 0
 * gives a DELETE by id, any other value a full-row UPDATE OR ABORT. createQuery supplies the SQL
 * and bind fills its placeholders through bindEntity, which switches on the same kind, so the
 * number of bound values matches the statement.
 */
package app.category;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.converter.DateConverter;
import app.model.Action;
import androidx.room.RoomDatabase;

public final class ActionWriteAdapter extends EntityDeletionOrUpdateAdapter<Object> {
    public final int kind;

    public ActionWriteAdapter(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    protected final String createQuery() {
        switch (this.kind) {
            case 0:
                return "DELETE FROM `actions` WHERE `id` = ?";
            default:
                // OR ABORT makes SQLite abort this statement on a constraint violation. The id is
                // both set and matched, so this statement can't change an action's id.
                return "UPDATE OR ABORT `actions` SET `id` = ?,`type` = ?,`entity` = ?,`entity_id` = ?,`add_date` = ? WHERE `id` = ?";
        }
    }

    @Override
    protected final void bind(SupportSQLiteStatement sqlStatement, Object obj) {
        switch (this.kind) {
            case 0:
                bindEntity(sqlStatement, (Action) obj);
                return;
            default:
                Action action = (Action) obj;
                bindEntity(sqlStatement, action);
                return;
        }
    }

    /**
     * Placeholders count from 1 in SQL order; for an update with type null and entity "x", slot 2
     * gets NULL, slot 3 gets "x", and slot 6 repeats the id for the WHERE clause.
     */
    public final void bindEntity(SupportSQLiteStatement sqlStatement, Action action) {
        switch (this.kind) {
            case 0:
                sqlStatement.bindLong(1, action.id);
                return;
            default:
                sqlStatement.bindLong(1, action.id);
                String str = action.type;
                if (str == null) {
                    sqlStatement.bindNull(2);
                } else {
                    sqlStatement.bindString(2, str);
                }
                String str2 = action.entity;
                if (str2 == null) {
                    sqlStatement.bindNull(3);
                } else {
                    sqlStatement.bindString(3, str2);
                }
                sqlStatement.bindLong(4, action.entityId);
                Long timestamp = DateConverter.toTimestamp(action.addDate);
                if (timestamp == null) {
                    sqlStatement.bindNull(5);
                } else {
                    sqlStatement.bindLong(5, timestamp.longValue());
                }
                sqlStatement.bindLong(6, action.id);
                return;
        }
    }
}
