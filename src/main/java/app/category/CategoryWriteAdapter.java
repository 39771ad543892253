/*
 * Room adapter that deletes or updates one Category row in the categories table: kind 0 deletes by
 * id, any other kind rewrites all eleven columns. createQuery and bindCategory switch on the same
 * kind, so the bound values fit the statement's placeholders. CategoryRepository's delete and
 * update methods use kinds 0 and 1 through its textView and layoutParams slots.
 */
package app.category;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.converter.DateConverter;
import app.model.Category;
import androidx.room.RoomDatabase;

public final class CategoryWriteAdapter extends EntityDeletionOrUpdateAdapter<Object> {
    public final int kind;

    public CategoryWriteAdapter(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    protected final String createQuery() {
        switch (this.kind) {
            case 0:
                return "DELETE FROM `categories` WHERE `id` = ?";
            default:
                // Twelve placeholders: the eleven columns in this order, then the id again for
                // WHERE; OR ABORT stops the statement on a constraint violation.
                return "UPDATE OR ABORT `categories` SET `id` = ?,`name` = ?,`icon` = ?,`color` = ?,`enabled` = ?,`order` = ?,`grouping_by` = ?,`grouping_order` = ?,`add_date` = ?,`last_update_date` = ?,`parent_id` = ? WHERE `id` = ?";
        }
    }

    @Override
    protected final void bind(SupportSQLiteStatement sqlStatement, Object obj) {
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

    public final void bindCategory(SupportSQLiteStatement sqlStatement, Category category) {
        switch (this.kind) {
            case 0:
                sqlStatement.bindLong(1, category.id);
                return;
            default:
                sqlStatement.bindLong(1, category.id);
                String str = category.name;
                if (str == null) {
                    sqlStatement.bindNull(2);
                } else {
                    sqlStatement.bindString(2, str);
                }
                sqlStatement.bindLong(3, category.icon);
                sqlStatement.bindLong(4, category.color);
                // enabled is stored as 1 or 0, which loadCategories reads back as true for any
                // nonzero value.
                sqlStatement.bindLong(5, category.enabled ? 1L : 0L);
                sqlStatement.bindLong(6, category.order);
                String str2 = category.groupingBy;
                if (str2 == null) {
                    sqlStatement.bindNull(7);
                } else {
                    sqlStatement.bindString(7, str2);
                }
                sqlStatement.bindLong(8, category.groupingOrder);
                // A null result from DateConverter.toTimestamp is bound as SQL NULL instead of a
                // number; both date columns follow this rule.
                Long timestamp = DateConverter.toTimestamp(category.addDate);
                if (timestamp == null) {
                    sqlStatement.bindNull(9);
                } else {
                    sqlStatement.bindLong(9, timestamp.longValue());
                }
                Long timestamp2 = DateConverter.toTimestamp(category.lastUpdateDate);
                if (timestamp2 == null) {
                    sqlStatement.bindNull(10);
                } else {
                    sqlStatement.bindLong(10, timestamp2.longValue());
                }
                sqlStatement.bindLong(11, category.parentId);
                // Slot 12 is the WHERE id; since slot 1 binds the same value, this update can't
                // change a category's id.
                sqlStatement.bindLong(12, category.id);
                return;
        }
    }
}
