/*
 * Reads and writes categories and their fields through a RoomDatabase, or, through its other
 * constructor, prepares a small window from an inflated layout. Both uses share seven Object
 * slots: the database constructor stores an InsertionAdapter, a delete and an update
 * CategoryWriteAdapter and three CategoryQuery statements there, and the insert, delete and update
 * methods cast those slots back. loadFields fills lists the caller has already created, keyed by
 * category id, with one IN query, or hands a large key set to Room's chunked fetch. Every database
 * method needs the database constructor, because the Context constructor puts a Context, a View
 * and a TextView in the slots those methods cast.
 */
package app.category;

import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityDeletionOrUpdateAdapter;

import androidx.room.util.StringUtil;

import androidx.room.util.RelationUtil;
import androidx.collection.LongSparseArray;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;

import app.converter.DateConverter;
import app.model.Category;
import app.model.Field;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

/**
 * Seven untyped slots shared by two constructors: a floating window's parts, or the DAO's
 * adapters and statements. Each method works only on an instance from the matching
 * constructor.
 */
public final class CategoryRepository {
    public final Object layoutParams;
    public final Object bounds;
    public final Object location;
    public final Object windowLocation;
    /**
     * Holds the RoomDatabase, or the Context in the window form; every database method casts it to
     * RoomDatabase.
     */
    public final Object database;
    public final Object view;
    public final Object textView;

