/*
 * Reusable Room statements on the categories table chosen by kind: 0 deletes every category, 1
 * sets grouping_by for one id, any other value sets grouping_order. In both updates the first
 * placeholder is the new value and the second the id.
 */
package app.category;

import androidx.room.SharedSQLiteStatement;

import androidx.room.RoomDatabase;

public final class CategoryQuery extends SharedSQLiteStatement {
    public final int kind;

    public CategoryQuery(RoomDatabase appRoomDatabase, int i) {
        super(appRoomDatabase);
        this.kind = i;
    }

    @Override
    protected final String createQuery() {
        switch (this.kind) {
            case 0:
                return "DELETE FROM categories";
            case 1:
                return "UPDATE categories SET grouping_by=? WHERE id=?";
            default:
                return "UPDATE categories SET grouping_order=? WHERE id=?";
        }
    }
}
