package app.category;

import n.d_2;
import v0.x_2;

/**
 * kind 0 empties the table, 1 sets grouping_by and any other value sets grouping_order. Both
 * updates bind the new value first and the id second.
 */
public final class CategoryQuery extends d_2 {
    public final int kind;

    public CategoryQuery(x_2 appRoomDatabase, int i) {
        super(appRoomDatabase);
        this.kind = i;
    }

    @Override
    public final String m() {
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
