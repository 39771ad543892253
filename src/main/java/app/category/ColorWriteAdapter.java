/*
 * Room adapter that deletes or updates one ColorEntry row in the colors table: kind 0 deletes by
 * id, any other kind rewrites all six columns with UPDATE OR ABORT. bind casts the object to
 * ColorEntry and bindColor fills the placeholders for the same kind, so their count matches the
 * SQL from createQuery.
 */
package app.category;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.converter.DateConverter;
import app.model.ColorEntry;
import androidx.room.RoomDatabase;

public final class ColorWriteAdapter extends EntityDeletionOrUpdateAdapter<Object> {
    public final int kind;

    public ColorWriteAdapter(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    protected final String createQuery() {
        switch (this.kind) {
            case 0:
                return "DELETE FROM `colors` WHERE `id` = ?";
            default:
                return "UPDATE OR ABORT `colors` SET `id` = ?,`value` = ?,`type` = ?,`order` = ?,`add_date` = ?,`last_update_date` = ? WHERE `id` = ?";
        }
    }

    @Override
    protected final void bind(SupportSQLiteStatement sqlStatement, Object obj) {
        switch (this.kind) {
            case 0:
                bindColor(sqlStatement, (ColorEntry) obj);
                return;
            default:
                ColorEntry colorEntry = (ColorEntry) obj;
                bindColor(sqlStatement, colorEntry);
                return;
        }
    }

    /**
     * A delete binds only slot 1; an update binds slots 1 to 7 in the column order of the SQL.
     */
    public final void bindColor(SupportSQLiteStatement sqlStatement, ColorEntry colorEntry) {
        switch (this.kind) {
            case 0:
                sqlStatement.bindLong(1, colorEntry.id);
                return;
            default:
                sqlStatement.bindLong(1, colorEntry.id);
                sqlStatement.bindLong(2, colorEntry.value);
                sqlStatement.bindLong(3, colorEntry.type);
                sqlStatement.bindLong(4, colorEntry.order);
                // Dates pass through DateConverter.toTimestamp; a null result is bound as SQL
                // NULL, any other as a long.
                Long timestamp = DateConverter.toTimestamp(colorEntry.addDate);
                if (timestamp == null) {
                    sqlStatement.bindNull(5);
                } else {
                    sqlStatement.bindLong(5, timestamp.longValue());
                }
                Long timestamp2 = DateConverter.toTimestamp(colorEntry.lastUpdateDate);
                if (timestamp2 == null) {
                    sqlStatement.bindNull(6);
                } else {
                    sqlStatement.bindLong(6, timestamp2.longValue());
                }
                // Slot 7 repeats the id for WHERE; with slot 1 binding the same id, the update
                // leaves the id unchanged.
                sqlStatement.bindLong(7, colorEntry.id);
                return;
        }
    }
}