    /**
     * Fills the window parameters, with this class's simple name as the title and the context's
     * package name. The Rect and both int[2] slots start empty; the inflated view and the TextView
     * found in it are kept in view and textView.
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
     * Expects a map from category id to a list; each row is added to the list of its category_id,
     * and rows whose key has no list are skipped. Keys are bound in map order, so keys 3 and 7
     * give "... IN (?,?)" with 3 at index 1 and 7 at index 2. An empty map returns at once without
     * touching the database.
     */
    public final void loadFields(LongSparseArray fieldsByCategory) {
        if (fieldsByCategory.size() == 0) {
            return;
        }
        // Above 999 keys the whole map goes to RelationUtil with an ActionDispatcher built on this
        // repository, and this method adds no rows itself.
        if (fieldsByCategory.size() > 999) {
            // Too many ids for one statement, so the lookup runs in chunks.
            RelationUtil.recursiveFetchLongSparseArray(fieldsByCategory, true, new ActionDispatcher(this, 4));
            return;
        }
        StringBuilder builder = StringUtil.newStringBuilder().append("SELECT `id`,`name`,`order`,`category_id`,`add_date`,`last_update_date` FROM `fields` WHERE `category_id` IN (");
        int idCount = fieldsByCategory.size();
        StringUtil.appendPlaceholders(builder, idCount);
        RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire(builder.append(")").toString(), idCount);
        int argIndex = 1;
        for (int i = 0; i < fieldsByCategory.size(); i++) {
            sqlQuery.bindLong(argIndex, fieldsByCategory.keyAt(i));
            argIndex++;
        }
        Cursor cursor = DBUtil.query((RoomDatabase) this.database, sqlQuery, false, null);
        try {
            int categoryIdIndex = CursorUtil.getColumnIndex(cursor, "category_id");
            // Without a category_id column no row can be matched to a list, so the method returns;
            // the finally block still closes the cursor.
            if (categoryIdIndex == -1) {
                return;
            }
            while (cursor.moveToNext()) {
                long categoryId = cursor.getLong(categoryIdIndex);
                Long lastUpdateDate = null;
                ArrayList fields = (ArrayList) fieldsByCategory.get(categoryId, null);
                if (fields != null) {
                    Field field = new Field();
                    // Columns are read by position in the order of the SELECT list: 0 id, 1 name,
                    // 2 order, 3 category_id, 4 add_date, 5 last_update_date.
                    field.id = cursor.getLong(0);
                    if (cursor.isNull(1)) {
                        field.name = null;
                    } else {
                        field.name = cursor.getString(1);
                    }
                    field.order = cursor.getInt(2);
                    field.categoryId = cursor.getLong(3);
                    field.addDate = DateConverter.fromTimestamp(cursor.isNull(4) ? null : Long.valueOf(cursor.getLong(4)));
                    // lastUpdateDate stays null when column 5 is NULL, and fromTimestamp receives
                    // that null.
                    if (!cursor.isNull(5)) {
                        lastUpdateDate = cursor.getLong(5);
                    }
                    field.lastUpdateDate = DateConverter.fromTimestamp(lastUpdateDate);
                    fields.add(field);
                }
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the result of the delete adapter's handle call; the finally call runs even when it
     * throws.
     */
    public final int deleteCategory(Category category) {
        Object obj = this.database;
        RoomDatabase appRoomDatabase = (RoomDatabase) obj;
        appRoomDatabase.assertNotSuspendingTransaction();
        appRoomDatabase.beginTransaction();
        int deleted;
        try {
            // In the database form textView holds the kind 0 CategoryWriteAdapter, which binds
            // only category.id; handle returns the number of rows deleted, 0 when no row has that
            // id.
            deleted = ((EntityDeletionOrUpdateAdapter) this.textView).handle(category);
            ((RoomDatabase) obj).setTransactionSuccessful();
        } finally {
            appRoomDatabase.endTransaction();
        }
        return deleted;
    }

    /**
     * One Category per row, with indexes looked up by name once; enabled becomes true for any
     * nonzero stored value, so 1 gives true and 0 gives false. An empty table returns an empty
     * list.
     */
    public final ArrayList loadCategories() {
        RoomSQLiteQuery sqlQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM categories", 0);
        RoomDatabase appRoomDatabase = (RoomDatabase) this.database;
        appRoomDatabase.assertNotSuspendingTransaction();
        Cursor cursorQueryCursor = DBUtil.query(appRoomDatabase, sqlQueryAcquire, false, null);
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
            // Cursor and query are both released on every exit, including a failed row read.
            cursorQueryCursor.close();
            sqlQueryAcquire.release();
        }
    }

    /**
     * Returns the result of the insertion adapter's insertAndReturnId call; the finally call runs
     * even when it throws.
     */
    public final long insertCategory(Category category) {
        Object obj = this.database;
        RoomDatabase appRoomDatabase = (RoomDatabase) obj;
        appRoomDatabase.assertNotSuspendingTransaction();
        appRoomDatabase.beginTransaction();
        long jInsert;
        try {
            // view holds the InsertionAdapter built with kind 8; insertAndReturnId yields the new
            // row id, which is returned only after endTransaction has run.
            jInsert = ((EntityInsertionAdapter) this.view).insertAndReturnId(category);
            ((RoomDatabase) obj).setTransactionSuccessful();
        } finally {
            appRoomDatabase.endTransaction();
        }
        return jInsert;
    }

    public final void updateCategory(Category category) {
        Object obj = this.database;
        RoomDatabase appRoomDatabase = (RoomDatabase) obj;
        appRoomDatabase.assertNotSuspendingTransaction();
        appRoomDatabase.beginTransaction();
        // layoutParams holds the kind 1 update adapter, which matches on category.id; its count is
        // dropped, so updating an id with no row changes nothing and raises nothing.
        try {
            ((EntityDeletionOrUpdateAdapter) this.layoutParams).handle(category);
            ((RoomDatabase) obj).setTransactionSuccessful();
        } finally {
            appRoomDatabase.endTransaction();
        }
    }

    /**
     * Slot use: view for insert, textView for delete, layoutParams for update, and bounds,
     * location and windowLocation for CategoryQuery kinds 0, 1 and 2.
     */
    public CategoryRepository(RoomDatabase database) {
        this.database = database;
        this.view = new InsertionAdapter(this, database, 8);
        this.textView = new CategoryWriteAdapter(database, 0);
        this.layoutParams = new CategoryWriteAdapter(database, 1);
        this.bounds = new CategoryQuery(database, 0);
        this.location = new CategoryQuery(database, 1);
        this.windowLocation = new CategoryQuery(database, 2);
    }
}
