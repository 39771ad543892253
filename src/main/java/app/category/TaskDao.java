/*
 * Reads and writes the tasks table through a RoomDatabase, using one insertion adapter, two
 * TaskEntityAdapter instances and a ClearStatement built in the database constructor. insertTask,
 * updateTask and deleteTask each run one adapter call inside its own transaction. getAllTasks
 * turns each cursor row into a Task2, converting done from an integer and both dates through
 * DateConverter.
 */
package app.category;

import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityDeletionOrUpdateAdapter;

import android.database.Cursor;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import X0.v_2;
import androidx.room.util.DBUtil;
import app.model.Task2;
import app.converter.DateConverter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

/**
 * Data access for the tasks table, or a holder for layout views when built by the first
 * constructor. The database methods expect the instance built from RoomDatabase.
 */
public final class TaskDao {
    // Depending on the constructor these hold either the views of a layout
    // or the database together with its statements.
    public final Object database;
    public final Object insertAdapter;

    public final Object deleteAdapter;

    public final Object updateAdapter;

    public final Object clearStatement;

    public TaskDao(CoordinatorLayout root, FloatingActionButton actionButton, RecyclerView recyclerView,
            FloatingActionButton secondaryButton, FloatingActionButton tertiaryButton) {
        // Root in database, then the action button, the list and the two other buttons, in field
        // order.
        this.database = root;
        this.insertAdapter = actionButton;
        this.deleteAdapter = recyclerView;
        this.updateAdapter = secondaryButton;
        this.clearStatement = tertiaryButton;
    }

    /**
     * Mode 0 gives the delete-by-id adapter and mode 1 the full-row update, matching what
     * deleteTask and updateTask expect of deleteAdapter and updateAdapter.
     */
    public TaskDao(RoomDatabase database) {
        this.database = database;
        insertAdapter = new InsertionAdapter(this, database, 14);
        deleteAdapter = new TaskEntityAdapter(database, 0);
        updateAdapter = new TaskEntityAdapter(database, 1);
        clearStatement = new ClearStatement(this, database, 5);
    }

    /**
     * setTransactionSuccessful() runs only when the insert returns normally, and endTransaction()
     * in the finally block runs either way. The value from the insert is dropped.
     */
    public void insertTask(Task2 task) {
        ((RoomDatabase) database).assertNotSuspendingTransaction();
        ((RoomDatabase) database).beginTransaction();
        try {
            ((EntityInsertionAdapter) insertAdapter).insert(task);
            ((RoomDatabase) database).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) database).endTransaction();
        }
    }

    /**
     * Writes every column of task to the row whose id equals task.id; the count from handle is not
     * returned.
     */
    public void updateTask(Task2 task) {
        ((RoomDatabase) database).assertNotSuspendingTransaction();
        ((RoomDatabase) database).beginTransaction();
        try {
            ((EntityDeletionOrUpdateAdapter) updateAdapter).handle(task);
            ((RoomDatabase) database).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) database).endTransaction();
        }
    }

    /**
     * Returns how many rows the delete removed; only task.id is bound, so no other field of task
     * affects which row goes.
     */
    public int deleteTask(Task2 task) {
        ((RoomDatabase) database).assertNotSuspendingTransaction();
        ((RoomDatabase) database).beginTransaction();
        try {
            int __result = ((EntityDeletionOrUpdateAdapter) deleteAdapter).handle(task);
            ((RoomDatabase) database).setTransactionSuccessful();
            return __result;
        } finally {
            ((RoomDatabase) database).endTransaction();
        }
    }

    /**
     * Maps each tasks row into a Task2; an empty table gives an empty list.
     */
    public ArrayList getAllTasks() {
        final String _sql = "SELECT * FROM tasks";
        // acquire is told there are no ? placeholders.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        ((RoomDatabase) database).assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query((RoomDatabase) database, _statement, false, null);
        try {
            final int _cursorIndexOfId = v_2.G(_cursor, "id");
            final int _cursorIndexOfContent = v_2.G(_cursor, "content");
            final int _cursorIndexOfDone = v_2.G(_cursor, "done");
            final int _cursorIndexOfPriority = v_2.G(_cursor, "priority");
            final int _cursorIndexOfAddDate = v_2.G(_cursor, "add_date");
            final int _cursorIndexOfLastUpdateDate = v_2.G(_cursor, "last_update_date");
            final int _cursorIndexOfDocumentId = v_2.G(_cursor, "document_id");
            // Sized from getCount so adding every row needs no regrowth.
            final ArrayList _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Task2 _item;
                _item = new Task2();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.id = _tmpId;
                final String _tmpContent;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                _item.content = _tmpContent;
                final boolean _tmpDone;
                final int _tmp;
                // done is stored as an integer; any nonzero value reads as true, so 1 and 2 both
                // give true and only 0 gives false.
                _tmp = _cursor.getInt(_cursorIndexOfDone);
                _tmpDone = _tmp != 0;
                _item.done = _tmpDone;
                final int _tmpPriority;
                // priority, id and document_id are read without a null check.
                _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
                _item.priority = _tmpPriority;
                final Long _tmp_1;
                // A NULL add_date reaches toDate as null rather than as a number.
                if (_cursor.isNull(_cursorIndexOfAddDate)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfAddDate);
                }
                _item.addDate = DateConverter.toDate(_tmp_1);
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfLastUpdateDate)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getLong(_cursorIndexOfLastUpdateDate);
                }
                _item.lastUpdateDate = DateConverter.toDate(_tmp_2);
                final long _tmpDocumentId;
                _tmpDocumentId = _cursor.getLong(_cursorIndexOfDocumentId);
                _item.documentId = _tmpDocumentId;
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even when a row fails to map, so the cursor is closed and release() is called on
            // every path.
            _cursor.close();
            _statement.release();
        }
    }
}
