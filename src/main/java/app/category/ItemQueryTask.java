/*
 * Runs one of several Room queries against the database held by a DocumentDaoImpl and maps the
 * cursor rows into results, with kind choosing the query shape at call() time. Kind 0 builds at
 * most one relation Document from the first row, kinds 1 to 6 build a list of them through
 * loadRows(), kind 7 reaches loadRows()'s string-list branch, and any other kind returns the first
 * column of the first row as an Integer. Each document-loading path runs inside one database
 * transaction. A first cursor pass gathers ids and category ids into LongSparseArray maps, the
 * maps go to the DAO's fill methods, and a second pass pairs each row with its map entries. The
 * statement is shared by every call and is released only from finalize().
 */
package app.category;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.converter.DateConverter;
import app.model.Category;
import app.model.Document;
import androidx.collection.LongSparseArray;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;
import X0.v_2;
import androidx.room.util.DBUtil;

/**
 * Implements the raw Callable type, so call() is declared to return Object and hands back a
 * relation Document, an ArrayList or an Integer depending on kind. A caller has to cast according
 * to the kind it built the task with. All three fields are final and set only in the constructor,
 * so one task always reruns the same statement against the same DAO.
 */
public final class ItemQueryTask implements Callable {
    // Selects which query variant this task runs.
    public final int kind;
    /**
     * Every branch casts dao.database to RoomDatabase, so that field must hold an RoomDatabase or
     * each call fails with a ClassCastException.
     */
    public final DocumentDaoImpl dao;
    /**
     * Run again on every call(), and passed to release() when the task is finalized, whatever the
     * kind.
     */
    public final RoomSQLiteQuery statement;

    /**
     * Stores the three arguments as given, with kind taken last. Nothing is checked, so a kind
     * with no dedicated branch is accepted here and only meets a default branch inside call(). A
     * null DAO or query fails later, when call() or finalize() dereferences it.
     */
    public ItemQueryTask(DocumentDaoImpl documentDaoImpl, RoomSQLiteQuery sqlQuery, int i) {
        this.kind = i;
        this.dao = documentDaoImpl;
        this.statement = sqlQuery;
    }

