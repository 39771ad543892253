/*
 * Runs a Room query given at construction against a CategoryRepository's database and turns the
 * cursor rows into objects, with the integer kind choosing the result shape. call() handles kind 8
 * itself, which yields one CategoryDeleteRequest or null, and kind 12, which yields one String or
 * null, and passes every other kind to load(). load() returns a list of Category objects for most
 * kinds, CategoryDeleteRequest pairs for kinds 6 and 7, and CategoryCount objects for kind 9. The
 * grouped kinds 6, 7 and 8 run inside a database transaction: a first pass collects the distinct
 * ids into a map of lists, source.loadFields receives that map, and a second pass pairs each row's
 * Category with its id's list. The query stays with the loader until finalize() releases it.
 */
package app.category;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.model.Category;
import app.relation.CategoryCount;
import app.relation.CategoryDeleteRequest;
import androidx.collection.LongSparseArray;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;
import X0.v_2;
import androidx.room.util.DBUtil;
import app.converter.DateConverter;

/**
 * Every field is final, and each branch opens and closes its own cursor, so one loader can be
 * called more than once; each call re-runs the same query and builds fresh result objects. The
 * Category column mapping is the same in every branch that produces Category objects.
 */
public final class CategoryLoader implements Callable {
    /**
     * Selects the branch taken by call() and load(). Values 0 to 12 have their own cases in
     * call(), and any other value falls to the default branches, which map rows to Category
     * objects. For example, kind 9 yields CategoryCount objects and kind 12 a single String.
     */
    public final int kind;

    /**
     * The query is read on every call and handed to release() in finalize(), so the loader needs it
     * for its whole lifetime.
     */
    public final RoomSQLiteQuery query;

    /**
     * Supplies database, cast to RoomDatabase on each call, and loadFields for the grouped kinds.
     */
    public final CategoryRepository source;

    /**
     * Stores the three arguments without checking them. Both source and query must be non-null,
     * because every call() path reads source.database or calls load(), and every branch of
     * finalize() calls query.release().
     */
    public CategoryLoader(CategoryRepository source, RoomSQLiteQuery query, int kind) {
        this.kind = kind;
        this.source = source;
        this.query = query;
    }

