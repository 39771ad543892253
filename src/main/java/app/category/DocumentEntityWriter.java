/*
 * Binds Document rows to one of two statements on the documents table, chosen by kind. Kind 0
 * deletes the row with the entity's id. Any other kind rewrites every column of that row. Room's
 * adapter calls createQuery to build the statement and bind to fill it for each entity given to
 * handle.
 */
package app.category;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;

import app.converter.DateConverter;
import app.model.Document;

public final class DocumentEntityWriter extends EntityDeletionOrUpdateAdapter<Object> {
    /**
     * 0 selects DELETE, and every other value selects the full UPDATE.
     */
    public final int kind;

    public DocumentEntityWriter(RoomDatabase appRoomDatabase, int kind) {
        super(appRoomDatabase);
        this.kind = kind;
    }

    @Override
    protected final String createQuery() {
        // UPDATE OR ABORT stops the statement on a constraint conflict and undoes its changes,
        // rather than replacing or skipping rows.
        switch (kind) {
            case 0:
                return "DELETE FROM `documents` WHERE `id` = ?";
            default:
                return "UPDATE OR ABORT `documents` SET `id` = ?,`name` = ?,`type` = ?,`thumbnail` = ?,`marked` = ?,`creation_date` = ?,`category_id` = ?,`last_update_date` = ?,`color` = ?,`deleted` = ?,`archived` = ?,`sync` = ?,`order` = ? WHERE `id` = ?";
        }
    }

    @Override
    protected final void bind(SupportSQLiteStatement statement, Object obj) {
        // Both branches do the same cast and call, and bindEntity checks kind again to choose
        // which placeholders to fill.
        switch (kind) {
            case 0:
                bindEntity(statement, (Document) obj);
                break;
            default:
                bindEntity(statement, (Document) obj);
                break;
        }
    }

    public final void bindEntity(SupportSQLiteStatement statement, Document document) {
        switch (kind) {
            case 0:
                // The DELETE statement has a single placeholder, the id in WHERE.
                statement.bindLong(1, document.id);
                break;
            default:
                statement.bindLong(1, document.id);
                String name = document.name;
                if (name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, name);
                }
                statement.bindLong(3, document.type);
                String thumbnail = document.thumbnail;
                if (thumbnail == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, thumbnail);
                }
                // Booleans are stored as integers; for example, marked true binds 1 and false
                // binds 0.
                statement.bindLong(5, document.marked ? 1L : 0L);
                // A null date binds SQL NULL, so the column stays empty rather than holding a
                // number.
                Long creationDate = DateConverter.toTimestamp(document.creationDate);
                if (creationDate == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, creationDate.longValue());
                }
                statement.bindLong(7, document.categoryId);
                Long lastUpdateDate = DateConverter.toTimestamp(document.lastUpdateDate);
                if (lastUpdateDate == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, lastUpdateDate.longValue());
                }
                statement.bindLong(9, document.color);
                statement.bindLong(10, document.deleted ? 1L : 0L);
                statement.bindLong(11, document.archived ? 1L : 0L);
                statement.bindLong(12, document.sync ? 1L : 0L);
                statement.bindLong(13, document.order);
                // Placeholder 14 is the WHERE id. It gets the same id as placeholder 1, so the row
                // keeps its key; for example, document 42 binds 42 at both 1 and 14.
                statement.bindLong(14, document.id);
                break;
        }
    }
}
