/*
 * Reads and writes rows of the fields table through a RoomDatabase or, when built from layout
 * views, only holds those views in the same five fields. The RoomDatabase constructor builds one
 * insertion adapter, two FieldEntityWriter instances told apart by mode 0 and 1, and a
 * ClearStatement. insertField, updateField and deleteField each wrap one adapter call in its own
 * transaction. getAllFields and getFieldsByCategory both run a SELECT and turn every cursor row
 * into a new Field with the same column mapping.
 */
package app.category;

import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityDeletionOrUpdateAdapter;

import android.database.Cursor;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import X0.v_2;
import androidx.room.util.DBUtil;
import app.model.Field;
import app.converter.DateConverter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

public final class FieldDao {
    // Depending on the constructor these hold either the views of a layout
    // or the database together with its statements.
    public final Object database;
    public final Object insertAdapter;

    public final Object deleteAdapter;

    public final Object updateAdapter;

    public final Object clearStatement;

    /**
     * Holds layout views only. The database methods below expect database to be an RoomDatabase,
     * which this constructor never stores.
     */
    public FieldDao(CoordinatorLayout root, FrameLayout frame, Spinner spinner, RecyclerView recyclerView,
            TextView textView) {
        // The field names describe the database role; here the root layout lands in database and
        // each child view in the next field, in parameter order.
        this.database = root;
        this.insertAdapter = frame;
        this.deleteAdapter = spinner;
        this.updateAdapter = recyclerView;
        this.clearStatement = textView;
    }

    /**
     * The mode argument is what tells the two FieldEntityWriter instances apart: deleteField calls
     * the mode-0 one through deleteAdapter and updateField the mode-1 one through updateAdapter,
     * so swapping the modes swaps which statement each method runs.
     */
    public FieldDao(RoomDatabase database) {
        this.database = database;
        insertAdapter = new InsertionAdapter(this, database, 12);
        deleteAdapter = new FieldEntityWriter(database, 0);
        updateAdapter = new FieldEntityWriter(database, 1);
        clearStatement = new ClearStatement(this, database, 4);
    }

    /**
     * Returns the id insertAndReturnId gives for the inserted row. setTransactionSuccessful() is
     * reached only when the insert returns normally, while endTransaction() in the finally block
     * runs on success and on failure alike.
     */
    public long insertField(Field field) {
        ((RoomDatabase) database).assertNotSuspendingTransaction();
        ((RoomDatabase) database).beginTransaction();
        try {
            long __result = ((EntityInsertionAdapter) insertAdapter).insertAndReturnId(field);
            ((RoomDatabase) database).setTransactionSuccessful();
            return __result;
        } finally {
            ((RoomDatabase) database).endTransaction();
        }
    }

