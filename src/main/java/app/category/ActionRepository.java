/*
 * Reads every row of the actions table into Action objects and inserts single actions, through a
 * RoomDatabase and Room adapters kept in untyped Object slots. The RoomDatabase constructor fills
 * the slots with the database, an InsertionAdapter, a delete and an update ActionWriteAdapter and
 * a ClearStatement, and loadActions and saveAction cast those slots back to their types. The other
 * constructor stores layout views in the same slots, so either method called on such an instance
 * fails with a ClassCastException at its first cast.
 */
package app.category;

import androidx.room.EntityInsertionAdapter;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;

import android.database.Cursor;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.ArrayList;

import app.converter.DateConverter;
import app.model.Action;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

/**
 * Five untyped slots whose meaning depends on the constructor: database adapters or layout
 * views. Each method casts them for one constructor only.
 */
public final class ActionRepository {
    public final Object upsertAdapter;
    /**
     * Holds the RoomDatabase, or the CoordinatorLayout in the view form; both methods cast it to
     * RoomDatabase before anything else.
     */
    public final Object database;
    public final Object insertAdapter;
    public final Object deleteAdapter;
    public final Object updateAdapter;

    /**
     * Builds one Action per row; the column indexes are looked up by name once, before the loop,
     * and reused for every row. An empty table gives an empty list.
     */
    public final ArrayList loadActions() {
        RoomSQLiteQuery sqlQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM actions", 0);
        RoomDatabase appRoomDatabase = (RoomDatabase) this.database;
        appRoomDatabase.assertNotSuspendingTransaction();
        Cursor cursorQueryCursor = DBUtil.query(appRoomDatabase, sqlQueryAcquire, false, null);
        try {
            int columnIndexOrThrow = X0.v_2.G(cursorQueryCursor, "id");
            int columnIndexOrThrow2 = X0.v_2.G(cursorQueryCursor, "type");
            int columnIndexOrThrow3 = X0.v_2.G(cursorQueryCursor, "entity");
            int columnIndexOrThrow4 = X0.v_2.G(cursorQueryCursor, "entity_id");
            int columnIndexOrThrow5 = X0.v_2.G(cursorQueryCursor, "add_date");
            ArrayList arrayList = new ArrayList(cursorQueryCursor.getCount());
            while (cursorQueryCursor.moveToNext()) {
                Action action = new Action();
                action.id = cursorQueryCursor.getLong(columnIndexOrThrow);
                if (cursorQueryCursor.isNull(columnIndexOrThrow2)) {
                    action.type = null;
                } else {
                    action.type = cursorQueryCursor.getString(columnIndexOrThrow2);
                }
                if (cursorQueryCursor.isNull(columnIndexOrThrow3)) {
                    action.entity = null;
                } else {
                    action.entity = cursorQueryCursor.getString(columnIndexOrThrow3);
                }
                action.entityId = cursorQueryCursor.getLong(columnIndexOrThrow4);
                // add_date reaches DateConverter.fromTimestamp as null when the column is SQL
                // NULL, otherwise as the boxed long.
                action.addDate = DateConverter.fromTimestamp(cursorQueryCursor.isNull(columnIndexOrThrow5) ? null : Long.valueOf(cursorQueryCursor.getLong(columnIndexOrThrow5)));
                arrayList.add(action);
            }
            return arrayList;
        } finally {
            // The cursor is closed and the query handed back to Room's pool even when reading a
            // row throws.
            cursorQueryCursor.close();
            sqlQueryAcquire.release();
        }
    }

    public final void saveAction(Action action) {
        Object obj = this.database;
        RoomDatabase appRoomDatabase = (RoomDatabase) obj;
        appRoomDatabase.assertNotSuspendingTransaction();
        // setTransactionSuccessful is reached only if the insert does not throw; endTransaction
        // then commits, or rolls the insert back when the transaction was never marked successful.
        appRoomDatabase.beginTransaction();
        try {
            ((EntityInsertionAdapter) this.insertAdapter).insert(action);
            ((RoomDatabase) obj).setTransactionSuccessful();
        } finally {
            appRoomDatabase.endTransaction();
        }
    }

    /**
     * The views go into the adapter-named slots as they are, so this instance can't serve
     * loadActions or saveAction.
     */
    public ActionRepository(CoordinatorLayout rootLayout, FrameLayout contentLayout, SwitchCompat firstSwitch,
            SwitchCompat secondSwitch, SwitchCompat thirdSwitch) {
        this.database = rootLayout;
        this.insertAdapter = contentLayout;
        this.deleteAdapter = firstSwitch;
        this.updateAdapter = secondSwitch;
        this.upsertAdapter = thirdSwitch;
    }

    /**
     * Kind 0 gives the delete-by-id ActionWriteAdapter and kind 1 the full-row update one,
     * matching the switch in that class.
     */
    public ActionRepository(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new InsertionAdapter(this, database, 7);
        this.deleteAdapter = new ActionWriteAdapter(database, 0);
        this.updateAdapter = new ActionWriteAdapter(database, 1);
        this.upsertAdapter = new ClearStatement(this, database, 1);
    }
}
