/*
 * Reusable Room statements on the colors table: kind 0 deletes every color, any other kind sets
 * order and last_update_date for one id, bound in that order with the id third.
 */
package app.category;

import androidx.room.SharedSQLiteStatement;

import androidx.room.RoomDatabase;

public final class ColorQuery extends SharedSQLiteStatement {
    public final int kind;

    public ColorQuery(RoomDatabase appRoomDatabase, int i) {
        super(appRoomDatabase);
        this.kind = i;
    }

    @Override
    protected final String createQuery() {
        switch (this.kind) {
            case 0:
                return "DELETE FROM colors";
            default:
                return "UPDATE colors SET `order`=? , `last_update_date`=? WHERE id=?";
        }
    }
}
