package app.category;

import n.d_2;
import v0.x_2;

/**
 * kind 0 empties colors; any other kind binds order, then last_update_date, then the id.
 */
public final class ColorQuery extends d_2 {
    public final int kind;

    public ColorQuery(x_2 appRoomDatabase, int i) {
        super(appRoomDatabase);
        this.kind = i;
    }

    @Override
    public final String m() {
        switch (this.kind) {
            case 0:
                return "DELETE FROM colors";
            default:
                return "UPDATE colors SET `order`=? , `last_update_date`=? WHERE id=?";
        }
    }
}
