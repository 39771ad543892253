/*
 * Binds Field rows to one of two statements on the fields table, chosen by kind. Kind 0 deletes by
 * id, and any other kind overwrites all six columns of the row with that id. Room's adapter builds
 * the statement from createQuery and fills it through bind for each entity.
 */
package app.category;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;

import app.converter.DateConverter;
import app.model.Field;

public final class FieldEntityWriter extends EntityDeletionOrUpdateAdapter<Object> {
    /**
     * 0 selects DELETE, and every other value selects the full UPDATE.
     */
    public final int kind;

    public FieldEntityWriter(RoomDatabase appRoomDatabase, int kind) {
        super(appRoomDatabase);
        this.kind = kind;
    }

    @Override
    protected final String createQuery() {
        switch (kind) {
            case 0:
                return "DELETE FROM `fields` WHERE `id` = ?";
            default:
                return "UPDATE OR ABORT `fields` SET `id` = ?,`name` = ?,`order` = ?,`category_id` = ?,`add_date` = ?,`last_update_date` = ? WHERE `id` = ?";
        }
    }

    @Override
    protected final void bind(SupportSQLiteStatement statement, Object obj) {
        switch (kind) {
            case 0:
                bindEntity(statement, (Field) obj);
                break;
            default:
                bindEntity(statement, (Field) obj);
                break;
        }
    }

    /**
     * Strings and dates that are null bind SQL NULL, and every other value binds as a long.
     */
    public final void bindEntity(SupportSQLiteStatement statement, Field field) {
        switch (kind) {
            case 0:
                statement.bindLong(1, field.id);
                break;
            default:
                statement.bindLong(1, field.id);
                String name = field.name;
                if (name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, name);
                }
                // order and categoryId are bound as plain numbers with no null check.
                statement.bindLong(3, field.order);
                statement.bindLong(4, field.categoryId);
                Long addDate = DateConverter.toTimestamp(field.addDate);
                if (addDate == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, addDate.longValue());
                }
                Long lastUpdateDate = DateConverter.toTimestamp(field.lastUpdateDate);
                if (lastUpdateDate == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, lastUpdateDate.longValue());
                }
                // The WHERE id repeats placeholder 1, so a field with id 7 binds 7 at both 1 and 7
                // and keeps its key.
                statement.bindLong(7, field.id);
                break;
        }
    }
}
