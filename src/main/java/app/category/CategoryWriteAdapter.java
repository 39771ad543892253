package app.category;

import app.converter.DateConverter;
import app.model.Category;
import v0.x_2;

/**
 * kind 0 deletes a category by id; any other kind rewrites all eleven columns of the row with the
 * same id.
 */
public final class CategoryWriteAdapter extends v0.d_2 {
    public final int kind;

    public CategoryWriteAdapter(x_2 database, int kind) {
        super(database, 0);
        this.kind = kind;
    }

    @Override
    public final String m() {
        switch (this.kind) {
            case 0:
                return "DELETE FROM `categories` WHERE `id` = ?";
            default:
                // Twelve placeholders: 1 to 11 are the new values and 12 is the id in the WHERE
                // clause.
                return "UPDATE OR ABORT `categories` SET `id` = ?,`name` = ?,`icon` = ?,`color` = ?,`enabled` = ?,`order` = ?,`grouping_by` = ?,`grouping_order` = ?,`add_date` = ?,`last_update_date` = ?,`parent_id` = ? WHERE `id` = ?";
        }
    }

    @Override
    public final void s(z0.h_2 sqlStatement, Object obj) {
        switch (this.kind) {
            case 0:
                bindCategory(sqlStatement, (Category) obj);
                return;
            default:
                Category category = (Category) obj;
                bindCategory(sqlStatement, category);
                return;
        }
    }

    public final void bindCategory(z0.h_2 sqlStatement, Category category) {
        switch (this.kind) {
            case 0:
                sqlStatement.D(1, category.id);
                return;
            default:
                // Bind order must match the column order in the UPDATE text above.
                sqlStatement.D(1, category.id);
                String str = category.name;
                if (str == null) {
                    sqlStatement.p(2);
                } else {
                    sqlStatement.i(2, str);
                }
                sqlStatement.D(3, category.icon);
                sqlStatement.D(4, category.color);
                // enabled is stored as 1 or 0; loadCategories reads any nonzero value back as
                // true.
                sqlStatement.D(5, category.enabled ? 1L : 0L);
                sqlStatement.D(6, category.order);
                String str2 = category.groupingBy;
                if (str2 == null) {
                    sqlStatement.p(7);
                } else {
                    sqlStatement.i(7, str2);
                }
                sqlStatement.D(8, category.groupingOrder);
                // Null dates are bound as SQL NULL, so they read back as null.
                Long timestamp = DateConverter.toTimestamp(category.addDate);
                if (timestamp == null) {
                    sqlStatement.p(9);
                } else {
                    sqlStatement.D(9, timestamp.longValue());
                }
                Long timestamp2 = DateConverter.toTimestamp(category.lastUpdateDate);
                if (timestamp2 == null) {
                    sqlStatement.p(10);
                } else {
                    sqlStatement.D(10, timestamp2.longValue());
                }
                sqlStatement.D(11, category.parentId);
                sqlStatement.D(12, category.id);
                return;
        }
    }
}
