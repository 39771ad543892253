package app.category;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.converter.DateConverter;
import app.dao.InsertionAdapter;
import app.model.Category;
import app.model.Field;
import v0.A_2;
import v0.x_2;

/**
 * Seven untyped slots shared by three constructors: a floating window's parts, a parsed offer, or
 * the DAO's adapters and statements. Each method works only on an instance from the matching
 * constructor.
 */
public final class CategoryRepository {
    public final Object layoutParams;
    public final Object bounds;
    public final Object location;
    public final Object windowLocation;
    public final Object database;
    public final Object view;
    public final Object textView;

    /**
     * The view is inflated with no parent, and its TextView is kept alongside the window layout
     * settings.
     */
    public CategoryRepository(Context context) {
        this.layoutParams = new WindowManager.LayoutParams();
        this.bounds = new Rect();
        this.location = new int[2];
        this.windowLocation = new int[2];
        this.database = context;
        View viewInflate = LayoutInflater.from(context).inflate(2131558427, null);
        this.view = viewInflate;
        TextView textView = (TextView) viewInflate.findViewById(2131362288);
        this.textView = textView;
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) this.layoutParams;
        layoutParams.setTitle(CategoryRepository.class.getSimpleName());
        layoutParams.packageName = context.getPackageName();
        layoutParams.type = 1002;
        layoutParams.width = -2;
        layoutParams.height = -2;
        layoutParams.format = -3;
        layoutParams.windowAnimations = 2132017157;
        layoutParams.flags = 24;
    }

    /**
     * offerIdToken and pricingPhases are required and throw JSONException when missing; every
     * other key is optional.
     */
    public CategoryRepository(JSONObject json) throws JSONException {
        this.database = json.optString("basePlanId");
        String optionalString = json.optString("offerId");
        // optString returns an empty string for a missing key, so both an absent and an empty
        // offerId are stored as null.
        this.view = optionalString.isEmpty() ? null : optionalString;
        this.textView = json.getString("offerIdToken");
        this.layoutParams = new X0.g_2(json.getJSONArray("pricingPhases"));
        JSONObject optJSONObject = json.optJSONObject("installmentPlanDetails");
        // A missing installmentPlanDetails or transitionPlanDetails object is stored as null.
        this.location = optJSONObject == null ? null : new A0.h_2(optJSONObject);
        JSONObject optJSONObject2 = json.optJSONObject("transitionPlanDetails");
        this.windowLocation = optJSONObject2 != null ? new MetaDao(optJSONObject2) : null;
        // offerTags is always a list, empty when the key is missing.
        ArrayList arrayList = new ArrayList();
        JSONArray jSONArrayOptJSONArray = json.optJSONArray("offerTags");
        if (jSONArrayOptJSONArray != null) {
            for (int i2 = 0; i2 < jSONArrayOptJSONArray.length(); i2++) {
                arrayList.add(jSONArrayOptJSONArray.getString(i2));
            }
        }
        this.bounds = arrayList;
    }

    /**
     * Appends each fields row to the list held under its category_id. Categories with no list in
     * the map get nothing.
     */
    public final void loadFieldsForCategories(u.e_2 fieldsByCategory) {
        if (fieldsByCategory.i() == 0) {
            return;
        }
        // At exactly 999 ids a single statement is still built.
        if (fieldsByCategory.i() > 999) {
            // Too many ids for one statement, so the lookup runs in chunks.
            X0.v_2.m0(fieldsByCategory, true, new DaoCallback(this, 4));
            return;
        }
        StringBuilder builder = J0.a.o("SELECT `id`,`name`,`order`,`category_id`,`add_date`,`last_update_date` FROM `fields` WHERE `category_id` IN (");
        int idCount = fieldsByCategory.i();
        X0.w_2.e(builder, idCount);
        A_2 sqlQuery = A_2.x(idCount, builder.append(")").toString());
        // Arguments are 1-based and bound in the order the loop visits the entries.
        int argIndex = 1;
        for (int i = 0; i < fieldsByCategory.i(); i++) {
            sqlQuery.D(argIndex, fieldsByCategory.g(i));
            argIndex++;
        }
        Cursor cursor = X0.v_2.i0((x_2) this.database, sqlQuery, false);
        try {
            // A result of -1 ends the method with nothing added; the cursor is still closed.
            int categoryIdIndex = X0.v_2.F(cursor, "category_id");
            if (categoryIdIndex == -1) {
                return;
            }
            while (cursor.moveToNext()) {
                long categoryId = cursor.getLong(categoryIdIndex);
                Long lastUpdateDate = null;
                // Rows whose category has no list in the map are skipped.
                ArrayList fields = (ArrayList) fieldsByCategory.f(categoryId, null);
                if (fields != null) {
                    Field field = new Field();
                    // Columns are read by position, so these indexes must follow the SELECT list
                    // order: id, name, order, category_id, add_date, last_update_date.
                    field.id = cursor.getLong(0);
                    if (cursor.isNull(1)) {
                        field.name = null;
                    } else {
                        field.name = cursor.getString(1);
                    }
                    field.order = cursor.getInt(2);
                    field.categoryId = cursor.getLong(3);
                    field.addDate = DateConverter.fromTimestamp(cursor.isNull(4) ? null : Long.valueOf(cursor.getLong(4)));
                    if (!cursor.isNull(5)) {
                        lastUpdateDate = cursor.getLong(5);
                    }
                    field.lastUpdateDate = DateConverter.fromTimestamp(lastUpdateDate);
                    fields.add(field);
                }
            }
        } finally {
            // Runs on every path, including the early return.
            cursor.close();
        }
    }

    /**
     * Returns the result of the delete adapter's t call; the finally call runs even when it
     * throws.
     */
    public final int deleteCategory(Category category) {
        Object obj = this.database;
        x_2 appRoomDatabase = (x_2) obj;
        appRoomDatabase.b();
        appRoomDatabase.c();
        int deleted;
        try {
            deleted = ((v0.d_2) this.textView).t(category);
            ((x_2) obj).p();
        } finally {
            appRoomDatabase.m();
        }
        return deleted;
    }

    /**
     * Reads every category row. Only name, grouping_by and the two dates are checked for NULL.
     */
    public final ArrayList loadCategories() {
        A_2 sqlQueryAcquire = A_2.x(0, "SELECT * FROM categories");
        x_2 appRoomDatabase = (x_2) this.database;
        appRoomDatabase.b();
        Cursor cursorQueryCursor = X0.v_2.i0(appRoomDatabase, sqlQueryAcquire, false);
        try {
            int columnIndexOrThrow = X0.v_2.G(cursorQueryCursor, "id");
            int columnIndexOrThrow2 = X0.v_2.G(cursorQueryCursor, "name");
            int columnIndexOrThrow3 = X0.v_2.G(cursorQueryCursor, "icon");
            int columnIndexOrThrow4 = X0.v_2.G(cursorQueryCursor, "color");
            int columnIndexOrThrow5 = X0.v_2.G(cursorQueryCursor, "enabled");
            int columnIndexOrThrow6 = X0.v_2.G(cursorQueryCursor, "order");
            int columnIndexOrThrow7 = X0.v_2.G(cursorQueryCursor, "grouping_by");
            int columnIndexOrThrow8 = X0.v_2.G(cursorQueryCursor, "grouping_order");
            int columnIndexOrThrow9 = X0.v_2.G(cursorQueryCursor, "add_date");
            int columnIndexOrThrow10 = X0.v_2.G(cursorQueryCursor, "last_update_date");
            int columnIndexOrThrow11 = X0.v_2.G(cursorQueryCursor, "parent_id");
            ArrayList arrayList = new ArrayList(cursorQueryCursor.getCount());
            while (cursorQueryCursor.moveToNext()) {
                Category category = new Category();
                category.id = cursorQueryCursor.getLong(columnIndexOrThrow);
                if (cursorQueryCursor.isNull(columnIndexOrThrow2)) {
                    category.name = null;
                } else {
                    category.name = cursorQueryCursor.getString(columnIndexOrThrow2);
                }
                category.icon = cursorQueryCursor.getInt(columnIndexOrThrow3);
                category.color = cursorQueryCursor.getInt(columnIndexOrThrow4);
                category.enabled = cursorQueryCursor.getInt(columnIndexOrThrow5) != 0;
                category.order = cursorQueryCursor.getInt(columnIndexOrThrow6);
                if (cursorQueryCursor.isNull(columnIndexOrThrow7)) {
                    category.groupingBy = null;
                } else {
                    category.groupingBy = cursorQueryCursor.getString(columnIndexOrThrow7);
                }
                category.groupingOrder = cursorQueryCursor.getInt(columnIndexOrThrow8);
                category.addDate = DateConverter.fromTimestamp(cursorQueryCursor.isNull(columnIndexOrThrow9) ? null : Long.valueOf(cursorQueryCursor.getLong(columnIndexOrThrow9)));
                category.lastUpdateDate = DateConverter.fromTimestamp(cursorQueryCursor.isNull(columnIndexOrThrow10) ? null : Long.valueOf(cursorQueryCursor.getLong(columnIndexOrThrow10)));
                category.parentId = cursorQueryCursor.getLong(columnIndexOrThrow11);
                arrayList.add(category);
            }
            return arrayList;
        } finally {
            cursorQueryCursor.close();
            sqlQueryAcquire.y();
        }
    }

    /**
     * Returns the result of the insertion adapter's v call; the finally call runs even when it
     * throws.
     */
    public final long insertCategory(Category category) {
        Object obj = this.database;
        x_2 appRoomDatabase = (x_2) obj;
        appRoomDatabase.b();
        appRoomDatabase.c();
        long jInsert;
        try {
            jInsert = ((v0.d_2) this.view).v(category);
            ((x_2) obj).p();
        } finally {
            appRoomDatabase.m();
        }
        return jInsert;
    }

    /**
     * Uses the update adapter (kind 1) held in layoutParams by the database constructor.
     */
    public final void updateCategory(Category category) {
        Object obj = this.database;
        x_2 appRoomDatabase = (x_2) obj;
        appRoomDatabase.b();
        appRoomDatabase.c();
        try {
            ((v0.d_2) this.layoutParams).t(category);
            ((x_2) obj).p();
        } finally {
            appRoomDatabase.m();
        }
    }

    /**
     * Slots in this constructor: view inserts, textView deletes, layoutParams updates, and bounds,
     * location and windowLocation hold CategoryQuery kinds 0, 1 and 2.
     */
    public CategoryRepository(x_2 database) {
        this.database = database;
        this.view = new InsertionAdapter(this, database, 8);
        this.textView = new CategoryWriteAdapter(database, 0);
        this.layoutParams = new CategoryWriteAdapter(database, 1);
        this.bounds = new CategoryQuery(database, 0);
        this.location = new CategoryQuery(database, 1);
        this.windowLocation = new CategoryQuery(database, 2);
    }
}
