/*
 * Runs a Room query supplied by the caller and maps each result row to a ColorEntry or a Field,
 * chosen by kind. Kind 0 treats source as a ColorDao and reads colors columns; any other kind
 * treats it as a FieldDao and reads fields columns, querying that DAO's database. call delegates
 * to loadRows, so the object can be handed to an executor as a Callable. The query stays with the
 * object and is released only in finalize, so each call runs the same query again.
 */
package app.category;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.converter.DateConverter;
import app.model.ColorEntry;
import app.model.Field;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

public final class QueryCallable implements Callable {
    /**
     * 0 selects the ColorDao path and ColorEntry rows; every other value selects the FieldDao path
     * and Field rows.
     */
    public final int kind;
    public final Object source;
    /**
     * Owned by this object: loadRows may run it on every call, and finalize releases it.
     */
    public final RoomSQLiteQuery query;

    public QueryCallable(Object obj, RoomSQLiteQuery sqlQuery, int i) {
        this.kind = i;
        this.source = obj;
        this.query = sqlQuery;
    }

    /**
     * The query's result must contain the named columns read below for its kind; indexes are
     * looked up once per call and reused for each row, and a result with no rows gives an empty
     * list.
     */
    public final ArrayList loadRows() {
        int i = this.kind;
        RoomSQLiteQuery sqlQuery = this.query;
        Object obj = this.source;
        switch (i) {
            case 0:
                ColorDao colorDao = (ColorDao) obj;
                // The DAO's database field is cast to RoomDatabase, so source must be a DAO built
                // on a database.
                RoomDatabase appRoomDatabase = (RoomDatabase) colorDao.database;
                Cursor cursorQueryCursor = DBUtil.query(appRoomDatabase, sqlQuery, false, null);
                try {
                    int columnIndexOrThrow = X0.v_2.G(cursorQueryCursor, "id");
                    int columnIndexOrThrow2 = X0.v_2.G(cursorQueryCursor, "value");
                    int columnIndexOrThrow3 = X0.v_2.G(cursorQueryCursor, "type");
                    int columnIndexOrThrow4 = X0.v_2.G(cursorQueryCursor, "order");
                    int columnIndexOrThrow5 = X0.v_2.G(cursorQueryCursor, "add_date");
                    int columnIndexOrThrow6 = X0.v_2.G(cursorQueryCursor, "last_update_date");
                    ArrayList arrayList = new ArrayList(cursorQueryCursor.getCount());
                    while (cursorQueryCursor.moveToNext()) {
                        ColorEntry colorEntry = new ColorEntry();
                        colorEntry.id = cursorQueryCursor.getLong(columnIndexOrThrow);
                        colorEntry.value = cursorQueryCursor.getInt(columnIndexOrThrow2);
                        colorEntry.type = cursorQueryCursor.getInt(columnIndexOrThrow3);
                        colorEntry.order = cursorQueryCursor.getInt(columnIndexOrThrow4);
                        // A NULL add_date or last_update_date reaches DateConverter.fromTimestamp
                        // as null instead of a number.
                        colorEntry.addDate = DateConverter.fromTimestamp(cursorQueryCursor.isNull(columnIndexOrThrow5) ? null : Long.valueOf(cursorQueryCursor.getLong(columnIndexOrThrow5)));
                        colorEntry.lastUpdateDate = DateConverter.fromTimestamp(cursorQueryCursor.isNull(columnIndexOrThrow6) ? null : Long.valueOf(cursorQueryCursor.getLong(columnIndexOrThrow6)));
                        arrayList.add(colorEntry);
                    }
                    return arrayList;
                } finally {
                    // Only the cursor is closed here. release() on the query runs only from
                    // finalize, not after each call.
                    cursorQueryCursor.close();
                }
            default:
                // Every kind other than 0 lands here, so source must be a FieldDao or the cast
                // throws ClassCastException.
                FieldDao fieldDao = (FieldDao) obj;
                RoomDatabase appRoomDatabase2 = (RoomDatabase) fieldDao.database;
                Cursor cursorQueryCursor2 = DBUtil.query(appRoomDatabase2, sqlQuery, false, null);
                try {
                    int columnIndexOrThrow7 = X0.v_2.G(cursorQueryCursor2, "id");
                    int columnIndexOrThrow8 = X0.v_2.G(cursorQueryCursor2, "name");
                    int columnIndexOrThrow9 = X0.v_2.G(cursorQueryCursor2, "order");
                    int columnIndexOrThrow10 = X0.v_2.G(cursorQueryCursor2, "category_id");
                    int columnIndexOrThrow11 = X0.v_2.G(cursorQueryCursor2, "add_date");
                    int columnIndexOrThrow12 = X0.v_2.G(cursorQueryCursor2, "last_update_date");
                    ArrayList arrayList2 = new ArrayList(cursorQueryCursor2.getCount());
                    while (cursorQueryCursor2.moveToNext()) {
                        Field field = new Field();
                        field.id = cursorQueryCursor2.getLong(columnIndexOrThrow7);
                        if (cursorQueryCursor2.isNull(columnIndexOrThrow8)) {
                            field.name = null;
                        } else {
                            field.name = cursorQueryCursor2.getString(columnIndexOrThrow8);
                        }
                        field.order = cursorQueryCursor2.getInt(columnIndexOrThrow9);
                        field.categoryId = cursorQueryCursor2.getLong(columnIndexOrThrow10);
                        field.addDate = DateConverter.fromTimestamp(cursorQueryCursor2.isNull(columnIndexOrThrow11) ? null : Long.valueOf(cursorQueryCursor2.getLong(columnIndexOrThrow11)));
                        field.lastUpdateDate = DateConverter.fromTimestamp(cursorQueryCursor2.isNull(columnIndexOrThrow12) ? null : Long.valueOf(cursorQueryCursor2.getLong(columnIndexOrThrow12)));
                        arrayList2.add(field);
                    }
                    return arrayList2;
                } finally {
                    // As in the colors branch, closing the cursor leaves the query ready for the
                    // next call.
                    cursorQueryCursor2.close();
                }
        }
    }

    /**
     * Both kinds make the same call; the list comes back as Object because the Callable is raw.
     */
    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.kind) {
            case 0:
                return loadRows();
            default:
                return loadRows();
        }
    }

    /**
     * Both kinds call release() on the query; nothing else in this class does.
     */
    @Override
    public final void finalize() {
        int i = this.kind;
        RoomSQLiteQuery sqlQuery = this.query;
        switch (i) {
            case 0:
                sqlQuery.release();
                break;
            default:
                sqlQuery.release();
                break;
        }
    }
}