    /**
     * Maps every row to a Category. Column positions come from the eleven names passed to
     * getColumnIndexOrThrow, not from fixed numbers as in kind 9.
     */
    private ArrayList loadRootCategories() {
        ArrayList result;
        // The cursor is created before the try, so the finally block only closes a cursor that
        // exists. If a column lookup or row read throws, the cursor is still closed and the
        // exception leaves the method with no result. The false flag contrasts with the true
        // passed by the grouped, transaction-wrapped paths.
        Cursor cursor = DBUtil.query((RoomDatabase) CategoryLoader.this.source.database, CategoryLoader.this.query, false, null);
        try {
            // The eleven indexes are computed once, before any row is read, and then reused for
            // every row, so the loop body only reads values.
            int columnIndex1 = v_2.G(cursor, "id");
            int columnIndex2 = v_2.G(cursor, "name");
            int columnIndex3 = v_2.G(cursor, "icon");
            int columnIndex4 = v_2.G(cursor, "color");
            int columnIndex5 = v_2.G(cursor, "enabled");
            int columnIndex6 = v_2.G(cursor, "order");
            int columnIndex7 = v_2.G(cursor, "grouping_by");
            int columnIndex8 = v_2.G(cursor, "grouping_order");
            int columnIndex9 = v_2.G(cursor, "add_date");
            int columnIndex10 = v_2.G(cursor, "last_update_date");
            int columnIndex11 = v_2.G(cursor, "parent_id");
            // getCount() sizes the list to the exact number of rows. An empty result gives an
            // empty list, never null.
            result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                Category category;
                Long localDate2;
                category = new Category();
                // id is read with getLong and no isNull check, unlike name and groupingBy, so
                // every Category gets a primitive id value.
                category.id = cursor.getLong(columnIndex1);
                // name is nullable: a SQL NULL becomes a Java null rather than a string, so
                // callers must handle a null name.
                if (cursor.isNull(columnIndex2)) {
                    category.name = null;
                } else {
                    category.name = cursor.getString(columnIndex2);
                }
                category.icon = cursor.getInt(columnIndex3);
                category.color = cursor.getInt(columnIndex4);
                // Any non-zero integer counts as enabled. A stored 1 gives true, 0 gives false,
                // and a value such as 2 also gives true.
                category.enabled = cursor.getInt(columnIndex5) != 0;
                category.order = cursor.getInt(columnIndex6);
                // groupingBy follows the same null rule as name, while groupingOrder below is read
                // as a plain int.
                if (cursor.isNull(columnIndex7)) {
                    category.groupingBy = null;
                } else {
                    category.groupingBy = cursor.getString(columnIndex7);
                }
                category.groupingOrder = cursor.getInt(columnIndex8);
                // The timestamp is boxed into a Long only when present, so
                // DateConverter.fromTimestamp receives null for a NULL add_date rather than a
                // number.
                if (cursor.isNull(columnIndex9)) {
                    localDate2 = null;
                } else {
                    localDate2 = Long.valueOf(cursor.getLong(columnIndex9));
                }
                category.addDate = DateConverter.fromTimestamp(localDate2);
                // The conditional expression has type Long because one operand is null. The long
                // read from the cursor is therefore boxed, and a NULL last_update_date reaches
                // fromTimestamp as null, matching the add_date handling above.
                category.lastUpdateDate = DateConverter.fromTimestamp(cursor.isNull(columnIndex10) ? null : cursor.getLong(columnIndex10));
                // parent_id, like id, is read as a primitive long with no null check.
                category.parentId = cursor.getLong(columnIndex11);
                // Rows are appended in cursor order, so the list keeps whatever order the query
                // produced.
                result.add(category);
            }
        } finally {
            // Closing here runs on normal completion and on exceptions. The returned list holds
            // only values already read out of the cursor, so it stays usable after the close.
            cursor.close();
        }
        return result;
    }

    /**
     * Runs the same row-to-Category mapping as loadRootCategories. The method never filters rows,
     * so which categories come back depends entirely on the query this loader was built with.
     */
    private ArrayList loadChildCategories() {
        ArrayList result;
        // As in the other loaders, source.database is cast to RoomDatabase on every call, so it
        // must hold a RoomDatabase or the cast throws ClassCastException before any cursor is
        // opened.
        Cursor cursor = DBUtil.query((RoomDatabase) CategoryLoader.this.source.database, CategoryLoader.this.query, false, null);
        try {
            int columnIndex1 = v_2.G(cursor, "id");
            int columnIndex2 = v_2.G(cursor, "name");
            int columnIndex3 = v_2.G(cursor, "icon");
            int columnIndex4 = v_2.G(cursor, "color");
            int columnIndex5 = v_2.G(cursor, "enabled");
            int columnIndex6 = v_2.G(cursor, "order");
            int columnIndex7 = v_2.G(cursor, "grouping_by");
            int columnIndex8 = v_2.G(cursor, "grouping_order");
            int columnIndex9 = v_2.G(cursor, "add_date");
            int columnIndex10 = v_2.G(cursor, "last_update_date");
            int columnIndex11 = v_2.G(cursor, "parent_id");
            // Presized to the exact row count; zero rows give an empty list.
            result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                Category category;
                Long localDate2;
                category = new Category();
                category.id = cursor.getLong(columnIndex1);
                if (cursor.isNull(columnIndex2)) {
                    category.name = null;
                } else {
                    category.name = cursor.getString(columnIndex2);
                }
                category.icon = cursor.getInt(columnIndex3);
                category.color = cursor.getInt(columnIndex4);
                // Uses the same non-zero test for enabled as loadRootCategories.
                category.enabled = cursor.getInt(columnIndex5) != 0;
                category.order = cursor.getInt(columnIndex6);
                if (cursor.isNull(columnIndex7)) {
                    category.groupingBy = null;
                } else {
                    category.groupingBy = cursor.getString(columnIndex7);
                }
                category.groupingOrder = cursor.getInt(columnIndex8);
                if (cursor.isNull(columnIndex9)) {
                    localDate2 = null;
                } else {
                    localDate2 = Long.valueOf(cursor.getLong(columnIndex9));
                }
                category.addDate = DateConverter.fromTimestamp(localDate2);
                category.lastUpdateDate = DateConverter.fromTimestamp(cursor.isNull(columnIndex10) ? null : cursor.getLong(columnIndex10));
                category.parentId = cursor.getLong(columnIndex11);
                result.add(category);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Maps every row the query returns and skips none, so a row with enabled 0 still produces a
     * Category whose enabled is false.
     */
    private ArrayList loadEnabledCategories() {
        ArrayList result;
        // Each private list loader takes its own cursor and closes it before returning, so no
        // cursor outlives the call.
        Cursor cursor = DBUtil.query((RoomDatabase) CategoryLoader.this.source.database, CategoryLoader.this.query, false, null);
        try {
            int columnIndex1 = v_2.G(cursor, "id");
            int columnIndex2 = v_2.G(cursor, "name");
            int columnIndex3 = v_2.G(cursor, "icon");
            int columnIndex4 = v_2.G(cursor, "color");
            int columnIndex5 = v_2.G(cursor, "enabled");
            int columnIndex6 = v_2.G(cursor, "order");
            int columnIndex7 = v_2.G(cursor, "grouping_by");
            int columnIndex8 = v_2.G(cursor, "grouping_order");
            int columnIndex9 = v_2.G(cursor, "add_date");
            int columnIndex10 = v_2.G(cursor, "last_update_date");
            int columnIndex11 = v_2.G(cursor, "parent_id");
            result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                Category category;
                Long localDate2;
                category = new Category();
                category.id = cursor.getLong(columnIndex1);
                if (cursor.isNull(columnIndex2)) {
                    category.name = null;
                } else {
                    category.name = cursor.getString(columnIndex2);
                }
                category.icon = cursor.getInt(columnIndex3);
                category.color = cursor.getInt(columnIndex4);
                category.enabled = cursor.getInt(columnIndex5) != 0;
                category.order = cursor.getInt(columnIndex6);
                if (cursor.isNull(columnIndex7)) {
                    category.groupingBy = null;
                } else {
                    category.groupingBy = cursor.getString(columnIndex7);
                }
                category.groupingOrder = cursor.getInt(columnIndex8);
                if (cursor.isNull(columnIndex9)) {
                    localDate2 = null;
                } else {
                    localDate2 = Long.valueOf(cursor.getLong(columnIndex9));
                }
                category.addDate = DateConverter.fromTimestamp(localDate2);
                category.lastUpdateDate = DateConverter.fromTimestamp(cursor.isNull(columnIndex10) ? null : cursor.getLong(columnIndex10));
                category.parentId = cursor.getLong(columnIndex11);
                result.add(category);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Keeps the rows in cursor order and sorts nothing itself. Any ordering of the result, for
     * example by the order or grouping_order columns, must come from the query.
     */
    private ArrayList loadOrderedCategories() {
        ArrayList result;
        Cursor cursor = DBUtil.query((RoomDatabase) CategoryLoader.this.source.database, CategoryLoader.this.query, false, null);
        try {
            int columnIndex1 = v_2.G(cursor, "id");
            int columnIndex2 = v_2.G(cursor, "name");
            int columnIndex3 = v_2.G(cursor, "icon");
            int columnIndex4 = v_2.G(cursor, "color");
            int columnIndex5 = v_2.G(cursor, "enabled");
            int columnIndex6 = v_2.G(cursor, "order");
            int columnIndex7 = v_2.G(cursor, "grouping_by");
            int columnIndex8 = v_2.G(cursor, "grouping_order");
            int columnIndex9 = v_2.G(cursor, "add_date");
            int columnIndex10 = v_2.G(cursor, "last_update_date");
            int columnIndex11 = v_2.G(cursor, "parent_id");
            // Presized to the row count, as in the other loaders.
            result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                Category category;
                Long localDate2;
                category = new Category();
                category.id = cursor.getLong(columnIndex1);
                if (cursor.isNull(columnIndex2)) {
                    category.name = null;
                } else {
                    category.name = cursor.getString(columnIndex2);
                }
                category.icon = cursor.getInt(columnIndex3);
                category.color = cursor.getInt(columnIndex4);
                category.enabled = cursor.getInt(columnIndex5) != 0;
                category.order = cursor.getInt(columnIndex6);
                if (cursor.isNull(columnIndex7)) {
                    category.groupingBy = null;
                } else {
                    category.groupingBy = cursor.getString(columnIndex7);
                }
                category.groupingOrder = cursor.getInt(columnIndex8);
                if (cursor.isNull(columnIndex9)) {
                    localDate2 = null;
                } else {
                    localDate2 = Long.valueOf(cursor.getLong(columnIndex9));
                }
                category.addDate = DateConverter.fromTimestamp(localDate2);
                category.lastUpdateDate = DateConverter.fromTimestamp(cursor.isNull(columnIndex10) ? null : cursor.getLong(columnIndex10));
                category.parentId = cursor.getLong(columnIndex11);
                result.add(category);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Uses the same mapping as the other four private list loaders. The loop and its finally close
     * are written out in full here, in those four methods, and in the inline cases of load(), so a
     * change to the Category columns must be made in each body.
     */
    private ArrayList loadCategoryList() {
        ArrayList result;
        Cursor cursor = DBUtil.query((RoomDatabase) CategoryLoader.this.source.database, CategoryLoader.this.query, false, null);
        try {
            int columnIndex1 = v_2.G(cursor, "id");
            int columnIndex2 = v_2.G(cursor, "name");
            int columnIndex3 = v_2.G(cursor, "icon");
            int columnIndex4 = v_2.G(cursor, "color");
            int columnIndex5 = v_2.G(cursor, "enabled");
            int columnIndex6 = v_2.G(cursor, "order");
            int columnIndex7 = v_2.G(cursor, "grouping_by");
            int columnIndex8 = v_2.G(cursor, "grouping_order");
            int columnIndex9 = v_2.G(cursor, "add_date");
            int columnIndex10 = v_2.G(cursor, "last_update_date");
            int columnIndex11 = v_2.G(cursor, "parent_id");
            result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                Category category;
                Long localDate2;
                category = new Category();
                category.id = cursor.getLong(columnIndex1);
                if (cursor.isNull(columnIndex2)) {
                    category.name = null;
                } else {
                    category.name = cursor.getString(columnIndex2);
                }
                category.icon = cursor.getInt(columnIndex3);
                category.color = cursor.getInt(columnIndex4);
                category.enabled = cursor.getInt(columnIndex5) != 0;
                category.order = cursor.getInt(columnIndex6);
                if (cursor.isNull(columnIndex7)) {
                    category.groupingBy = null;
                } else {
                    category.groupingBy = cursor.getString(columnIndex7);
                }
                category.groupingOrder = cursor.getInt(columnIndex8);
                if (cursor.isNull(columnIndex9)) {
                    localDate2 = null;
                } else {
                    localDate2 = Long.valueOf(cursor.getLong(columnIndex9));
                }
                category.addDate = DateConverter.fromTimestamp(localDate2);
                category.lastUpdateDate = DateConverter.fromTimestamp(cursor.isNull(columnIndex10) ? null : cursor.getLong(columnIndex10));
                category.parentId = cursor.getLong(columnIndex11);
                result.add(category);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Reads the cursor twice. The first pass puts each non-null id into _collectionChildren with
     * its own empty list, and repository.loadFields then receives that collection. The second pass
     * pairs each row's Category with the list stored under its id. All of this sits between
     * _db.beginTransaction() and _db.endTransaction(), and _db.setTransactionSuccessful() is
     * reached only if both passes finish without throwing.
     */
    private ArrayList loadGroupedCategories() {
        ArrayList result;
        CategoryDeleteRequest _tempTarget;
        Category child;
        Long _tmpKey;
        Long l;
        ArrayList arrayList;
        // repository and _db are read once, so the transaction begun here and the one ended in the
        // outer finally are on the same database object.
        CategoryRepository repository = CategoryLoader.this.source;
        RoomDatabase _db = (RoomDatabase) repository.database;
        // beginTransaction is called before the outer try, so endTransaction in its finally runs
        // only for a transaction this call actually began.
        _db.beginTransaction();
        try {
            // The cursor is opened inside the transaction, so both passes and the loadFields call
            // run within that one transaction. This path passes true to DBUtil.query where the
            // flat list loaders pass false.
            Cursor _cursor = DBUtil.query(_db, CategoryLoader.this.query, true, null);
            try {
                int _cursorIndexOfId = v_2.G(_cursor, "id");
                int _cursorIndexOfName = v_2.G(_cursor, "name");
                int _cursorIndexOfIcon = v_2.G(_cursor, "icon");
                int _cursorIndexOfColor = v_2.G(_cursor, "color");
                int _cursorIndexOfEnabled = v_2.G(_cursor, "enabled");
                int _cursorIndexOfOrder = v_2.G(_cursor, "order");
                int _cursorIndexOfGroupingBy = v_2.G(_cursor, "grouping_by");
                int _cursorIndexOfGroupingOrder = v_2.G(_cursor, "grouping_order");
                int _cursorIndexOfAddDate = v_2.G(_cursor, "add_date");
                int _cursorIndexOfLastUpdateDate = v_2.G(_cursor, "last_update_date");
                int _cursorIndexOfParentId = v_2.G(_cursor, "parent_id");
                // Keys are category ids. Each value is the list that every row with that id will
                // share in the returned requests.
                LongSparseArray _collectionChildren = new LongSparseArray();
                while (_cursor.moveToNext()) {
                    if (_cursor.isNull(_cursorIndexOfId)) {
                        l = null;
                    } else {
                        l = _cursor.getLong(_cursorIndexOfId);
                    }
                    // The containsKey check keeps the first list for an id. For ids 3, 3, 5 the
                    // map ends with two entries, and both rows with id 3 later receive the same
                    // list object. A row with a NULL id adds nothing.
                    if (l != null && !_collectionChildren.containsKey(l)) {
                        _collectionChildren.put(l, new ArrayList());
                    }
                }
                // Rewinds to before the first row so the second loop's moveToNext starts again at
                // row 0. Without it the cursor would already be past the last row and the second
                // loop would add nothing.
                _cursor.moveToPosition(-1);
                // the repository fills the per-id lists before the rows are mapped
                repository.loadFields(_collectionChildren);
                // One request is added per row, including rows whose columns are all NULL, so the
                // result size equals the row count.
                result = new ArrayList(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    // A Category is built only when at least one of the eleven columns is
                    // non-null. A row where all eleven are NULL gives a request whose category is
                    // null, not a Category filled with zeros and nulls.
                    if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfIcon) && _cursor.isNull(_cursorIndexOfColor) && _cursor.isNull(_cursorIndexOfEnabled) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfGroupingBy) && _cursor.isNull(_cursorIndexOfGroupingOrder) && _cursor.isNull(_cursorIndexOfAddDate) && _cursor.isNull(_cursorIndexOfLastUpdateDate) && _cursor.isNull(_cursorIndexOfParentId))) {
                        child = new Category();
                        // This branch runs when any column is non-null, not only id, and id and
                        // parent_id are read here without isNull checks.
                        child.id = _cursor.getLong(_cursorIndexOfId);
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            child.name = null;
                        } else {
                            child.name = _cursor.getString(_cursorIndexOfName);
                        }
                        child.icon = _cursor.getInt(_cursorIndexOfIcon);
                        child.color = _cursor.getInt(_cursorIndexOfColor);
                        child.enabled = _cursor.getInt(_cursorIndexOfEnabled) != 0;
                        child.order = _cursor.getInt(_cursorIndexOfOrder);
                        if (_cursor.isNull(_cursorIndexOfGroupingBy)) {
                            child.groupingBy = null;
                        } else {
                            child.groupingBy = _cursor.getString(_cursorIndexOfGroupingBy);
                        }
                        child.groupingOrder = _cursor.getInt(_cursorIndexOfGroupingOrder);
                        child.addDate = DateConverter.fromTimestamp(_cursor.isNull(_cursorIndexOfAddDate) ? null : _cursor.getLong(_cursorIndexOfAddDate));
                        child.lastUpdateDate = DateConverter.fromTimestamp(_cursor.isNull(_cursorIndexOfLastUpdateDate) ? null : _cursor.getLong(_cursorIndexOfLastUpdateDate));
                        child.parentId = _cursor.getLong(_cursorIndexOfParentId);
                    } else {
                        child = null;
                    }
                    // The key is read again on its own, because the all-NULL test above does not
                    // say whether id alone is NULL.
                    if (_cursor.isNull(_cursorIndexOfId)) {
                        _tmpKey = null;
                    } else {
                        _tmpKey = _cursor.getLong(_cursorIndexOfId);
                    }
                    // A non-null id picks the list registered in the first pass and given to
                    // loadFields. A NULL id was never registered, so that row gets a fresh empty
                    // list that no other row shares.
                    if (_tmpKey != null) {
                        arrayList = (ArrayList) _collectionChildren.get(_tmpKey, null);
                    } else {
                        arrayList = new ArrayList();
                    }
                    // Pairs the mapped Category, which may be null, with the list for its id; rows
                    // that share an id therefore share the fields list.
                    _tempTarget = new CategoryDeleteRequest();
                    _tempTarget.category = child;
                    _tempTarget.fields = arrayList;
                    result.add(_tempTarget);
                }
                // This is reached only after both passes succeed. If mapping throws, control
                // leaves through the finally blocks without it, while _db.endTransaction() still
                // runs.
                _db.setTransactionSuccessful();
            } finally {
                // The inner finally completes before the outer one, so the cursor is always closed
                // before _db.endTransaction() runs.
                _cursor.close();
            }
        } finally {
            _db.endTransaction();
        }
        // result is returned only after the transaction has ended. It is always assigned when this
        // line is reached, because any throw before its assignment leaves the method instead.
        return result;
    }

    /**
     * Returns a list whose element type depends on kind: Category for 0 to 5, 10, 11 and any kind
     * without a case, CategoryDeleteRequest for 6 and 7, and CategoryCount for 9. There is no case
     * 8 or 12 here, so a direct load() call with those kinds runs the default Category mapping;
     * call() handles both itself and never passes them here.
     */
    public final ArrayList load() {
        int kind = this.kind;
        RoomSQLiteQuery query = this.query;
        CategoryRepository source = this.source;
        // Kinds 0 to 4 and 6 go to private methods, while 5, 7, 9, 10, 11 and default are written
        // out inline.
        switch (kind) {
            case 0:
                return loadRootCategories();
            case 1:
                return loadChildCategories();
            case 2:
                return loadEnabledCategories();
            case 3:
                return loadOrderedCategories();
            case 4:
                return loadCategoryList();
            // Inline form of the Category list mapping used by loadRootCategories, with the same
            // null handling, presizing and close in finally.
            case 5: {
                Category category;
                Long localDate2;
                ArrayList result;
                Cursor cursor = DBUtil.query((RoomDatabase) source.database, query, false, null);
                try {
                    int columnIndex1 = v_2.G(cursor, "id");
                    int columnIndex2 = v_2.G(cursor, "name");
                    int columnIndex3 = v_2.G(cursor, "icon");
                    int columnIndex4 = v_2.G(cursor, "color");
                    int columnIndex5 = v_2.G(cursor, "enabled");
                    int columnIndex6 = v_2.G(cursor, "order");
                    int columnIndex7 = v_2.G(cursor, "grouping_by");
                    int columnIndex8 = v_2.G(cursor, "grouping_order");
                    int columnIndex9 = v_2.G(cursor, "add_date");
                    int columnIndex10 = v_2.G(cursor, "last_update_date");
                    int columnIndex11 = v_2.G(cursor, "parent_id");
                    result = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        category = new Category();
                        category.id = cursor.getLong(columnIndex1);
                        if (cursor.isNull(columnIndex2)) {
                            category.name = null;
                        } else {
                            category.name = cursor.getString(columnIndex2);
                        }
                        category.icon = cursor.getInt(columnIndex3);
                        category.color = cursor.getInt(columnIndex4);
                        category.enabled = cursor.getInt(columnIndex5) != 0;
                        category.order = cursor.getInt(columnIndex6);
                        if (cursor.isNull(columnIndex7)) {
                            category.groupingBy = null;
                        } else {
                            category.groupingBy = cursor.getString(columnIndex7);
                        }
                        category.groupingOrder = cursor.getInt(columnIndex8);
                        if (cursor.isNull(columnIndex9)) {
                            localDate2 = null;
                        } else {
                            localDate2 = Long.valueOf(cursor.getLong(columnIndex9));
                        }
                        category.addDate = DateConverter.fromTimestamp(localDate2);
                        category.lastUpdateDate = DateConverter.fromTimestamp(cursor.isNull(columnIndex10) ? null : cursor.getLong(columnIndex10));
                        category.parentId = cursor.getLong(columnIndex11);
                        result.add(category);
                    }
                } finally {
                    cursor.close();
                }
                return result;
            }
            case 6:
                return loadGroupedCategories();
            // Same two-pass, transaction-wrapped grouping as loadGroupedCategories, written inline
            // with the local source and query instead of the fields.
            case 7: {
                ArrayList result;
                CategoryDeleteRequest _tempTarget;
                Category child;
                Long _tmpKey;
                Long l;
                ArrayList arrayList;
                RoomDatabase _db = (RoomDatabase) source.database;
                // The transaction is begun before the try, so endTransaction below only runs for a
                // transaction this call opened.
                _db.beginTransaction();
                try {
                    Cursor _cursor = DBUtil.query(_db, query, true, null);
                    try {
                        int _cursorIndexOfId = v_2.G(_cursor, "id");
                        int _cursorIndexOfName = v_2.G(_cursor, "name");
                        int _cursorIndexOfIcon = v_2.G(_cursor, "icon");
                        int _cursorIndexOfColor = v_2.G(_cursor, "color");
                        int _cursorIndexOfEnabled = v_2.G(_cursor, "enabled");
                        int _cursorIndexOfOrder = v_2.G(_cursor, "order");
                        int _cursorIndexOfGroupingBy = v_2.G(_cursor, "grouping_by");
                        int _cursorIndexOfGroupingOrder = v_2.G(_cursor, "grouping_order");
                        int _cursorIndexOfAddDate = v_2.G(_cursor, "add_date");
                        int _cursorIndexOfLastUpdateDate = v_2.G(_cursor, "last_update_date");
                        int _cursorIndexOfParentId = v_2.G(_cursor, "parent_id");
                        LongSparseArray _collectionChildren = new LongSparseArray();
                        // First pass: one empty list per distinct non-null id, keeping the first
                        // list when an id repeats.
                        while (_cursor.moveToNext()) {
                            if (_cursor.isNull(_cursorIndexOfId)) {
                                l = null;
                            } else {
                                l = _cursor.getLong(_cursorIndexOfId);
                            }
                            if (l != null && !_collectionChildren.containsKey(l)) {
                                _collectionChildren.put(l, new ArrayList());
                            }
                        }
                        // Rewinds to before the first row; the second moveToNext loop needs this
                        // to see any rows at all.
                        _cursor.moveToPosition(-1);
                        // The same map object is read again in the second pass, so whatever
                        // loadFields leaves in it is what the requests receive.
                        source.loadFields(_collectionChildren);
                        result = new ArrayList(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            // As in kind 6, a row with all eleven columns NULL yields a request
                            // with a null category, and that row still counts toward the result
                            // size.
                            if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfIcon) && _cursor.isNull(_cursorIndexOfColor) && _cursor.isNull(_cursorIndexOfEnabled) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfGroupingBy) && _cursor.isNull(_cursorIndexOfGroupingOrder) && _cursor.isNull(_cursorIndexOfAddDate) && _cursor.isNull(_cursorIndexOfLastUpdateDate) && _cursor.isNull(_cursorIndexOfParentId))) {
                                child = new Category();
                                child.id = _cursor.getLong(_cursorIndexOfId);
                                if (_cursor.isNull(_cursorIndexOfName)) {
                                    child.name = null;
                                } else {
                                    child.name = _cursor.getString(_cursorIndexOfName);
                                }
                                child.icon = _cursor.getInt(_cursorIndexOfIcon);
                                child.color = _cursor.getInt(_cursorIndexOfColor);
                                child.enabled = _cursor.getInt(_cursorIndexOfEnabled) != 0;
                                child.order = _cursor.getInt(_cursorIndexOfOrder);
                                if (_cursor.isNull(_cursorIndexOfGroupingBy)) {
                                    child.groupingBy = null;
                                } else {
                                    child.groupingBy = _cursor.getString(_cursorIndexOfGroupingBy);
                                }
                                child.groupingOrder = _cursor.getInt(_cursorIndexOfGroupingOrder);
                                child.addDate = DateConverter.fromTimestamp(_cursor.isNull(_cursorIndexOfAddDate) ? null : _cursor.getLong(_cursorIndexOfAddDate));
                                child.lastUpdateDate = DateConverter.fromTimestamp(_cursor.isNull(_cursorIndexOfLastUpdateDate) ? null : _cursor.getLong(_cursorIndexOfLastUpdateDate));
                                child.parentId = _cursor.getLong(_cursorIndexOfParentId);
                            } else {
                                child = null;
                            }
                            if (_cursor.isNull(_cursorIndexOfId)) {
                                _tmpKey = null;
                            } else {
                                _tmpKey = _cursor.getLong(_cursorIndexOfId);
                            }
                            // A row with a NULL id gets its own unshared empty list, and a
                            // non-null id takes the list stored in the first pass.
                            if (_tmpKey != null) {
                                arrayList = (ArrayList) _collectionChildren.get(_tmpKey, null);
                            } else {
                                arrayList = new ArrayList();
                            }
                            _tempTarget = new CategoryDeleteRequest();
                            _tempTarget.category = child;
                            _tempTarget.fields = arrayList;
                            result.add(_tempTarget);
                        }
                        _db.setTransactionSuccessful();
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    _db.endTransaction();
                }
                return result;
            }
            // Reads columns by position rather than by name: column 0 becomes categoryId, 1
            // becomes parentCategoryId and 2 becomes count, so the query's select list must keep
            // that order. No transaction and no null checks are used.
            case 9: {
                ArrayList _tmpList;
                Cursor cursor = DBUtil.query((RoomDatabase) source.database, query, false, null);
                try {
                    _tmpList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        CategoryCount categoryCount = new CategoryCount();
                        // A row of (7, 2, 14) produces a CategoryCount with categoryId 7,
                        // parentCategoryId 2 and count 14.
                        categoryCount.categoryId = cursor.getLong(0);
                        categoryCount.parentCategoryId = cursor.getLong(1);
                        categoryCount.count = cursor.getInt(2);
                        _tmpList.add(categoryCount);
                    }
                } finally {
                    cursor.close();
                }
                return _tmpList;
            }
            // Uses the same name-based Category mapping as kind 5 and the private list loaders;
            // only the query differs.
            case 10: {
                ArrayList result;
                Cursor cursor = DBUtil.query((RoomDatabase) source.database, query, false, null);
                try {
                    int columnIndex1 = v_2.G(cursor, "id");
                    int columnIndex2 = v_2.G(cursor, "name");
                    int columnIndex3 = v_2.G(cursor, "icon");
                    int columnIndex4 = v_2.G(cursor, "color");
                    int columnIndex5 = v_2.G(cursor, "enabled");
                    int columnIndex6 = v_2.G(cursor, "order");
                    int columnIndex7 = v_2.G(cursor, "grouping_by");
                    int columnIndex8 = v_2.G(cursor, "grouping_order");
                    int columnIndex9 = v_2.G(cursor, "add_date");
                    int columnIndex10 = v_2.G(cursor, "last_update_date");
                    int columnIndex11 = v_2.G(cursor, "parent_id");
                    result = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        Category category;
                        Long localDate2;
                        category = new Category();
                        category.id = cursor.getLong(columnIndex1);
                        if (cursor.isNull(columnIndex2)) {
                            category.name = null;
                        } else {
                            category.name = cursor.getString(columnIndex2);
                        }
                        category.icon = cursor.getInt(columnIndex3);
                        category.color = cursor.getInt(columnIndex4);
                        category.enabled = cursor.getInt(columnIndex5) != 0;
                        category.order = cursor.getInt(columnIndex6);
                        if (cursor.isNull(columnIndex7)) {
                            category.groupingBy = null;
                        } else {
                            category.groupingBy = cursor.getString(columnIndex7);
                        }
                        category.groupingOrder = cursor.getInt(columnIndex8);
                        if (cursor.isNull(columnIndex9)) {
                            localDate2 = null;
                        } else {
                            localDate2 = Long.valueOf(cursor.getLong(columnIndex9));
                        }
                        category.addDate = DateConverter.fromTimestamp(localDate2);
                        category.lastUpdateDate = DateConverter.fromTimestamp(cursor.isNull(columnIndex10) ? null : cursor.getLong(columnIndex10));
                        category.parentId = cursor.getLong(columnIndex11);
                        result.add(category);
                    }
                } finally {
                    cursor.close();
                }
                return result;
            }
            // Repeats that Category mapping once more for kind 11.
            case 11: {
                ArrayList result;
                Cursor cursor = DBUtil.query((RoomDatabase) source.database, query, false, null);
                try {
                    int columnIndex1 = v_2.G(cursor, "id");
                    int columnIndex2 = v_2.G(cursor, "name");
                    int columnIndex3 = v_2.G(cursor, "icon");
                    int columnIndex4 = v_2.G(cursor, "color");
                    int columnIndex5 = v_2.G(cursor, "enabled");
                    int columnIndex6 = v_2.G(cursor, "order");
                    int columnIndex7 = v_2.G(cursor, "grouping_by");
                    int columnIndex8 = v_2.G(cursor, "grouping_order");
                    int columnIndex9 = v_2.G(cursor, "add_date");
                    int columnIndex10 = v_2.G(cursor, "last_update_date");
                    int columnIndex11 = v_2.G(cursor, "parent_id");
                    result = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        Category category;
                        Long localDate2;
                        category = new Category();
                        category.id = cursor.getLong(columnIndex1);
                        if (cursor.isNull(columnIndex2)) {
                            category.name = null;
                        } else {
                            category.name = cursor.getString(columnIndex2);
                        }
                        category.icon = cursor.getInt(columnIndex3);
                        category.color = cursor.getInt(columnIndex4);
                        category.enabled = cursor.getInt(columnIndex5) != 0;
                        category.order = cursor.getInt(columnIndex6);
                        if (cursor.isNull(columnIndex7)) {
                            category.groupingBy = null;
                        } else {
                            category.groupingBy = cursor.getString(columnIndex7);
                        }
                        category.groupingOrder = cursor.getInt(columnIndex8);
                        if (cursor.isNull(columnIndex9)) {
                            localDate2 = null;
                        } else {
                            localDate2 = Long.valueOf(cursor.getLong(columnIndex9));
                        }
                        category.addDate = DateConverter.fromTimestamp(localDate2);
                        category.lastUpdateDate = DateConverter.fromTimestamp(cursor.isNull(columnIndex10) ? null : cursor.getLong(columnIndex10));
                        category.parentId = cursor.getLong(columnIndex11);
                        result.add(category);
                    }
                } finally {
                    cursor.close();
                }
                return result;
            }
            // Any kind without its own case, including 8 and 12 when load() is called directly,
            // returns a Category list built with the same mapping.
            default: {
                ArrayList result;
                Cursor cursor = DBUtil.query((RoomDatabase) source.database, query, false, null);
                try {
                    int columnIndex1 = v_2.G(cursor, "id");
                    int columnIndex2 = v_2.G(cursor, "name");
                    int columnIndex3 = v_2.G(cursor, "icon");
                    int columnIndex4 = v_2.G(cursor, "color");
                    int columnIndex5 = v_2.G(cursor, "enabled");
                    int columnIndex6 = v_2.G(cursor, "order");
                    int columnIndex7 = v_2.G(cursor, "grouping_by");
                    int columnIndex8 = v_2.G(cursor, "grouping_order");
                    int columnIndex9 = v_2.G(cursor, "add_date");
                    int columnIndex10 = v_2.G(cursor, "last_update_date");
                    int columnIndex11 = v_2.G(cursor, "parent_id");
                    result = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        Category category;
                        Long localDate2;
                        category = new Category();
                        category.id = cursor.getLong(columnIndex1);
                        if (cursor.isNull(columnIndex2)) {
                            category.name = null;
                        } else {
                            category.name = cursor.getString(columnIndex2);
                        }
                        category.icon = cursor.getInt(columnIndex3);
                        category.color = cursor.getInt(columnIndex4);
                        category.enabled = cursor.getInt(columnIndex5) != 0;
                        category.order = cursor.getInt(columnIndex6);
                        if (cursor.isNull(columnIndex7)) {
                            category.groupingBy = null;
                        } else {
                            category.groupingBy = cursor.getString(columnIndex7);
                        }
                        category.groupingOrder = cursor.getInt(columnIndex8);
                        if (cursor.isNull(columnIndex9)) {
                            localDate2 = null;
                        } else {
                            localDate2 = Long.valueOf(cursor.getLong(columnIndex9));
                        }
                        category.addDate = DateConverter.fromTimestamp(localDate2);
                        category.lastUpdateDate = DateConverter.fromTimestamp(cursor.isNull(columnIndex10) ? null : cursor.getLong(columnIndex10));
                        category.parentId = cursor.getLong(columnIndex11);
                        result.add(category);
                    }
                } finally {
                    cursor.close();
                }
                return result;
            }
        }
    }

    /**
     * Entry point for the Callable. It returns a list from load() for every kind except 8 and 12:
     * kind 8 returns one CategoryDeleteRequest or null, and kind 12 returns one String or null.
     * Each case reads the query anew, so calling it twice runs the query twice.
     */
    @Override
    public final Object call() {
        int kind = this.kind;
        RoomSQLiteQuery query = this.query;
        CategoryRepository source = this.source;
        // Only cases 8 and 12 do their own work. The others delegate, and load() switches on kind
        // again to choose the list mapping.
        switch (kind) {
            case 0:
                return load();
            case 1:
                return load();
            case 2:
                return load();
            case 3:
                return load();
            case 4:
                return load();
            case 5:
                return load();
            case 6:
                return load();
            case 7:
                return load();
            // Single-result form of the grouped read. It runs the same transaction and first pass
            // over all rows, but maps only the first row into one request.
            case 8: {
                CategoryDeleteRequest result;
                Category child;
                Long _tmpKey;
                Long l;
                ArrayList arrayList;
                RoomDatabase _db = (RoomDatabase) source.database;
                _db.beginTransaction();
                try {
                    // Opened inside the transaction with the same true flag as the grouped list
                    // paths.
                    Cursor _cursor = DBUtil.query(_db, query, true, null);
                    try {
                        int _cursorIndexOfId = v_2.G(_cursor, "id");
                        int _cursorIndexOfName = v_2.G(_cursor, "name");
                        int _cursorIndexOfIcon = v_2.G(_cursor, "icon");
                        int _cursorIndexOfColor = v_2.G(_cursor, "color");
                        int _cursorIndexOfEnabled = v_2.G(_cursor, "enabled");
                        int _cursorIndexOfOrder = v_2.G(_cursor, "order");
                        int _cursorIndexOfGroupingBy = v_2.G(_cursor, "grouping_by");
                        int _cursorIndexOfGroupingOrder = v_2.G(_cursor, "grouping_order");
                        int _cursorIndexOfAddDate = v_2.G(_cursor, "add_date");
                        int _cursorIndexOfLastUpdateDate = v_2.G(_cursor, "last_update_date");
                        int _cursorIndexOfParentId = v_2.G(_cursor, "parent_id");
                        // Every row's id is registered even though only the first row is returned,
                        // so loadFields receives all distinct ids the query produced.
                        LongSparseArray _collectionChildren = new LongSparseArray();
                        while (_cursor.moveToNext()) {
                            if (_cursor.isNull(_cursorIndexOfId)) {
                                l = null;
                            } else {
                                l = _cursor.getLong(_cursorIndexOfId);
                            }
                            if (l != null && !_collectionChildren.containsKey(l)) {
                                _collectionChildren.put(l, new ArrayList());
                            }
                        }
                        // Rewinds to before the first row; moveToFirst below then moves straight
                        // to row 0.
                        _cursor.moveToPosition(-1);
                        source.loadFields(_collectionChildren);
                        // moveToFirst returns false only for an empty cursor. With rows present,
                        // only row 0 is mapped and later rows are ignored; for example, three rows
                        // with ids 4, 9, 9 register lists for 4 and 9, but the returned request is
                        // for id 4.
                        if (_cursor.moveToFirst()) {
                            // A first row with all eleven columns NULL gives a request with a null
                            // category rather than a null result.
                            if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfIcon) && _cursor.isNull(_cursorIndexOfColor) && _cursor.isNull(_cursorIndexOfEnabled) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfGroupingBy) && _cursor.isNull(_cursorIndexOfGroupingOrder) && _cursor.isNull(_cursorIndexOfAddDate) && _cursor.isNull(_cursorIndexOfLastUpdateDate) && _cursor.isNull(_cursorIndexOfParentId))) {
                                child = new Category();
                                child.id = _cursor.getLong(_cursorIndexOfId);
                                if (_cursor.isNull(_cursorIndexOfName)) {
                                    child.name = null;
                                } else {
                                    child.name = _cursor.getString(_cursorIndexOfName);
                                }
                                child.icon = _cursor.getInt(_cursorIndexOfIcon);
                                child.color = _cursor.getInt(_cursorIndexOfColor);
                                child.enabled = _cursor.getInt(_cursorIndexOfEnabled) != 0;
                                child.order = _cursor.getInt(_cursorIndexOfOrder);
                                if (_cursor.isNull(_cursorIndexOfGroupingBy)) {
                                    child.groupingBy = null;
                                } else {
                                    child.groupingBy = _cursor.getString(_cursorIndexOfGroupingBy);
                                }
                                child.groupingOrder = _cursor.getInt(_cursorIndexOfGroupingOrder);
                                child.addDate = DateConverter.fromTimestamp(_cursor.isNull(_cursorIndexOfAddDate) ? null : _cursor.getLong(_cursorIndexOfAddDate));
                                child.lastUpdateDate = DateConverter.fromTimestamp(_cursor.isNull(_cursorIndexOfLastUpdateDate) ? null : _cursor.getLong(_cursorIndexOfLastUpdateDate));
                                child.parentId = _cursor.getLong(_cursorIndexOfParentId);
                            } else {
                                child = null;
                            }
                            if (_cursor.isNull(_cursorIndexOfId)) {
                                _tmpKey = null;
                            } else {
                                _tmpKey = _cursor.getLong(_cursorIndexOfId);
                            }
                            if (_tmpKey != null) {
                                // longValue() unboxes the key explicitly, and the lookup returns
                                // the list stored for that id in the first pass.
                                arrayList = (ArrayList) _collectionChildren.get(_tmpKey.longValue(), null);
                            } else {
                                // A NULL id gets an empty list that was never passed to
                                // loadFields.
                                arrayList = new ArrayList();
                            }
                            result = new CategoryDeleteRequest();
                            result.category = child;
                            result.fields = arrayList;
                        } else {
                            // An empty cursor yields null, not a request with empty contents, so
                            // callers must check for null.
                            result = null;
                        }
                        // Both the one-row path and the empty path reach this, so an empty result
                        // still passes through _db.setTransactionSuccessful() before
                        // _db.endTransaction().
                        _db.setTransactionSuccessful();
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    _db.endTransaction();
                }
                // result is assigned on both branches before the transaction is marked successful,
                // so it is set whenever this return is reached.
                return result;
            }
            case 9:
                return load();
            case 10:
                return load();
            case 11:
                return load();
            // Reads a single string value with no transaction and no column lookup by name.
            case 12: {
                String result;
                Cursor cursor = DBUtil.query((RoomDatabase) source.database, query, false, null);
                try {
                    // Only column 0 of the first row is read. No rows, or a NULL in that column,
                    // both give null, and extra rows and columns are ignored.
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        result = cursor.getString(0);
                    } else {
                        result = null;
                    }
                    // Returning inside the try still runs the finally, so the cursor is closed
                    // after the value is read and before the caller receives it.
                    return result;
                } finally {
                    cursor.close();
                }
            }
            // Kinds above 12 or below 0 go to load(), whose default branch maps rows to Category
            // objects.
            default:
                return load();
        }
    }

    /**
     * Every branch releases the query once and returns, whatever the kind. As an override of
     * Object.finalize, the garbage collector may run it once the loader is unreachable. Because
     * the method is also public, an explicit call releases the query while the loader still
     * exists, so call() must not run after such a call.
     */
    @Override
    public final void finalize() {
        int kind = this.kind;
        RoomSQLiteQuery query = this.query;
        // The switch on kind changes nothing here: every case, including default, takes the same
        // single release.
        switch (kind) {
            case 0:
                query.release();
                return;
            case 1:
                query.release();
                return;
            case 2:
                query.release();
                return;
            case 3:
                query.release();
                return;
            case 4:
                query.release();
                return;
            case 5:
                query.release();
                return;
            case 6:
                query.release();
                return;
            case 7:
                query.release();
                return;
            case 8:
                query.release();
                return;
            case 9:
                query.release();
                return;
            case 10:
                query.release();
                return;
            case 11:
                query.release();
                return;
            case 12:
                query.release();
                return;
            default:
                query.release();
                return;
        }
    }
}
