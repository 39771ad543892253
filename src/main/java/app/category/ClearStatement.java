/*
 * Gives Room a fixed DELETE statement that removes every row of one table, with the table chosen
 * by the kind given at construction. Room compiles the statement and reuses it across executions.
 */
package app.category;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Empties one table; kind picks it: 1 actions, 2 documents, 3 files, 4 fields, 5 tasks.
 */
public final class ClearStatement extends SharedSQLiteStatement {
    public final int kind;

    public final Object dao;

    public ClearStatement(Object dao, RoomDatabase database, int kind) {
        super(database);
        this.dao = dao;
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        // Any kind outside 1 to 4, including 0 or a negative value, reaches the default and clears
        // tasks; no kind is rejected.
        switch (this.kind) {
            case 1:
                return "DELETE FROM actions";
            case 2:
                return "DELETE FROM documents";
            case 3:
                return "DELETE FROM files";
            case 4:
                return "DELETE FROM fields";
            default:
                return "DELETE FROM tasks";
        }
    }
}