    /**
     * Same transaction pattern as insertField; the int that handle returns is dropped, so a caller
     * cannot tell how many rows the call touched.
     */
    public void updateField(Field field) {
        ((RoomDatabase) database).assertNotSuspendingTransaction();
        ((RoomDatabase) database).beginTransaction();
        try {
            ((EntityDeletionOrUpdateAdapter) updateAdapter).handle(field);
            ((RoomDatabase) database).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) database).endTransaction();
        }
    }

    /**
     * Returns handle's count of affected rows, so 0 means no row matched; the count is taken
     * inside try, and endTransaction still runs before the value reaches the caller.
     */
    public int deleteField(Field field) {
        ((RoomDatabase) database).assertNotSuspendingTransaction();
        ((RoomDatabase) database).beginTransaction();
        try {
            int __result = ((EntityDeletionOrUpdateAdapter) deleteAdapter).handle(field);
            ((RoomDatabase) database).setTransactionSuccessful();
            return __result;
        } finally {
            ((RoomDatabase) database).endTransaction();
        }
    }

    /**
     * Loads every row of fields with no filter and no ORDER BY; an empty table gives an empty
     * list, never null.
     */
    public ArrayList getAllFields() {
        final String _sql = "SELECT * FROM fields";
        // The second argument is the number of ? placeholders, here 0; the statement goes back
        // through release() in the finally block.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        ((RoomDatabase) database).assertNotSuspendingTransaction();
        // The null argument means the query runs with no cancellation signal.
        final Cursor _cursor = DBUtil.query((RoomDatabase) database, _statement, false, null);
        try {
            // Each column index is fetched once from v_2.G with the column's name before the loop,
            // then reused for every row.
            final int _cursorIndexOfId = v_2.G(_cursor, "id");
            final int _cursorIndexOfName = v_2.G(_cursor, "name");
            final int _cursorIndexOfOrder = v_2.G(_cursor, "order");
            final int _cursorIndexOfCategoryId = v_2.G(_cursor, "category_id");
            final int _cursorIndexOfAddDate = v_2.G(_cursor, "add_date");
            final int _cursorIndexOfLastUpdateDate = v_2.G(_cursor, "last_update_date");
            // Sized from getCount so the list does not regrow while rows are added.
            final ArrayList _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Field _item;
                _item = new Field();
                final long _tmpId;
                // id, order and category_id are read with no null check, unlike name and the two
                // dates.
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.id = _tmpId;
                final String _tmpName;
                // A NULL name is kept as null instead of being read through getString.
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.name = _tmpName;
                final int _tmpOrder;
                _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                _item.order = _tmpOrder;
                final long _tmpCategoryId;
                _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
                _item.categoryId = _tmpCategoryId;
                final Long _tmp;
                // A NULL add_date becomes a null Long before DateConverter.toDate, so the
                // converter, not the cursor, decides what a missing date maps to.
                if (_cursor.isNull(_cursorIndexOfAddDate)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfAddDate);
                }
                _item.addDate = DateConverter.toDate(_tmp);
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfLastUpdateDate)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfLastUpdateDate);
                }
                _item.lastUpdateDate = DateConverter.toDate(_tmp_1);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even if mapping a row throws, so the cursor is closed and release() is called on
            // every path.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same row mapping as getAllFields, limited to rows whose category_id equals the argument; for
     * categoryId 7 the query runs as category_id = 7, and a category with no fields gives an empty
     * list.
     */
    public ArrayList getFieldsByCategory(long categoryId) {
        final String _sql = "SELECT * FROM fields WHERE category_id = ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // SQLite bind positions start at 1, so the single ? is position 1, matching the count of 1
        // given to acquire.
        int _argIndex = 1;
        _statement.bindLong(_argIndex, categoryId);
        ((RoomDatabase) database).assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query((RoomDatabase) database, _statement, false, null);
        try {
            final int _cursorIndexOfId = v_2.G(_cursor, "id");
            final int _cursorIndexOfName = v_2.G(_cursor, "name");
            final int _cursorIndexOfOrder = v_2.G(_cursor, "order");
            final int _cursorIndexOfCategoryId = v_2.G(_cursor, "category_id");
            final int _cursorIndexOfAddDate = v_2.G(_cursor, "add_date");
            final int _cursorIndexOfLastUpdateDate = v_2.G(_cursor, "last_update_date");
            final ArrayList _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Field _item;
                _item = new Field();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.id = _tmpId;
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.name = _tmpName;
                final int _tmpOrder;
                _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                _item.order = _tmpOrder;
                final long _tmpCategoryId;
                _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
                _item.categoryId = _tmpCategoryId;
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfAddDate)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfAddDate);
                }
                _item.addDate = DateConverter.toDate(_tmp);
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfLastUpdateDate)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfLastUpdateDate);
                }
                _item.lastUpdateDate = DateConverter.toDate(_tmp_1);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Same cleanup as in getAllFields, needed here because this method acquires its own
            // statement.
            _cursor.close();
            _statement.release();
        }
    }
}
