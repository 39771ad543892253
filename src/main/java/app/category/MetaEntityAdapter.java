/*
 * Builds the delete-by-id statement (mode 0) or the full-row update (any other mode) for metas,
 * and binds a Meta to its placeholders.
 */
package app.category;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.Meta;
import app.converter.DateConverter;
import androidx.room.RoomDatabase;

public final class MetaEntityAdapter extends EntityDeletionOrUpdateAdapter<Object> {
    public final int mode;

    public MetaEntityAdapter(final RoomDatabase database, final int mode) {
        super(database);
        this.mode = mode;
    }

    @Override
    protected final String createQuery() {
        switch (mode) {
            case 0 -> {
                return "DELETE FROM `metas` WHERE `id` = ?";
            }
        }
        // Both the SET id and the WHERE id are bound from meta.id, so the row keeps its id; OR
        // ABORT stops the statement on a constraint conflict.
        return "UPDATE OR ABORT `metas` SET `id` = ?,`name` = ?,`value` = ?,`document_id` = ?,`add_date` = ?,`last_update_date` = ?,`order` = ? WHERE `id` = ?";
    }

    @Override
    protected final void bind(final SupportSQLiteStatement statement, final Object entity) {
        switch (mode) {
            case 0 -> bind(statement, (Meta) entity);
            default -> bind(statement, (Meta) entity);
        }
    }

    public final void bind(final SupportSQLiteStatement statement, final Meta meta) {
        switch (mode) {
            case 0 -> statement.bindLong(1, meta.id);
            default -> {
                // Positions 1 to 7 follow the SET column order and 8 is the WHERE id; a reordered
                // query needs these indices changed to match.
                statement.bindLong(1, meta.id);
                if (meta.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, meta.name);
                }
                if (meta.value == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, meta.value);
                }
                statement.bindLong(4, meta.documentId);
                final Long _tmp;
                // A null Long from toTimestamp is bound as SQL NULL, not as 0.
                _tmp = DateConverter.toTimestamp(meta.addDate);
                if (_tmp == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, _tmp);
                }
                final Long _tmp_1;
                _tmp_1 = DateConverter.toTimestamp(meta.lastUpdateDate);
                if (_tmp_1 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, _tmp_1);
                }
                statement.bindLong(7, meta.order);
                statement.bindLong(8, meta.id);
            }
        }
    }
}
