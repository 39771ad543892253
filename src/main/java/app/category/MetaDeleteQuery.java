/*
 * Supplies one of two DELETE statements on metas chosen by mode: 0 removes every row, any other
 * value deletes by name within one category's documents.
 */
package app.category;

import androidx.room.SharedSQLiteStatement;

import androidx.room.RoomDatabase;

public final class MetaDeleteQuery extends SharedSQLiteStatement {
    public final int mode;

    public MetaDeleteQuery(final RoomDatabase database, final int mode) {
        super(database);
        this.mode = mode;
    }

    @Override
    protected final String createQuery() {
        switch (mode) {
            case 0 -> {
                return "DELETE FROM metas";
            }
        }
        // Bind name first, then category_id.
        return "DELETE FROM metas where name = ? and document_id in( SELECT id FROM documents WHERE category_id = ?) ";
    }
}