    /**
     * Serves kind 1 and returns one relation Document per cursor row, in cursor order. With no
     * rows, both passes do nothing and the fill calls receive empty maps. The method then returns
     * an empty list after marking the transaction successful.
     */
    private ArrayList loadItemsFirst() {
        final DocumentDaoImpl documentDaoImpl = this.dao;
        RoomDatabase appRoomDatabase = (RoomDatabase) documentDaoImpl.database;
        // Everything from here to endTransaction() sits in one try, so endTransaction() runs even
        // when the query, a fill call or the mapping throws. setTransactionSuccessful() is reached
        // only when both passes finish.
        appRoomDatabase.beginTransaction();
        try {
            // Opened inside the outer try, so a failure while querying still reaches
            // endTransaction().
            Cursor cursorQuerySQL = DBUtil.query(appRoomDatabase, this.statement, true, null);
            try {
                // All thirteen ints are taken once, before either pass. Every isNull, getLong,
                // getInt and getString below reads the cursor at these positions, so adding a
                // Document column means adding one here, in the all-null test and in the mapping.
                int columnIndex = v_2.G(cursorQuerySQL, "id");
                int columnIndex2 = v_2.G(cursorQuerySQL, "name");
                int columnIndex3 = v_2.G(cursorQuerySQL, "type");
                int columnIndex4 = v_2.G(cursorQuerySQL, "thumbnail");
                int columnIndex5 = v_2.G(cursorQuerySQL, "marked");
                int columnIndex6 = v_2.G(cursorQuerySQL, "creation_date");
                int columnIndex7 = v_2.G(cursorQuerySQL, "category_id");
                int columnIndex8 = v_2.G(cursorQuerySQL, "last_update_date");
                int columnIndex9 = v_2.G(cursorQuerySQL, "color");
                int columnIndex10 = v_2.G(cursorQuerySQL, "deleted");
                int columnIndex11 = v_2.G(cursorQuerySQL, "archived");
                int columnIndex12 = v_2.G(cursorQuerySQL, "sync");
                int columnIndex13 = v_2.G(cursorQuerySQL, "order");
                // Four maps filled by the first pass. childIdMap, childIdMap2 and childIdMap4 are
                // keyed by the row's id and start each key with an empty ArrayList, while
                // childIdMap3 is keyed by category_id with a null value per key. In the second
                // pass they supply metas, files, category and tasks, in that order.
                LongSparseArray childIdMap = new LongSparseArray();
                LongSparseArray childIdMap2 = new LongSparseArray();
                LongSparseArray childIdMap3 = new LongSparseArray();
                LongSparseArray childIdMap4 = new LongSparseArray();
                // First pass: collect the keys of all related rows.
                while (cursorQuerySQL.moveToNext()) {
                    // The containsKey check keeps the list put for the first row carrying an id.
                    // Ids 7, 7 and 9 leave keys 7 and 9, and the second row with 7 does not swap
                    // in a new list. A NULL id adds no key to any of the three id-keyed maps.
                    Long l1 = cursorQuerySQL.isNull(columnIndex) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex));
                    if (l1 != null && !childIdMap.containsKey(l1)) {
                        childIdMap.put(l1, new ArrayList());
                    }
                    Long l2 = cursorQuerySQL.isNull(columnIndex) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex));
                    if (l2 != null && !childIdMap2.containsKey(l2)) {
                        childIdMap2.put(l2, new ArrayList());
                    }
                    // No containsKey check is needed for categories, because a repeated
                    // category_id only writes null over null. Rows with category_id 3, 3 and 5
                    // leave keys 3 and 5.
                    Long l3 = cursorQuerySQL.isNull(columnIndex7) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex7));
                    if (l3 != null) {
                        childIdMap3.put(l3, null);
                    }
                    Long l4 = cursorQuerySQL.isNull(columnIndex) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex));
                    if (l4 != null && !childIdMap4.containsKey(l4)) {
                        childIdMap4.put(l4, new ArrayList());
                    }
                }
                // Moves back to before the first row, because the loop above left the cursor after
                // the last one. Without it the second moveToNext() loop would run zero times and
                // every query would return an empty list.
                cursorQuerySQL.moveToPosition(-1);
                // The fill calls come after all keys are collected and before any row is mapped.
                // Each one is called once with every key of the result, and the second pass reads
                // whatever the maps hold once they return.
                documentDaoImpl.fillMetas(childIdMap);
                documentDaoImpl.fillFiles(childIdMap2);
                documentDaoImpl.fillCategories(childIdMap3);
                documentDaoImpl.fillTasks(childIdMap4);
                // Capacity is the row count because the loop below adds exactly one wrapper per
                // row, all-null rows included.
                ArrayList arrayList = new ArrayList(cursorQuerySQL.getCount());
                while (cursorQuerySQL.moveToNext()) {
                    Document document;
                    // A row whose columns are all null has no document.
                    if (cursorQuerySQL.isNull(columnIndex) && cursorQuerySQL.isNull(columnIndex2) && cursorQuerySQL.isNull(columnIndex3) && cursorQuerySQL.isNull(columnIndex4) && cursorQuerySQL.isNull(columnIndex5) && cursorQuerySQL.isNull(columnIndex6) && cursorQuerySQL.isNull(columnIndex7) && cursorQuerySQL.isNull(columnIndex8) && cursorQuerySQL.isNull(columnIndex9) && cursorQuerySQL.isNull(columnIndex10) && cursorQuerySQL.isNull(columnIndex11) && cursorQuerySQL.isNull(columnIndex12) && cursorQuerySQL.isNull(columnIndex13)) {
                        document = null;
                    } else {
                        Document document2 = new Document();
                        // Only name, thumbnail and the two date columns check isNull before
                        // reading. id, category_id, type, the flags, color and order are read with
                        // getLong or getInt directly.
                        document2.id = cursorQuerySQL.getLong(columnIndex);
                        if (cursorQuerySQL.isNull(columnIndex2)) {
                            document2.name = null;
                        } else {
                            document2.name = cursorQuerySQL.getString(columnIndex2);
                        }
                        document2.type = cursorQuerySQL.getInt(columnIndex3);
                        if (cursorQuerySQL.isNull(columnIndex4)) {
                            document2.thumbnail = null;
                        } else {
                            document2.thumbnail = cursorQuerySQL.getString(columnIndex4);
                        }
                        // Booleans are stored as integers, and any nonzero value reads as true: 1
                        // or 2 gives true, and only 0 gives false. The same rule covers deleted,
                        // archived and sync below.
                        document2.marked = cursorQuerySQL.getInt(columnIndex5) != 0;
                        // A NULL creation_date reaches fromTimestamp as a null Long, not as 0, so
                        // the converter alone decides what a missing date becomes.
                        // last_update_date below is handled the same way.
                        document2.creationDate = DateConverter.fromTimestamp(cursorQuerySQL.isNull(columnIndex6) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex6)));
                        document2.categoryId = cursorQuerySQL.getLong(columnIndex7);
                        document2.lastUpdateDate = DateConverter.fromTimestamp(cursorQuerySQL.isNull(columnIndex8) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex8)));
                        document2.color = cursorQuerySQL.getInt(columnIndex9);
                        document2.deleted = cursorQuerySQL.getInt(columnIndex10) != 0;
                        document2.archived = cursorQuerySQL.getInt(columnIndex11) != 0;
                        document2.sync = cursorQuerySQL.getInt(columnIndex12) != 0;
                        document2.order = cursorQuerySQL.getInt(columnIndex13);
                        document = document2;
                    }
                    // The lookups repeat the first pass's key reads. A NULL id skips the map and
                    // yields a fresh empty list, so metas, files and tasks are never null for such
                    // a row. For a present id the list comes from the map, and get(key, null)
                    // returns null for a key the map does not hold.
                    Long l5 = cursorQuerySQL.isNull(columnIndex) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex));
                    ArrayList arrayList2 = l5 != null ? (ArrayList) childIdMap.get(l5, null) : new ArrayList();
                    Long l6 = cursorQuerySQL.isNull(columnIndex) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex));
                    ArrayList arrayList3 = l6 != null ? (ArrayList) childIdMap2.get(l6, null) : new ArrayList();
                    Long l7 = cursorQuerySQL.isNull(columnIndex7) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex7));
                    // Unlike the lists, a NULL category_id gives a null category rather than an
                    // empty placeholder. A category_id whose map entry is still null also gives
                    // null.
                    Category category = l7 != null ? (Category) childIdMap3.get(l7, null) : null;
                    Long l8 = cursorQuerySQL.isNull(columnIndex) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex));
                    ArrayList arrayList4 = l8 != null ? (ArrayList) childIdMap4.get(l8, null) : new ArrayList();
                    // The wrapper is built for every row, even when document is null, which keeps
                    // the result aligned one to one with the cursor rows.
                    app.relation.Document document3 = new app.relation.Document();
                    document3.document = document;
                    document3.metas = arrayList2;
                    document3.files = arrayList3;
                    document3.category = category;
                    document3.tasks = arrayList4;
                    arrayList.add(document3);
                }
                appRoomDatabase.setTransactionSuccessful();
                return arrayList;
            } finally {
                // Closed before endTransaction() runs, because this finally nests inside the outer
                // one.
                cursorQuerySQL.close();
            }
        } finally {
            appRoomDatabase.endTransaction();
        }
    }

    /**
     * Serves kind 2 with a body identical to loadItemsFirst, including the column list, both
     * passes and the row mapping. A change to the Document columns has to be made in each copy in
     * this class: the four loadItems methods, kinds 5 and 6 of loadRows() and kind 0 of call().
     */
    private ArrayList loadItemsSecond() {
        final DocumentDaoImpl documentDaoImpl = this.dao;
        RoomDatabase appRoomDatabase = (RoomDatabase) documentDaoImpl.database;
        // The begin call sits before the try, so if it throws, endTransaction() is never called
        // for a transaction that did not start.
        appRoomDatabase.beginTransaction();
        try {
            // The true argument is Room's maybeCopy flag and the null is the cancellation signal,
            // so this query cannot be cancelled through DBUtil.
            Cursor cursorQuerySQL = DBUtil.query(appRoomDatabase, this.statement, true, null);
            try {
                int columnIndex = v_2.G(cursorQuerySQL, "id");
                int columnIndex2 = v_2.G(cursorQuerySQL, "name");
                int columnIndex3 = v_2.G(cursorQuerySQL, "type");
                int columnIndex4 = v_2.G(cursorQuerySQL, "thumbnail");
                int columnIndex5 = v_2.G(cursorQuerySQL, "marked");
                int columnIndex6 = v_2.G(cursorQuerySQL, "creation_date");
                int columnIndex7 = v_2.G(cursorQuerySQL, "category_id");
                int columnIndex8 = v_2.G(cursorQuerySQL, "last_update_date");
                int columnIndex9 = v_2.G(cursorQuerySQL, "color");
                int columnIndex10 = v_2.G(cursorQuerySQL, "deleted");
                int columnIndex11 = v_2.G(cursorQuerySQL, "archived");
                int columnIndex12 = v_2.G(cursorQuerySQL, "sync");
                int columnIndex13 = v_2.G(cursorQuerySQL, "order");
                // Each id gets its own ArrayList in each of the three id-keyed maps, so the metas,
                // files and tasks of one document start as three separate list objects.
                LongSparseArray childIdMap = new LongSparseArray();
                LongSparseArray childIdMap2 = new LongSparseArray();
                LongSparseArray childIdMap3 = new LongSparseArray();
                LongSparseArray childIdMap4 = new LongSparseArray();
                while (cursorQuerySQL.moveToNext()) {
                    Long l1 = cursorQuerySQL.isNull(columnIndex) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex));
                    if (l1 != null && !childIdMap.containsKey(l1)) {
                        childIdMap.put(l1, new ArrayList());
                    }
                    Long l2 = cursorQuerySQL.isNull(columnIndex) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex));
                    if (l2 != null && !childIdMap2.containsKey(l2)) {
                        childIdMap2.put(l2, new ArrayList());
                    }
                    // This key comes from category_id, not id, so documents in the same category
                    // share one entry in childIdMap3 however many rows point at it.
                    Long l3 = cursorQuerySQL.isNull(columnIndex7) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex7));
                    if (l3 != null) {
                        childIdMap3.put(l3, null);
                    }
                    Long l4 = cursorQuerySQL.isNull(columnIndex) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex));
                    if (l4 != null && !childIdMap4.containsKey(l4)) {
                        childIdMap4.put(l4, new ArrayList());
                    }
                }
                // Resets the position to -1 so the mapping loop sees the same rows from the start.
                // The open cursor is reused rather than running the query a second time.
                cursorQuerySQL.moveToPosition(-1);
                documentDaoImpl.fillMetas(childIdMap);
                documentDaoImpl.fillFiles(childIdMap2);
                documentDaoImpl.fillCategories(childIdMap3);
                documentDaoImpl.fillTasks(childIdMap4);
                ArrayList arrayList = new ArrayList(cursorQuerySQL.getCount());
                while (cursorQuerySQL.moveToNext()) {
                    Document document;
                    // An all-null row still produces a wrapper with a null document. Because its
                    // id is NULL too, the lists below are fresh empty lists and the category is
                    // null.
                    if (cursorQuerySQL.isNull(columnIndex) && cursorQuerySQL.isNull(columnIndex2) && cursorQuerySQL.isNull(columnIndex3) && cursorQuerySQL.isNull(columnIndex4) && cursorQuerySQL.isNull(columnIndex5) && cursorQuerySQL.isNull(columnIndex6) && cursorQuerySQL.isNull(columnIndex7) && cursorQuerySQL.isNull(columnIndex8) && cursorQuerySQL.isNull(columnIndex9) && cursorQuerySQL.isNull(columnIndex10) && cursorQuerySQL.isNull(columnIndex11) && cursorQuerySQL.isNull(columnIndex12) && cursorQuerySQL.isNull(columnIndex13)) {
                        document = null;
                    } else {
                        Document document2 = new Document();
                        document2.id = cursorQuerySQL.getLong(columnIndex);
                        if (cursorQuerySQL.isNull(columnIndex2)) {
                            document2.name = null;
                        } else {
                            document2.name = cursorQuerySQL.getString(columnIndex2);
                        }
                        document2.type = cursorQuerySQL.getInt(columnIndex3);
                        if (cursorQuerySQL.isNull(columnIndex4)) {
                            document2.thumbnail = null;
                        } else {
                            document2.thumbnail = cursorQuerySQL.getString(columnIndex4);
                        }
                        document2.marked = cursorQuerySQL.getInt(columnIndex5) != 0;
                        document2.creationDate = DateConverter.fromTimestamp(cursorQuerySQL.isNull(columnIndex6) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex6)));
                        document2.categoryId = cursorQuerySQL.getLong(columnIndex7);
                        document2.lastUpdateDate = DateConverter.fromTimestamp(cursorQuerySQL.isNull(columnIndex8) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex8)));
                        document2.color = cursorQuerySQL.getInt(columnIndex9);
                        document2.deleted = cursorQuerySQL.getInt(columnIndex10) != 0;
                        document2.archived = cursorQuerySQL.getInt(columnIndex11) != 0;
                        document2.sync = cursorQuerySQL.getInt(columnIndex12) != 0;
                        document2.order = cursorQuerySQL.getInt(columnIndex13);
                        document = document2;
                    }
                    Long l5 = cursorQuerySQL.isNull(columnIndex) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex));
                    // Rows that share an id get the same list object from the map. Two wrappers
                    // for id 7 both point at one metas list, and a change made through one shows
                    // in the other.
                    ArrayList arrayList2 = l5 != null ? (ArrayList) childIdMap.get(l5, null) : new ArrayList();
                    Long l6 = cursorQuerySQL.isNull(columnIndex) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex));
                    ArrayList arrayList3 = l6 != null ? (ArrayList) childIdMap2.get(l6, null) : new ArrayList();
                    Long l7 = cursorQuerySQL.isNull(columnIndex7) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex7));
                    Category category = l7 != null ? (Category) childIdMap3.get(l7, null) : null;
                    Long l8 = cursorQuerySQL.isNull(columnIndex) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex));
                    ArrayList arrayList4 = l8 != null ? (ArrayList) childIdMap4.get(l8, null) : new ArrayList();
                    app.relation.Document document3 = new app.relation.Document();
                    document3.document = document;
                    document3.metas = arrayList2;
                    document3.files = arrayList3;
                    document3.category = category;
                    document3.tasks = arrayList4;
                    arrayList.add(document3);
                }
                // Reached only when both passes finish; endTransaction() in the outer finally runs
                // either way.
                appRoomDatabase.setTransactionSuccessful();
                return arrayList;
            } finally {
                cursorQuerySQL.close();
            }
        } finally {
            appRoomDatabase.endTransaction();
        }
    }

    /**
     * Serves kind 3 with the same transactional two-pass load. Like the other loaders it returns a
     * new ArrayList on each call, so a caller may keep or change one result without affecting a
     * later call.
     */
    private ArrayList loadItemsThird() {
        final DocumentDaoImpl documentDaoImpl = this.dao;
        RoomDatabase appRoomDatabase = (RoomDatabase) documentDaoImpl.database;
        appRoomDatabase.beginTransaction();
        try {
            // Opened after beginTransaction(), so the query itself runs inside the same
            // transaction as the fill calls that follow.
            Cursor cursorQuerySQL = DBUtil.query(appRoomDatabase, this.statement, true, null);
            try {
                int columnIndex = v_2.G(cursorQuerySQL, "id");
                int columnIndex2 = v_2.G(cursorQuerySQL, "name");
                int columnIndex3 = v_2.G(cursorQuerySQL, "type");
                int columnIndex4 = v_2.G(cursorQuerySQL, "thumbnail");
                int columnIndex5 = v_2.G(cursorQuerySQL, "marked");
                int columnIndex6 = v_2.G(cursorQuerySQL, "creation_date");
                int columnIndex7 = v_2.G(cursorQuerySQL, "category_id");
                int columnIndex8 = v_2.G(cursorQuerySQL, "last_update_date");
                int columnIndex9 = v_2.G(cursorQuerySQL, "color");
                int columnIndex10 = v_2.G(cursorQuerySQL, "deleted");
                int columnIndex11 = v_2.G(cursorQuerySQL, "archived");
                int columnIndex12 = v_2.G(cursorQuerySQL, "sync");
                int columnIndex13 = v_2.G(cursorQuerySQL, "order");
                LongSparseArray childIdMap = new LongSparseArray();
                LongSparseArray childIdMap2 = new LongSparseArray();
                LongSparseArray childIdMap3 = new LongSparseArray();
                LongSparseArray childIdMap4 = new LongSparseArray();
                // One pass over all rows gathers keys and maps nothing yet. Because of this, each
                // fill method runs once per load rather than once per row.
                while (cursorQuerySQL.moveToNext()) {
                    Long l1 = cursorQuerySQL.isNull(columnIndex) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex));
                    if (l1 != null && !childIdMap.containsKey(l1)) {
                        childIdMap.put(l1, new ArrayList());
                    }
                    Long l2 = cursorQuerySQL.isNull(columnIndex) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex));
                    // l2 reads the same id column as l1, so childIdMap and childIdMap2 end this
                    // pass with identical key sets.
                    if (l2 != null && !childIdMap2.containsKey(l2)) {
                        childIdMap2.put(l2, new ArrayList());
                    }
                    Long l3 = cursorQuerySQL.isNull(columnIndex7) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex7));
                    if (l3 != null) {
                        childIdMap3.put(l3, null);
                    }
                    Long l4 = cursorQuerySQL.isNull(columnIndex) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex));
                    // childIdMap4 gets that same key set as well, with one more independent list
                    // per id.
                    if (l4 != null && !childIdMap4.containsKey(l4)) {
                        childIdMap4.put(l4, new ArrayList());
                    }
                }
                // Required before the second loop, because moveToNext() from the end position
                // returns false.
                cursorQuerySQL.moveToPosition(-1);
                documentDaoImpl.fillMetas(childIdMap);
                documentDaoImpl.fillFiles(childIdMap2);
                documentDaoImpl.fillCategories(childIdMap3);
                documentDaoImpl.fillTasks(childIdMap4);
                // getCount() does not depend on the cursor position, so reading it after the
                // rewind still gives the number of rows.
                ArrayList arrayList = new ArrayList(cursorQuerySQL.getCount());
                while (cursorQuerySQL.moveToNext()) {
                    Document document;
                    // The test checks all thirteen columns. A single non-null column, even just
                    // order, is enough to build a Document whose other fields come from NULL
                    // reads.
                    if (cursorQuerySQL.isNull(columnIndex) && cursorQuerySQL.isNull(columnIndex2) && cursorQuerySQL.isNull(columnIndex3) && cursorQuerySQL.isNull(columnIndex4) && cursorQuerySQL.isNull(columnIndex5) && cursorQuerySQL.isNull(columnIndex6) && cursorQuerySQL.isNull(columnIndex7) && cursorQuerySQL.isNull(columnIndex8) && cursorQuerySQL.isNull(columnIndex9) && cursorQuerySQL.isNull(columnIndex10) && cursorQuerySQL.isNull(columnIndex11) && cursorQuerySQL.isNull(columnIndex12) && cursorQuerySQL.isNull(columnIndex13)) {
                        document = null;
                    } else {
                        Document document2 = new Document();
                        document2.id = cursorQuerySQL.getLong(columnIndex);
                        if (cursorQuerySQL.isNull(columnIndex2)) {
                            document2.name = null;
                        } else {
                            document2.name = cursorQuerySQL.getString(columnIndex2);
                        }
                        document2.type = cursorQuerySQL.getInt(columnIndex3);
                        if (cursorQuerySQL.isNull(columnIndex4)) {
                            document2.thumbnail = null;
                        } else {
                            document2.thumbnail = cursorQuerySQL.getString(columnIndex4);
                        }
                        document2.marked = cursorQuerySQL.getInt(columnIndex5) != 0;
                        document2.creationDate = DateConverter.fromTimestamp(cursorQuerySQL.isNull(columnIndex6) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex6)));
                        document2.categoryId = cursorQuerySQL.getLong(columnIndex7);
                        document2.lastUpdateDate = DateConverter.fromTimestamp(cursorQuerySQL.isNull(columnIndex8) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex8)));
                        document2.color = cursorQuerySQL.getInt(columnIndex9);
                        document2.deleted = cursorQuerySQL.getInt(columnIndex10) != 0;
                        document2.archived = cursorQuerySQL.getInt(columnIndex11) != 0;
                        document2.sync = cursorQuerySQL.getInt(columnIndex12) != 0;
                        document2.order = cursorQuerySQL.getInt(columnIndex13);
                        document = document2;
                    }
                    // l5, l6 and l8 all re-read the id column; only l7 uses category_id.
                    Long l5 = cursorQuerySQL.isNull(columnIndex) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex));
                    ArrayList arrayList2 = l5 != null ? (ArrayList) childIdMap.get(l5, null) : new ArrayList();
                    Long l6 = cursorQuerySQL.isNull(columnIndex) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex));
                    ArrayList arrayList3 = l6 != null ? (ArrayList) childIdMap2.get(l6, null) : new ArrayList();
                    Long l7 = cursorQuerySQL.isNull(columnIndex7) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex7));
                    Category category = l7 != null ? (Category) childIdMap3.get(l7, null) : null;
                    Long l8 = cursorQuerySQL.isNull(columnIndex) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex));
                    ArrayList arrayList4 = l8 != null ? (ArrayList) childIdMap4.get(l8, null) : new ArrayList();
                    // document3 is the relation type from app.relation, distinct from the
                    // app.model Document mapped above. It holds the row together with its metas,
                    // files, category and tasks.
                    app.relation.Document document3 = new app.relation.Document();
                    document3.document = document;
                    document3.metas = arrayList2;
                    document3.files = arrayList3;
                    document3.category = category;
                    document3.tasks = arrayList4;
                    arrayList.add(document3);
                }
                appRoomDatabase.setTransactionSuccessful();
                return arrayList;
            } finally {
                cursorQuerySQL.close();
            }
        } finally {
            appRoomDatabase.endTransaction();
        }
    }

    /**
     * Serves kind 4 and also returns a list even for a statement that matches nothing. An empty
     * cursor gives an empty ArrayList, never null.
     */
    private ArrayList loadItemsFourth() {
        final DocumentDaoImpl documentDaoImpl = this.dao;
        RoomDatabase appRoomDatabase = (RoomDatabase) documentDaoImpl.database;
        appRoomDatabase.beginTransaction();
        try {
            // This is the same statement field every kind uses. The kind only decides which branch
            // maps the rows, not which SQL runs.
            Cursor cursorQuerySQL = DBUtil.query(appRoomDatabase, this.statement, true, null);
            try {
                int columnIndex = v_2.G(cursorQuerySQL, "id");
                int columnIndex2 = v_2.G(cursorQuerySQL, "name");
                int columnIndex3 = v_2.G(cursorQuerySQL, "type");
                int columnIndex4 = v_2.G(cursorQuerySQL, "thumbnail");
                int columnIndex5 = v_2.G(cursorQuerySQL, "marked");
                int columnIndex6 = v_2.G(cursorQuerySQL, "creation_date");
                int columnIndex7 = v_2.G(cursorQuerySQL, "category_id");
                int columnIndex8 = v_2.G(cursorQuerySQL, "last_update_date");
                int columnIndex9 = v_2.G(cursorQuerySQL, "color");
                int columnIndex10 = v_2.G(cursorQuerySQL, "deleted");
                int columnIndex11 = v_2.G(cursorQuerySQL, "archived");
                int columnIndex12 = v_2.G(cursorQuerySQL, "sync");
                int columnIndex13 = v_2.G(cursorQuerySQL, "order");
                LongSparseArray childIdMap = new LongSparseArray();
                LongSparseArray childIdMap2 = new LongSparseArray();
                LongSparseArray childIdMap3 = new LongSparseArray();
                LongSparseArray childIdMap4 = new LongSparseArray();
                // Only the id and category_id columns are read in this pass; the other eleven
                // positions wait for the mapping loop.
                while (cursorQuerySQL.moveToNext()) {
                    Long l1 = cursorQuerySQL.isNull(columnIndex) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex));
                    if (l1 != null && !childIdMap.containsKey(l1)) {
                        childIdMap.put(l1, new ArrayList());
                    }
                    Long l2 = cursorQuerySQL.isNull(columnIndex) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex));
                    if (l2 != null && !childIdMap2.containsKey(l2)) {
                        childIdMap2.put(l2, new ArrayList());
                    }
                    Long l3 = cursorQuerySQL.isNull(columnIndex7) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex7));
                    if (l3 != null) {
                        childIdMap3.put(l3, null);
                    }
                    Long l4 = cursorQuerySQL.isNull(columnIndex) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex));
                    if (l4 != null && !childIdMap4.containsKey(l4)) {
                        childIdMap4.put(l4, new ArrayList());
                    }
                }
                cursorQuerySQL.moveToPosition(-1);
                // These calls run while the transaction is open and while the cursor on this
                // statement is still open.
                documentDaoImpl.fillMetas(childIdMap);
                documentDaoImpl.fillFiles(childIdMap2);
                documentDaoImpl.fillCategories(childIdMap3);
                documentDaoImpl.fillTasks(childIdMap4);
                ArrayList arrayList = new ArrayList(cursorQuerySQL.getCount());
                while (cursorQuerySQL.moveToNext()) {
                    Document document;
                    if (cursorQuerySQL.isNull(columnIndex) && cursorQuerySQL.isNull(columnIndex2) && cursorQuerySQL.isNull(columnIndex3) && cursorQuerySQL.isNull(columnIndex4) && cursorQuerySQL.isNull(columnIndex5) && cursorQuerySQL.isNull(columnIndex6) && cursorQuerySQL.isNull(columnIndex7) && cursorQuerySQL.isNull(columnIndex8) && cursorQuerySQL.isNull(columnIndex9) && cursorQuerySQL.isNull(columnIndex10) && cursorQuerySQL.isNull(columnIndex11) && cursorQuerySQL.isNull(columnIndex12) && cursorQuerySQL.isNull(columnIndex13)) {
                        document = null;
                    } else {
                        Document document2 = new Document();
                        document2.id = cursorQuerySQL.getLong(columnIndex);
                        if (cursorQuerySQL.isNull(columnIndex2)) {
                            document2.name = null;
                        } else {
                            document2.name = cursorQuerySQL.getString(columnIndex2);
                        }
                        document2.type = cursorQuerySQL.getInt(columnIndex3);
                        if (cursorQuerySQL.isNull(columnIndex4)) {
                            document2.thumbnail = null;
                        } else {
                            document2.thumbnail = cursorQuerySQL.getString(columnIndex4);
                        }
                        document2.marked = cursorQuerySQL.getInt(columnIndex5) != 0;
                        document2.creationDate = DateConverter.fromTimestamp(cursorQuerySQL.isNull(columnIndex6) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex6)));
                        document2.categoryId = cursorQuerySQL.getLong(columnIndex7);
                        document2.lastUpdateDate = DateConverter.fromTimestamp(cursorQuerySQL.isNull(columnIndex8) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex8)));
                        document2.color = cursorQuerySQL.getInt(columnIndex9);
                        document2.deleted = cursorQuerySQL.getInt(columnIndex10) != 0;
                        document2.archived = cursorQuerySQL.getInt(columnIndex11) != 0;
                        document2.sync = cursorQuerySQL.getInt(columnIndex12) != 0;
                        document2.order = cursorQuerySQL.getInt(columnIndex13);
                        document = document2;
                    }
                    // For a NULL id, this line and the two like it below each make a new empty
                    // list. That list is not shared with any map entry or with another row.
                    Long l5 = cursorQuerySQL.isNull(columnIndex) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex));
                    ArrayList arrayList2 = l5 != null ? (ArrayList) childIdMap.get(l5, null) : new ArrayList();
                    Long l6 = cursorQuerySQL.isNull(columnIndex) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex));
                    ArrayList arrayList3 = l6 != null ? (ArrayList) childIdMap2.get(l6, null) : new ArrayList();
                    Long l7 = cursorQuerySQL.isNull(columnIndex7) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex7));
                    Category category = l7 != null ? (Category) childIdMap3.get(l7, null) : null;
                    Long l8 = cursorQuerySQL.isNull(columnIndex) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex));
                    ArrayList arrayList4 = l8 != null ? (ArrayList) childIdMap4.get(l8, null) : new ArrayList();
                    app.relation.Document document3 = new app.relation.Document();
                    document3.document = document;
                    document3.metas = arrayList2;
                    document3.files = arrayList3;
                    document3.category = category;
                    document3.tasks = arrayList4;
                    arrayList.add(document3);
                }
                appRoomDatabase.setTransactionSuccessful();
                return arrayList;
            } finally {
                cursorQuerySQL.close();
            }
        } finally {
            appRoomDatabase.endTransaction();
        }
    }

    /**
     * Builds the list result for kinds 1 to 6 and, through its default branch, for kind 7 or any
     * other kind passed in. Kinds 1 to 4 go to the private loaders, and 5 and 6 run the same load
     * inline, so every document branch returns relation Documents. The default returns Strings,
     * possibly null.
     */
    public final ArrayList loadRows() {
        int i = this.kind;
        // The statement and DAO are copied to locals for the inline branches; the private loaders
        // read the same fields on their own.
        RoomSQLiteQuery sqlQuery = this.statement;
        final DocumentDaoImpl documentDaoImpl2 = this.dao;
        switch (i) {
            case 1:
                return loadItemsFirst();
            case 2:
                return loadItemsSecond();
            case 3:
                return loadItemsThird();
            case 4:
                return loadItemsFourth();
            case 5: {
                // Kind 5: same two passes and mapping as loadItemsFirst, with the same
                // setTransactionSuccessful() and endTransaction() ordering.
                RoomDatabase appRoomDatabase = (RoomDatabase) documentDaoImpl2.database;
                appRoomDatabase.beginTransaction();
                try {
                    // Uses the local sqlQuery, which is this.statement, so kinds 5 and 6 run the
                    // same statement object as every other kind.
                    Cursor cursorQuerySQL = DBUtil.query(appRoomDatabase, sqlQuery, true, null);
                    try {
                        int columnIndex = v_2.G(cursorQuerySQL, "id");
                        int columnIndex2 = v_2.G(cursorQuerySQL, "name");
                        int columnIndex3 = v_2.G(cursorQuerySQL, "type");
                        int columnIndex4 = v_2.G(cursorQuerySQL, "thumbnail");
                        int columnIndex5 = v_2.G(cursorQuerySQL, "marked");
                        int columnIndex6 = v_2.G(cursorQuerySQL, "creation_date");
                        int columnIndex7 = v_2.G(cursorQuerySQL, "category_id");
                        int columnIndex8 = v_2.G(cursorQuerySQL, "last_update_date");
                        int columnIndex9 = v_2.G(cursorQuerySQL, "color");
                        int columnIndex10 = v_2.G(cursorQuerySQL, "deleted");
                        int columnIndex11 = v_2.G(cursorQuerySQL, "archived");
                        int columnIndex12 = v_2.G(cursorQuerySQL, "sync");
                        int columnIndex13 = v_2.G(cursorQuerySQL, "order");
                        LongSparseArray childIdMap = new LongSparseArray();
                        LongSparseArray childIdMap2 = new LongSparseArray();
                        LongSparseArray childIdMap3 = new LongSparseArray();
                        LongSparseArray childIdMap4 = new LongSparseArray();
                        // First pass as in the loaders: three maps keyed by id with an empty list
                        // each, and one keyed by category_id with a null placeholder.
                        while (cursorQuerySQL.moveToNext()) {
                            Long l1 = cursorQuerySQL.isNull(columnIndex) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex));
                            if (l1 != null && !childIdMap.containsKey(l1)) {
                                childIdMap.put(l1, new ArrayList());
                            }
                            Long l2 = cursorQuerySQL.isNull(columnIndex) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex));
                            if (l2 != null && !childIdMap2.containsKey(l2)) {
                                childIdMap2.put(l2, new ArrayList());
                            }
                            Long l3 = cursorQuerySQL.isNull(columnIndex7) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex7));
                            if (l3 != null) {
                                childIdMap3.put(l3, null);
                            }
                            Long l4 = cursorQuerySQL.isNull(columnIndex) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex));
                            if (l4 != null && !childIdMap4.containsKey(l4)) {
                                childIdMap4.put(l4, new ArrayList());
                            }
                        }
                        cursorQuerySQL.moveToPosition(-1);
                        documentDaoImpl2.fillMetas(childIdMap);
                        documentDaoImpl2.fillFiles(childIdMap2);
                        documentDaoImpl2.fillCategories(childIdMap3);
                        documentDaoImpl2.fillTasks(childIdMap4);
                        ArrayList arrayList = new ArrayList(cursorQuerySQL.getCount());
                        while (cursorQuerySQL.moveToNext()) {
                            Document document;
                            if (cursorQuerySQL.isNull(columnIndex) && cursorQuerySQL.isNull(columnIndex2) && cursorQuerySQL.isNull(columnIndex3) && cursorQuerySQL.isNull(columnIndex4) && cursorQuerySQL.isNull(columnIndex5) && cursorQuerySQL.isNull(columnIndex6) && cursorQuerySQL.isNull(columnIndex7) && cursorQuerySQL.isNull(columnIndex8) && cursorQuerySQL.isNull(columnIndex9) && cursorQuerySQL.isNull(columnIndex10) && cursorQuerySQL.isNull(columnIndex11) && cursorQuerySQL.isNull(columnIndex12) && cursorQuerySQL.isNull(columnIndex13)) {
                                document = null;
                            } else {
                                Document document2 = new Document();
                                document2.id = cursorQuerySQL.getLong(columnIndex);
                                if (cursorQuerySQL.isNull(columnIndex2)) {
                                    document2.name = null;
                                } else {
                                    document2.name = cursorQuerySQL.getString(columnIndex2);
                                }
                                document2.type = cursorQuerySQL.getInt(columnIndex3);
                                if (cursorQuerySQL.isNull(columnIndex4)) {
                                    document2.thumbnail = null;
                                } else {
                                    document2.thumbnail = cursorQuerySQL.getString(columnIndex4);
                                }
                                document2.marked = cursorQuerySQL.getInt(columnIndex5) != 0;
                                document2.creationDate = DateConverter.fromTimestamp(cursorQuerySQL.isNull(columnIndex6) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex6)));
                                document2.categoryId = cursorQuerySQL.getLong(columnIndex7);
                                document2.lastUpdateDate = DateConverter.fromTimestamp(cursorQuerySQL.isNull(columnIndex8) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex8)));
                                document2.color = cursorQuerySQL.getInt(columnIndex9);
                                document2.deleted = cursorQuerySQL.getInt(columnIndex10) != 0;
                                document2.archived = cursorQuerySQL.getInt(columnIndex11) != 0;
                                document2.sync = cursorQuerySQL.getInt(columnIndex12) != 0;
                                document2.order = cursorQuerySQL.getInt(columnIndex13);
                                document = document2;
                            }
                            Long l5 = cursorQuerySQL.isNull(columnIndex) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex));
                            ArrayList arrayList2 = l5 != null ? (ArrayList) childIdMap.get(l5, null) : new ArrayList();
                            Long l6 = cursorQuerySQL.isNull(columnIndex) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex));
                            ArrayList arrayList3 = l6 != null ? (ArrayList) childIdMap2.get(l6, null) : new ArrayList();
                            Long l7 = cursorQuerySQL.isNull(columnIndex7) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex7));
                            Category category = l7 != null ? (Category) childIdMap3.get(l7, null) : null;
                            Long l8 = cursorQuerySQL.isNull(columnIndex) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex));
                            ArrayList arrayList4 = l8 != null ? (ArrayList) childIdMap4.get(l8, null) : new ArrayList();
                            app.relation.Document document3 = new app.relation.Document();
                            document3.document = document;
                            document3.metas = arrayList2;
                            document3.files = arrayList3;
                            document3.category = category;
                            document3.tasks = arrayList4;
                            arrayList.add(document3);
                        }
                        appRoomDatabase.setTransactionSuccessful();
                        return arrayList;
                    } finally {
                        cursorQuerySQL.close();
                    }
                } finally {
                    appRoomDatabase.endTransaction();
                }
            }
            // Kind 6 repeats kind 5 unchanged. Every path through both branches returns or throws
            // inside its try, so control never falls through from one case label into the next.
            case 6: {
                RoomDatabase appRoomDatabase = (RoomDatabase) documentDaoImpl2.database;
                appRoomDatabase.beginTransaction();
                try {
                    Cursor cursorQuerySQL = DBUtil.query(appRoomDatabase, sqlQuery, true, null);
                    try {
                        int columnIndex = v_2.G(cursorQuerySQL, "id");
                        int columnIndex2 = v_2.G(cursorQuerySQL, "name");
                        int columnIndex3 = v_2.G(cursorQuerySQL, "type");
                        int columnIndex4 = v_2.G(cursorQuerySQL, "thumbnail");
                        int columnIndex5 = v_2.G(cursorQuerySQL, "marked");
                        int columnIndex6 = v_2.G(cursorQuerySQL, "creation_date");
                        int columnIndex7 = v_2.G(cursorQuerySQL, "category_id");
                        int columnIndex8 = v_2.G(cursorQuerySQL, "last_update_date");
                        int columnIndex9 = v_2.G(cursorQuerySQL, "color");
                        int columnIndex10 = v_2.G(cursorQuerySQL, "deleted");
                        int columnIndex11 = v_2.G(cursorQuerySQL, "archived");
                        int columnIndex12 = v_2.G(cursorQuerySQL, "sync");
                        int columnIndex13 = v_2.G(cursorQuerySQL, "order");
                        LongSparseArray childIdMap = new LongSparseArray();
                        LongSparseArray childIdMap2 = new LongSparseArray();
                        LongSparseArray childIdMap3 = new LongSparseArray();
                        LongSparseArray childIdMap4 = new LongSparseArray();
                        // Duplicate ids are collapsed here too, with containsKey keeping the first
                        // list per id.
                        while (cursorQuerySQL.moveToNext()) {
                            Long l1 = cursorQuerySQL.isNull(columnIndex) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex));
                            if (l1 != null && !childIdMap.containsKey(l1)) {
                                childIdMap.put(l1, new ArrayList());
                            }
                            Long l2 = cursorQuerySQL.isNull(columnIndex) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex));
                            if (l2 != null && !childIdMap2.containsKey(l2)) {
                                childIdMap2.put(l2, new ArrayList());
                            }
                            Long l3 = cursorQuerySQL.isNull(columnIndex7) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex7));
                            if (l3 != null) {
                                childIdMap3.put(l3, null);
                            }
                            Long l4 = cursorQuerySQL.isNull(columnIndex) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex));
                            if (l4 != null && !childIdMap4.containsKey(l4)) {
                                childIdMap4.put(l4, new ArrayList());
                            }
                        }
                        cursorQuerySQL.moveToPosition(-1);
                        documentDaoImpl2.fillMetas(childIdMap);
                        documentDaoImpl2.fillFiles(childIdMap2);
                        documentDaoImpl2.fillCategories(childIdMap3);
                        documentDaoImpl2.fillTasks(childIdMap4);
                        ArrayList arrayList = new ArrayList(cursorQuerySQL.getCount());
                        while (cursorQuerySQL.moveToNext()) {
                            Document document;
                            if (cursorQuerySQL.isNull(columnIndex) && cursorQuerySQL.isNull(columnIndex2) && cursorQuerySQL.isNull(columnIndex3) && cursorQuerySQL.isNull(columnIndex4) && cursorQuerySQL.isNull(columnIndex5) && cursorQuerySQL.isNull(columnIndex6) && cursorQuerySQL.isNull(columnIndex7) && cursorQuerySQL.isNull(columnIndex8) && cursorQuerySQL.isNull(columnIndex9) && cursorQuerySQL.isNull(columnIndex10) && cursorQuerySQL.isNull(columnIndex11) && cursorQuerySQL.isNull(columnIndex12) && cursorQuerySQL.isNull(columnIndex13)) {
                                document = null;
                            } else {
                                Document document2 = new Document();
                                document2.id = cursorQuerySQL.getLong(columnIndex);
                                if (cursorQuerySQL.isNull(columnIndex2)) {
                                    document2.name = null;
                                } else {
                                    document2.name = cursorQuerySQL.getString(columnIndex2);
                                }
                                document2.type = cursorQuerySQL.getInt(columnIndex3);
                                if (cursorQuerySQL.isNull(columnIndex4)) {
                                    document2.thumbnail = null;
                                } else {
                                    document2.thumbnail = cursorQuerySQL.getString(columnIndex4);
                                }
                                document2.marked = cursorQuerySQL.getInt(columnIndex5) != 0;
                                document2.creationDate = DateConverter.fromTimestamp(cursorQuerySQL.isNull(columnIndex6) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex6)));
                                document2.categoryId = cursorQuerySQL.getLong(columnIndex7);
                                document2.lastUpdateDate = DateConverter.fromTimestamp(cursorQuerySQL.isNull(columnIndex8) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex8)));
                                document2.color = cursorQuerySQL.getInt(columnIndex9);
                                document2.deleted = cursorQuerySQL.getInt(columnIndex10) != 0;
                                document2.archived = cursorQuerySQL.getInt(columnIndex11) != 0;
                                document2.sync = cursorQuerySQL.getInt(columnIndex12) != 0;
                                document2.order = cursorQuerySQL.getInt(columnIndex13);
                                document = document2;
                            }
                            Long l5 = cursorQuerySQL.isNull(columnIndex) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex));
                            ArrayList arrayList2 = l5 != null ? (ArrayList) childIdMap.get(l5, null) : new ArrayList();
                            Long l6 = cursorQuerySQL.isNull(columnIndex) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex));
                            ArrayList arrayList3 = l6 != null ? (ArrayList) childIdMap2.get(l6, null) : new ArrayList();
                            Long l7 = cursorQuerySQL.isNull(columnIndex7) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex7));
                            Category category = l7 != null ? (Category) childIdMap3.get(l7, null) : null;
                            Long l8 = cursorQuerySQL.isNull(columnIndex) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex));
                            ArrayList arrayList4 = l8 != null ? (ArrayList) childIdMap4.get(l8, null) : new ArrayList();
                            app.relation.Document document3 = new app.relation.Document();
                            document3.document = document;
                            document3.metas = arrayList2;
                            document3.files = arrayList3;
                            document3.category = category;
                            document3.tasks = arrayList4;
                            arrayList.add(document3);
                        }
                        // An empty cursor reaches this line too, so an empty list is marked
                        // successful just like a full one.
                        appRoomDatabase.setTransactionSuccessful();
                        return arrayList;
                    } finally {
                        cursorQuerySQL.close();
                    }
                } finally {
                    appRoomDatabase.endTransaction();
                }
            }
            default: {
                // Reads the first column of every row as a string, without a transaction.
                Cursor cursorQuerySQL = DBUtil.query((RoomDatabase) documentDaoImpl2.database, sqlQuery, false, null);
                try {
                    // The list size always equals the row count. A NULL in column 0 becomes a null
                    // element rather than being skipped, so rows 'a', NULL and 'b' give a list of
                    // three with null in the middle.
                    ArrayList arrayList = new ArrayList(cursorQuerySQL.getCount());
                    while (cursorQuerySQL.moveToNext()) {
                        // Only column 0 is read; any further columns the statement returns are
                        // ignored.
                        arrayList.add(cursorQuerySQL.isNull(0) ? null : cursorQuerySQL.getString(0));
                    }
                    return arrayList;
                } finally {
                    // Closed in finally, so a failing read still releases the cursor before the
                    // exception leaves loadRows().
                    cursorQuerySQL.close();
                }
            }
        }
    }

    /**
     * Dispatches on kind. Kind 0 returns a single relation Document or null, 1 to 7 return
     * loadRows()'s ArrayList, and any other value returns an Integer or null. Each call runs the
     * statement again and opens its own cursor.
     */
    @Override // java.util.concurrent.Callable
    public final Object call() {
        int i = this.kind;
        final DocumentDaoImpl documentDaoImpl = this.dao;
        switch (i) {
            // Kind 0 gathers keys from every row and hands them all to the fill calls, but only
            // the first row becomes the result. With rows for ids 4, 5 and 6, the maps hold all
            // three keys and the returned wrapper is the first row's, id 4.
            case 0: {
                RoomDatabase appRoomDatabase = (RoomDatabase) documentDaoImpl.database;
                appRoomDatabase.beginTransaction();
                try {
                    // Kind 0 opens its cursor with maybeCopy true, like the list loaders, inside
                    // the transaction begun just above.
                    Cursor cursorQuerySQL = DBUtil.query(appRoomDatabase, this.statement, true, null);
                    try {
                        int columnIndex = v_2.G(cursorQuerySQL, "id");
                        int columnIndex2 = v_2.G(cursorQuerySQL, "name");
                        int columnIndex3 = v_2.G(cursorQuerySQL, "type");
                        int columnIndex4 = v_2.G(cursorQuerySQL, "thumbnail");
                        int columnIndex5 = v_2.G(cursorQuerySQL, "marked");
                        int columnIndex6 = v_2.G(cursorQuerySQL, "creation_date");
                        int columnIndex7 = v_2.G(cursorQuerySQL, "category_id");
                        int columnIndex8 = v_2.G(cursorQuerySQL, "last_update_date");
                        int columnIndex9 = v_2.G(cursorQuerySQL, "color");
                        int columnIndex10 = v_2.G(cursorQuerySQL, "deleted");
                        int columnIndex11 = v_2.G(cursorQuerySQL, "archived");
                        int columnIndex12 = v_2.G(cursorQuerySQL, "sync");
                        int columnIndex13 = v_2.G(cursorQuerySQL, "order");
                        LongSparseArray childIdMap = new LongSparseArray();
                        LongSparseArray childIdMap2 = new LongSparseArray();
                        LongSparseArray childIdMap3 = new LongSparseArray();
                        LongSparseArray childIdMap4 = new LongSparseArray();
                        // Same key rules as the list loaders: a repeated id keeps its first list,
                        // and a NULL id or category_id adds nothing.
                        while (cursorQuerySQL.moveToNext()) {
                            Long lValueOf = cursorQuerySQL.isNull(columnIndex) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex));
                            if (lValueOf != null && !childIdMap.containsKey(lValueOf)) {
                                childIdMap.put(lValueOf, new ArrayList());
                            }
                            Long lValueOf2 = cursorQuerySQL.isNull(columnIndex) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex));
                            if (lValueOf2 != null && !childIdMap2.containsKey(lValueOf2)) {
                                childIdMap2.put(lValueOf2, new ArrayList());
                            }
                            Long lValueOf3 = cursorQuerySQL.isNull(columnIndex7) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex7));
                            if (lValueOf3 != null) {
                                childIdMap3.put(lValueOf3, null);
                            }
                            Long lValueOf4 = cursorQuerySQL.isNull(columnIndex) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex));
                            if (lValueOf4 != null && !childIdMap4.containsKey(lValueOf4)) {
                                childIdMap4.put(lValueOf4, new ArrayList());
                            }
                        }
                        cursorQuerySQL.moveToPosition(-1);
                        documentDaoImpl.fillMetas(childIdMap);
                        documentDaoImpl.fillFiles(childIdMap2);
                        documentDaoImpl.fillCategories(childIdMap3);
                        documentDaoImpl.fillTasks(childIdMap4);
                        // Only the first row is read.
                        app.relation.Document result;
                        // With no rows this is false and the result is null.
                        // setTransactionSuccessful() is still reached, so an empty result is not
                        // treated as a failure.
                        if (cursorQuerySQL.moveToFirst()) {
                            Document document;
                            // An all-null first row still yields a non-null wrapper with a null
                            // document, empty lists and a null category. So a null return means
                            // only that there were no rows.
                            if (cursorQuerySQL.isNull(columnIndex) && cursorQuerySQL.isNull(columnIndex2) && cursorQuerySQL.isNull(columnIndex3) && cursorQuerySQL.isNull(columnIndex4) && cursorQuerySQL.isNull(columnIndex5) && cursorQuerySQL.isNull(columnIndex6) && cursorQuerySQL.isNull(columnIndex7) && cursorQuerySQL.isNull(columnIndex8) && cursorQuerySQL.isNull(columnIndex9) && cursorQuerySQL.isNull(columnIndex10) && cursorQuerySQL.isNull(columnIndex11) && cursorQuerySQL.isNull(columnIndex12) && cursorQuerySQL.isNull(columnIndex13)) {
                                document = null;
                            } else {
                                document = new Document();
                                document.id = cursorQuerySQL.getLong(columnIndex);
                                if (cursorQuerySQL.isNull(columnIndex2)) {
                                    document.name = null;
                                } else {
                                    document.name = cursorQuerySQL.getString(columnIndex2);
                                }
                                document.type = cursorQuerySQL.getInt(columnIndex3);
                                if (cursorQuerySQL.isNull(columnIndex4)) {
                                    document.thumbnail = null;
                                } else {
                                    document.thumbnail = cursorQuerySQL.getString(columnIndex4);
                                }
                                document.marked = cursorQuerySQL.getInt(columnIndex5) != 0;
                                document.creationDate = DateConverter.fromTimestamp(cursorQuerySQL.isNull(columnIndex6) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex6)));
                                document.categoryId = cursorQuerySQL.getLong(columnIndex7);
                                document.lastUpdateDate = DateConverter.fromTimestamp(cursorQuerySQL.isNull(columnIndex8) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex8)));
                                document.color = cursorQuerySQL.getInt(columnIndex9);
                                document.deleted = cursorQuerySQL.getInt(columnIndex10) != 0;
                                document.archived = cursorQuerySQL.getInt(columnIndex11) != 0;
                                document.sync = cursorQuerySQL.getInt(columnIndex12) != 0;
                                document.order = cursorQuerySQL.getInt(columnIndex13);
                            }
                            // The relation lookups read the first row only. Map entries for the
                            // other rows' ids go unused once this method returns.
                            Long lValueOf5 = cursorQuerySQL.isNull(columnIndex) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex));
                            ArrayList metas = lValueOf5 != null ? (ArrayList) childIdMap.get(lValueOf5, null) : new ArrayList();
                            Long lValueOf6 = cursorQuerySQL.isNull(columnIndex) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex));
                            ArrayList files = lValueOf6 != null ? (ArrayList) childIdMap2.get(lValueOf6, null) : new ArrayList();
                            Long lValueOf7 = cursorQuerySQL.isNull(columnIndex7) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex7));
                            Category category = lValueOf7 != null ? (Category) childIdMap3.get(lValueOf7, null) : null;
                            Long lValueOf8 = cursorQuerySQL.isNull(columnIndex) ? null : Long.valueOf(cursorQuerySQL.getLong(columnIndex));
                            ArrayList tasks = lValueOf8 != null ? (ArrayList) childIdMap4.get(lValueOf8, null) : new ArrayList();
                            result = new app.relation.Document();
                            result.document = document;
                            result.metas = metas;
                            result.files = files;
                            result.category = category;
                            result.tasks = tasks;
                        } else {
                            result = null;
                        }
                        appRoomDatabase.setTransactionSuccessful();
                        return result;
                    } finally {
                        cursorQuerySQL.close();
                    }
                } finally {
                    appRoomDatabase.endTransaction();
                }
            }
            // Kinds 1 to 7 all go through loadRows(), which switches on the same kind again. It
            // has no case 7, so kind 7 lands in its default and returns column 0 of every row as
            // Strings.
            case 1:
                return loadRows();
            case 2:
                return loadRows();
            case 3:
                return loadRows();
            case 4:
                return loadRows();
            case 5:
                return loadRows();
            case 6:
                return loadRows();
            case 7:
                return loadRows();
            // Any kind outside 0 to 7, negatives included, ends here and returns one Integer. For
            // example, a first row holding 42 gives Integer 42. No transaction is opened, and
            // maybeCopy is false.
            default: {
                Cursor cursorQuerySQL2 = DBUtil.query((RoomDatabase) documentDaoImpl.database, this.statement, false, null);
                try {
                    // The && short-circuits, so isNull(0) is asked only after moveToFirst() found
                    // a row. No rows and a NULL first value both give null, and rows after the
                    // first are not read.
                    if (cursorQuerySQL2.moveToFirst() && !cursorQuerySQL2.isNull(0)) {
                        return Integer.valueOf(cursorQuerySQL2.getInt(0));
                    }
                    return null;
                } finally {
                    // Closed on every exit, including both return paths above.
                    cursorQuerySQL2.close();
                }
            }
        }
    }

    /**
     * Runs only when the garbage collector finalizes this task, so release() on the statement
     * happens at no fixed point after the query; call() never invokes it. Every kind takes the same
     * action,
     * and the default covers any value not listed.
     */
    @Override
    public final void finalize() {
        int i = this.kind;
        RoomSQLiteQuery sqlQuery = this.statement;
        switch (i) {
            // release() here runs whether or not call() was ever invoked. A task that was built
            // but never called still hands its statement back once it is collected.
            case 0:
                sqlQuery.release();
                return;
            case 1:
                sqlQuery.release();
                return;
            case 2:
                sqlQuery.release();
                return;
            case 3:
                sqlQuery.release();
                return;
            case 4:
                sqlQuery.release();
                return;
            case 5:
                sqlQuery.release();
                return;
            case 6:
                sqlQuery.release();
                return;
            case 7:
                sqlQuery.release();
                return;
            default:
                sqlQuery.release();
                return;
        }
    }
}
