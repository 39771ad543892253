/*
 * Binds DocumentFile rows to one of two statements on the files table, chosen by kind. Kind 0
 * deletes the row with the entity's id. Any other kind overwrites all eight columns of that row.
 * Room's adapter builds the statement through createQuery and fills it through bind for each
 * entity passed to handle.
 */
package app.category;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;

import app.converter.DateConverter;
import app.model.DocumentFile;

public final class FileEntityWriter extends EntityDeletionOrUpdateAdapter<Object> {
    /**
     * 0 selects DELETE, and every other value selects the full UPDATE.
     */
    public final int kind;

    public FileEntityWriter(RoomDatabase appRoomDatabase, int kind) {
        super(appRoomDatabase);
        this.kind = kind;
    }

    @Override
    protected final String createQuery() {
        // UPDATE OR ABORT stops the statement on a constraint conflict and undoes its changes,
        // rather than replacing rows.
        switch (kind) {
            case 0:
                return "DELETE FROM `files` WHERE `id` = ?";
            default:
                return "UPDATE OR ABORT `files` SET `id` = ?,`name` = ?,`document_id` = ?,`add_date` = ?,`last_update_date` = ?,`thumbnail` = ?,`md5` = ?,`order` = ? WHERE `id` = ?";
        }
    }

    @Override
    protected final void bind(SupportSQLiteStatement statement, Object obj) {
        // Both branches cast and call alike, and bindEntity checks kind again to choose the
        // placeholders.
        switch (kind) {
            case 0:
                bindEntity(statement, (DocumentFile) obj);
                break;
            default:
                bindEntity(statement, (DocumentFile) obj);
                break;
        }
    }

    public final void bindEntity(SupportSQLiteStatement statement, DocumentFile documentFile) {
        switch (kind) {
            case 0:
                // The DELETE statement has one placeholder, the id in WHERE.
                statement.bindLong(1, documentFile.id);
                break;
            default:
                statement.bindLong(1, documentFile.id);
                String name = documentFile.name;
                if (name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, name);
                }
                statement.bindLong(3, documentFile.documentId);
                // A null date binds SQL NULL, and any other date binds the long timestamp from
                // DateConverter.
                Long addDate = DateConverter.toTimestamp(documentFile.addDate);
                if (addDate == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, addDate.longValue());
                }
                Long lastUpdateDate = DateConverter.toTimestamp(documentFile.lastUpdateDate);
                if (lastUpdateDate == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, lastUpdateDate.longValue());
                }
                String thumbnail = documentFile.thumbnail;
                if (thumbnail == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, thumbnail);
                }
                // A file whose md5 is not yet known binds NULL here, which keeps it in the
                // getFilesWithoutMd5 result.
                String md5 = documentFile.md5;
                if (md5 == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, md5);
                }
                statement.bindLong(8, documentFile.order);
                // Placeholder 9 is the WHERE id and repeats placeholder 1, so a file with id 3
                // binds 3 at both 1 and 9 and keeps its key.
                statement.bindLong(9, documentFile.id);
                break;
        }
    }
}
