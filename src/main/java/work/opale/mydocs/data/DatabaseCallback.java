/*
 * Writes the default categories and their fields straight into the new database when Room first
 * creates it. For each entry from AppDatabase.createDefaultCategories, the category row is
 * inserted first, then one row per field, linked back to it through category_id. Rows go in as raw
 * ContentValues through the SupportSQLiteDatabase handed to onCreate, so column names and value
 * forms here must match the categories and fields tables by hand.
 */
package work.opale.mydocs.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.converter.DateConverter;
import app.model.Category;
import app.model.Field;
import app.relation.CategoryDeleteRequest;

/**
 * On the first open of my_docs.db, stores the default categories and their fields.
 */
public final class DatabaseCallback extends RoomDatabase.Callback {

    /**
     * Holds the application context, which createDefaultCategories receives on every onCreate.
     */
    public final Context context;

    public DatabaseCallback(Context context) {
        // The callback lives as long as the database singleton, so it keeps no Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        // Each CategoryDeleteRequest pairs one category with the fields that belong to it.
        for (CategoryDeleteRequest entry : AppDatabase.createDefaultCategories(context)) {
            Category category = entry.category;
            ContentValues values = new ContentValues();
            values.put("id", category.id);
            values.put("name", category.name);
            values.put("icon", category.icon);
            values.put("color", category.color);
            // SQLite has no boolean type, so enabled is written as 1 or 0.
            values.put("enabled", category.enabled ? 1 : 0);
            // The column name is quoted in backticks because ORDER is an SQL keyword; the same
            // applies to the fields table below.
            values.put("`order`", category.order);
            values.put("grouping_by", category.groupingBy);
            values.put("grouping_order", category.groupingOrder);
            values.put("add_date", DateConverter.toTimestamp(category.addDate));
            values.put("last_update_date", DateConverter.toTimestamp(category.lastUpdateDate));
            values.put("parent_id", category.parentId);
            // With CONFLICT_REPLACE, a row that already has this id is replaced, not rejected.
            db.insert("categories", SQLiteDatabase.CONFLICT_REPLACE, values);
            for (Field field : entry.fields) {
                ContentValues fieldValues = new ContentValues();
                fieldValues.put("id", field.id);
                fieldValues.put("name", field.name);
                fieldValues.put("`order`", field.order);
                // The field is linked to the category's id, which was just inserted above, so the
                // parent row exists before its fields.
                fieldValues.put("category_id", category.id);
                fieldValues.put("add_date", DateConverter.toTimestamp(field.addDate));
                fieldValues.put("last_update_date", DateConverter.toTimestamp(field.lastUpdateDate));
                db.insert("fields", SQLiteDatabase.CONFLICT_REPLACE, fieldValues);
            }
        }
    }
}
