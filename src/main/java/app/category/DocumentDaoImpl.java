/*
 * Reads and writes rows of the documents table through Room and assembles documents together with
 * their metas, files, category and tasks. Each of the three relation queries runs one main SELECT
 * inside a transaction and walks its cursor once to collect document ids and category ids into
 * LongSparseArray maps. It then hands those maps to the four fill methods, each of which issues
 * batched IN queries and stores the child rows back into the same maps. Finally it rewinds the
 * cursor and walks it a second time to build the wrapped results from the filled maps. Writes go
 * through Room adapters kept in fields, and each write runs in its own transaction off the main
 * thread.
 */
package app.category;

import app.util.DbUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.collection.LongSparseArray;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;

import app.converter.DateConverter;

import android.database.Cursor;

import app.model.Category;
import app.model.Document;
import app.model.DocumentFile;
import app.model.Meta;
import app.model.Task2;

import java.util.ArrayList;

/**
 * Database access object of the documents table and of a document's relations.
 */
public final class DocumentDaoImpl
{
    /**
     * The RoomDatabase given to the constructor, stored as Object. Every method casts it back
     * before querying or opening a transaction, so assigning any other kind of object here would
     * fail with a ClassCastException at the first call.
     */
    public Object database;
    // The UPDATE writer, used by updateDocument and updateDocumentWithoutResult.
    public Object updateWriter;
    public Object clearStatement;
    /**
     * Cast to EntityInsertionAdapter in insertDocument, so it must be set before that method runs.
     * A null here throws inside the already opened transaction, and endTransaction then rolls that
     * transaction back.
     */
    public Object insertionAdapter;
    // The DELETE writer, used by deleteDocument.
    public Object deletionWriter;

    /**
     * The database role: AppDatabase_Impl builds the DAO and sets its writers and statement.
     */
    public DocumentDaoImpl(RoomDatabase database) {
        this.database = database;
    }

    /**
     * Replaces each null value in childIdMap, which is keyed by category id, with the Category row
     * of that id. Keys with no matching row keep their null value, and so does every key if the
     * cursor has no id column. The map is both input and output: callers read the filled values
     * back from the same instance after the call.
     */
    public final void fillCategories(final LongSparseArray childIdMap) {
        // With no keys there is nothing to look up, so the method returns before building SQL and
        // leaves the map as it is.
        if (childIdMap.size() == 0) {
            return;
        }
        // SQLite allows at most 999 bound arguments in a statement by default. Larger maps
        // therefore go to Room's RelationUtil, which walks them in chunks of at most 999 keys. The
        // false flag tells it the values are single items rather than lists, and the
        // ActionDispatcher built with code 0 is passed as the function run on each chunk.
        if (childIdMap.size() > 999) {
            RelationUtil.recursiveFetchLongSparseArray(childIdMap, false, new ActionDispatcher(this, 0));
            return;
        }
        // The column order in this SELECT fixes the positions read below: id is 0, name is 1, and
        // so on up to parent_id at 10. Adding or moving a column therefore means renumbering every
        // positional get call in the loop.
        final StringBuilder sb = StringUtil.newStringBuilder().append("SELECT `id`,`name`,`icon`,`color`,`enabled`,`order`,`grouping_by`,`grouping_order`,`add_date`,`last_update_date`,`parent_id` FROM `categories` WHERE `id` IN (");
        final int count = childIdMap.size();
        // Appends one ? per key, separated by commas. With 3 keys, the finished SQL ends in IN
        // (?,?,?).
        StringUtil.appendPlaceholders(sb, count);
        sb.append(")");
        // The argument count given to acquire equals the number of placeholders, because bindLong
        // below fills 1-based positions from 1 up to count.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sb.toString(), count);
        int argIndex = 1;
        // keyAt walks the keys in ascending order, and argument i+1 receives the i-th key. With
        // keys 3 and 8, position 1 is bound to 3 and position 2 to 8.
        for (int i = 0; i < childIdMap.size(); ++i) {
            query.bindLong(argIndex++, childIdMap.keyAt(i));
        }
        // The false flag asks Room not to copy the cursor, and the null signal means the query
        // cannot be cancelled. The finally block below closes the cursor even if mapping a row
        // throws.
        final Cursor cursor = DBUtil.query((RoomDatabase) this.database, query, false, null);
        try {
            // The -1 check that follows treats that result as a missing column. In that case the
            // method returns and leaves every value in the map unchanged.
            final int keyColumn = DbUtil.getColumnIndex(cursor, "id");
            if (keyColumn == -1) {
                return;
            }
            while (cursor.moveToNext()) {
                final long key = cursor.getLong(keyColumn);
                // Rows whose id is not a requested key are skipped, so this query can fill
                // existing entries but never adds new keys to the map.
                if (!childIdMap.containsKey(key)) {
                    continue;
                }
                final Category item = new Category();
                // In this SELECT, position 0 is the same id column that keyColumn points to. It is
                // read again here to set the entity field.
                item.id = cursor.getLong(0);
                // Text columns are checked with isNull first, so a SQL NULL becomes a Java null
                // instead of going through getString.
                if (cursor.isNull(1)) {
                    item.name = null;
                }
                else {
                    item.name = cursor.getString(1);
                }
                item.icon = cursor.getInt(2);
                item.color = cursor.getInt(3);
                // Booleans are stored as integers: any nonzero value reads as true and 0 reads as
                // false.
                item.enabled = (cursor.getInt(4) != 0);
                item.order = cursor.getInt(5);
                if (cursor.isNull(6)) {
                    item.groupingBy = null;
                }
                else {
                    item.groupingBy = cursor.getString(6);
                }
                item.groupingOrder = cursor.getInt(7);
                // The same value variable serves both timestamp columns. Each branch assigns it
                // afresh, so the second date never carries over the first one's value.
                Long value;
                if (cursor.isNull(8)) {
                    value = null;
                }
                else {
                    value = cursor.getLong(8);
                }
                // The converter receives null for a NULL column and the raw long otherwise, so how
                // missing dates are represented is left to DateConverter.
                item.addDate = DateConverter.fromTimestamp(value);
                if (cursor.isNull(9)) {
                    value = null;
                }
                else {
                    value = cursor.getLong(9);
                }
                item.lastUpdateDate = DateConverter.fromTimestamp(value);
                item.parentId = cursor.getLong(10);
                // put replaces the entry for key. If several rows carried the same id, the last
                // row read would be the one kept.
                childIdMap.put(key, item);
            }
        }
        finally {
            // Closing here also covers the early return taken when the id column is missing.
            cursor.close();
        }
    }
    
    /**
     * Appends DocumentFile rows to the list stored under their document_id in childIdMap. Unlike
     * fillCategories, each value must already be an ArrayList, and the method adds to that list
     * instead of replacing it. Calling it twice with the same map would therefore list each file
     * twice.
     */
    public final void fillFiles(final LongSparseArray childIdMap) {
        if (childIdMap.size() == 0) {
            return;
        }
        if (childIdMap.size() > 999) {
            // The true flag tells RelationUtil that the values are collections, and the dispatcher
            // here is built with code 1. Any map over 999 keys takes this path instead of a single
            // query.
            RelationUtil.recursiveFetchLongSparseArray(childIdMap, true, new ActionDispatcher(this, 1));
            return;
        }
        // The filter is on document_id, not on id. The map keys are document ids, and one key can
        // match many file rows.
        final StringBuilder sb = StringUtil.newStringBuilder().append("SELECT `id`,`name`,`document_id`,`add_date`,`last_update_date`,`thumbnail`,`md5`,`order` FROM `files` WHERE `document_id` IN (");
        final int count = childIdMap.size();
        StringUtil.appendPlaceholders(sb, count);
        sb.append(")");
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sb.toString(), count);
        int argIndex = 1;
        for (int i = 0; i < childIdMap.size(); ++i) {
            query.bindLong(argIndex++, childIdMap.keyAt(i));
        }
        final Cursor cursor = DBUtil.query((RoomDatabase) this.database, query, false, null);
        try {
            // Rows are looked up by document_id. A file whose document_id is 5 is appended to the
            // list stored under key 5.
            final int keyColumn = DbUtil.getColumnIndex(cursor, "document_id");
            if (keyColumn == -1) {
                return;
            }
            while (cursor.moveToNext()) {
                final long key = cursor.getLong(keyColumn);
                // get returns null both for a missing key and for a key stored with a null value.
                // Either way the row is dropped instead of causing a NullPointerException on add.
                final ArrayList list = (ArrayList)childIdMap.get(key, null);
                if (list == null) {
                    continue;
                }
                final DocumentFile item = new DocumentFile();
                item.id = cursor.getLong(0);
                if (cursor.isNull(1)) {
                    item.name = null;
                }
                else {
                    item.name = cursor.getString(1);
                }
                // Position 2 is document_id, the same column as keyColumn. It is copied onto the
                // file entity as well.
                item.documentId = cursor.getLong(2);
                Long value;
                if (cursor.isNull(3)) {
                    value = null;
                }
                else {
                    value = cursor.getLong(3);
                }
                item.addDate = DateConverter.fromTimestamp(value);
                if (cursor.isNull(4)) {
                    value = null;
                }
                else {
                    value = cursor.getLong(4);
                }
                item.lastUpdateDate = DateConverter.fromTimestamp(value);
                // thumbnail and md5 are both nullable text, each mapped to a Java null on SQL
                // NULL.
                if (cursor.isNull(5)) {
                    item.thumbnail = null;
                }
                else {
                    item.thumbnail = cursor.getString(5);
                }
                if (cursor.isNull(6)) {
                    item.md5 = null;
                }
                else {
                    item.md5 = cursor.getString(6);
                }
                item.order = cursor.getInt(7);
                // Rows are appended in cursor order. The SELECT has no ORDER BY, so files are not
                // sorted by their order column here.
                list.add(item);
            }
        }
        finally {
            cursor.close();
        }
    }
    
    /**
     * Uses the same batching as fillFiles, but for metas: keys are document ids, and the ArrayList
     * values receive Meta rows. The SELECT puts document_id at position 3 and order at 6, which is
     * the layout the positional reads below depend on.
     */
    public final void fillMetas(final LongSparseArray childIdMap) {
        if (childIdMap.size() == 0) {
            return;
        }
        if (childIdMap.size() > 999) {
            // Each fill method passes its own dispatcher code: 3 here, 2 for tasks, 1 for files
            // and 0 for categories.
            RelationUtil.recursiveFetchLongSparseArray(childIdMap, true, new ActionDispatcher(this, 3));
            return;
        }
        final StringBuilder sb = StringUtil.newStringBuilder().append("SELECT `id`,`name`,`value`,`document_id`,`add_date`,`last_update_date`,`order` FROM `metas` WHERE `document_id` IN (");
        final int count = childIdMap.size();
        StringUtil.appendPlaceholders(sb, count);
        sb.append(")");
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sb.toString(), count);
        int argIndex = 1;
        for (int i = 0; i < childIdMap.size(); ++i) {
            query.bindLong(argIndex++, childIdMap.keyAt(i));
        }
        final Cursor cursor = DBUtil.query((RoomDatabase) this.database, query, false, null);
        try {
            // The key column is found by name while the fields are read by position. Both rely on
            // document_id being present in the SELECT above.
            final int keyColumn = DbUtil.getColumnIndex(cursor, "document_id");
            if (keyColumn == -1) {
                return;
            }
            while (cursor.moveToNext()) {
                final long key = cursor.getLong(keyColumn);
                // A key absent from the map, or stored with a null value, skips the row. Only
                // lists prepared by the caller receive metas.
                final ArrayList list = (ArrayList)childIdMap.get(key, null);
                if (list == null) {
                    continue;
                }
                final Meta item = new Meta();
                item.id = cursor.getLong(0);
                if (cursor.isNull(1)) {
                    item.name = null;
                }
                else {
                    item.name = cursor.getString(1);
                }
                // name and value can each be NULL on its own, and each maps to a Java null
                // independently of the other.
                if (cursor.isNull(2)) {
                    item.value = null;
                }
                else {
                    item.value = cursor.getString(2);
                }
                item.documentId = cursor.getLong(3);
                Long value;
                if (cursor.isNull(4)) {
                    value = null;
                }
                else {
                    value = cursor.getLong(4);
                }
                // The creation and update timestamps go through the same converter as in the other
                // fill methods, with null passed for NULL.
                item.addDate = DateConverter.fromTimestamp(value);
                if (cursor.isNull(5)) {
                    value = null;
                }
                else {
                    value = cursor.getLong(5);
                }
                item.lastUpdateDate = DateConverter.fromTimestamp(value);
                item.order = cursor.getInt(6);
                // As with files, the order column is stored on the entity but the list keeps
                // cursor order.
                list.add(item);
            }
        }
        finally {
            cursor.close();
        }
    }
    
    /**
     * Fills task lists keyed by document id in the same way as fillMetas and fillFiles. Done flags
     * and priorities are copied as stored.
     */
    public final void fillTasks(final LongSparseArray childIdMap) {
        if (childIdMap.size() == 0) {
            return;
        }
        if (childIdMap.size() > 999) {
            RelationUtil.recursiveFetchLongSparseArray(childIdMap, true, new ActionDispatcher(this, 2));
            return;
        }
        // Here document_id is the last column, at position 6, and content and done come first. The
        // positional reads below follow this order.
        final StringBuilder sb = StringUtil.newStringBuilder().append("SELECT `id`,`content`,`done`,`priority`,`add_date`,`last_update_date`,`document_id` FROM `tasks` WHERE `document_id` IN (");
        final int count = childIdMap.size();
        StringUtil.appendPlaceholders(sb, count);
        sb.append(")");
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sb.toString(), count);
        int argIndex = 1;
        for (int i = 0; i < childIdMap.size(); ++i) {
            query.bindLong(argIndex++, childIdMap.keyAt(i));
        }
        final Cursor cursor = DBUtil.query((RoomDatabase) this.database, query, false, null);
        try {
            final int keyColumn = DbUtil.getColumnIndex(cursor, "document_id");
            if (keyColumn == -1) {
                return;
            }
            while (cursor.moveToNext()) {
                final long key = cursor.getLong(keyColumn);
                // The lookup uses document_id, so every task of a requested document lands in that
                // document's list.
                final ArrayList list = (ArrayList)childIdMap.get(key, null);
                if (list == null) {
                    continue;
                }
                final Task2 item = new Task2();
                item.id = cursor.getLong(0);
                if (cursor.isNull(1)) {
                    item.content = null;
                }
                else {
                    item.content = cursor.getString(1);
                }
                // done is stored as an integer flag, with any nonzero value read as true.
                item.done = (cursor.getInt(2) != 0);
                item.priority = cursor.getInt(3);
                Long value;
                if (cursor.isNull(4)) {
                    value = null;
                }
                else {
                    value = cursor.getLong(4);
                }
                item.addDate = DateConverter.fromTimestamp(value);
                if (cursor.isNull(5)) {
                    value = null;
                }
                else {
                    value = cursor.getLong(5);
                }
                item.lastUpdateDate = DateConverter.fromTimestamp(value);
                // Position 6 is document_id, the same value that selected the list this task is
                // appended to.
                item.documentId = cursor.getLong(6);
                list.add(item);
            }
        }
        finally {
            cursor.close();
        }
    }
    
    /**
     * Runs the delete writer inside a transaction and returns whatever its handle call returns.
     * Must be called off the main thread.
     */
    public final int deleteDocument(final Document document) {
        ((RoomDatabase) this.database).assertNotMainThread();
        ((RoomDatabase) this.database).beginTransaction();
        try {
            // Room's adapter returns the number of rows it deleted, so 0 means no stored row
            // matched the document passed in.
            final int t = ((EntityDeletionOrUpdateAdapter) this.deletionWriter).handle(document);
            ((RoomDatabase) this.database).setTransactionSuccessful();
            // Returning from inside try still runs endTransaction in finally. That commits,
            // because setTransactionSuccessful ran just before; an exception from handle would
            // skip that call and roll the transaction back.
            return t;
        }
        finally {
            ((RoomDatabase) this.database).endTransaction();
        }
    }

    /**
     * Runs the update writer inside a transaction and returns whatever its handle call returns.
     * Must be called off the main thread.
     */
    public final int updateDocument(final Document document) {
        ((RoomDatabase) this.database).assertNotMainThread();
        ((RoomDatabase) this.database).beginTransaction();
        try {
            // The update adapter returns the number of rows it changed, so 0 means no stored row
            // matched the document.
            final int t = ((EntityDeletionOrUpdateAdapter) this.updateWriter).handle(document);
            ((RoomDatabase) this.database).setTransactionSuccessful();
            // The commit happens in finally after this return value is computed, and a throw from
            // handle rolls the transaction back instead.
            return t;
        }
        finally {
            ((RoomDatabase) this.database).endTransaction();
        }
    }
    
    /**
     * Returns every document row, oldest creation_date first, as plain entities without relations.
     * Unlike the three relation queries below, it opens no transaction of its own, but it still
     * refuses to run on the main thread.
     */
    public final ArrayList getAllDocuments() {
        // No arguments are bound, so acquire gets a count of 0. The pooled query object is handed
        // back by release in the finally block.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM documents ORDER BY creation_date", 0);
        ((RoomDatabase) this.database).assertNotMainThread();
        final Cursor cursor = DBUtil.query((RoomDatabase) this.database, query, false, null);
        try {
            // Columns are located by name once, before the loop, so the column order of SELECT *
            // does not matter to the reads below.
            final int idColumn = DbUtil.getColumnIndexOrThrow(cursor, "id");
            final int nameColumn = DbUtil.getColumnIndexOrThrow(cursor, "name");
            final int typeColumn = DbUtil.getColumnIndexOrThrow(cursor, "type");
            final int thumbnailColumn = DbUtil.getColumnIndexOrThrow(cursor, "thumbnail");
            final int markedColumn = DbUtil.getColumnIndexOrThrow(cursor, "marked");
            final int creationDateColumn = DbUtil.getColumnIndexOrThrow(cursor, "creation_date");
            final int categoryIdColumn = DbUtil.getColumnIndexOrThrow(cursor, "category_id");
            final int lastUpdateDateColumn = DbUtil.getColumnIndexOrThrow(cursor, "last_update_date");
            final int colorColumn = DbUtil.getColumnIndexOrThrow(cursor, "color");
            final int deletedColumn = DbUtil.getColumnIndexOrThrow(cursor, "deleted");
            final int archivedColumn = DbUtil.getColumnIndexOrThrow(cursor, "archived");
            final int syncColumn = DbUtil.getColumnIndexOrThrow(cursor, "sync");
            final int orderColumn = DbUtil.getColumnIndexOrThrow(cursor, "order");
            // The list is sized up front from the cursor's row count.
            final ArrayList list = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                final Document item = new Document();
                item.id = cursor.getLong(idColumn);
                if (cursor.isNull(nameColumn)) {
                    item.name = null;
                }
                else {
                    item.name = cursor.getString(nameColumn);
                }
                item.type = cursor.getInt(typeColumn);
                if (cursor.isNull(thumbnailColumn)) {
                    item.thumbnail = null;
                }
                else {
                    item.thumbnail = cursor.getString(thumbnailColumn);
                }
                item.marked = (cursor.getInt(markedColumn) != 0);
                Long value;
                if (cursor.isNull(creationDateColumn)) {
                    value = null;
                }
                else {
                    value = cursor.getLong(creationDateColumn);
                }
                item.creationDate = DateConverter.fromTimestamp(value);
                // category_id is read with getLong without an isNull check, unlike the text and
                // date columns around it.
                item.categoryId = cursor.getLong(categoryIdColumn);
                if (cursor.isNull(lastUpdateDateColumn)) {
                    value = null;
                }
                else {
                    value = cursor.getLong(lastUpdateDateColumn);
                }
                item.lastUpdateDate = DateConverter.fromTimestamp(value);
                item.color = cursor.getInt(colorColumn);
                item.deleted = (cursor.getInt(deletedColumn) != 0);
                item.archived = (cursor.getInt(archivedColumn) != 0);
                item.sync = (cursor.getInt(syncColumn) != 0);
                item.order = cursor.getInt(orderColumn);
                list.add(item);
            }
            // The list is returned before finally closes the cursor and releases the query. The
            // entities it holds do not depend on the cursor.
            return list;
        }
        finally {
            cursor.close();
            query.release();
        }
    }
    
    /**
     * Loads documents of type 0, sorted by the order column and then newest creation_date first,
     * each wrapped with its metas, files, category and tasks. One transaction covers the main
     * SELECT and the batched relation queries, so all of them read the same database state. The
     * transaction is marked successful only after the full list has been built.
     */
    public final ArrayList getRootDocuments() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM documents WHERE type = 0 ORDER BY `order` ASC, creation_date DESC", 0);
        ((RoomDatabase) this.database).assertNotMainThread();
        ((RoomDatabase) this.database).beginTransaction();
        try {
            // The cursor is read twice, once to collect keys and once to build results. The rewind
            // with moveToPosition(-1) further down relies on this.
            final Cursor cursor = DBUtil.query((RoomDatabase) this.database, query, true, null);
            try {
                final int idColumn = DbUtil.getColumnIndexOrThrow(cursor, "id");
                final int nameColumn = DbUtil.getColumnIndexOrThrow(cursor, "name");
                final int typeColumn = DbUtil.getColumnIndexOrThrow(cursor, "type");
                final int thumbnailColumn = DbUtil.getColumnIndexOrThrow(cursor, "thumbnail");
                final int markedColumn = DbUtil.getColumnIndexOrThrow(cursor, "marked");
                final int creationDateColumn = DbUtil.getColumnIndexOrThrow(cursor, "creation_date");
                final int categoryIdColumn = DbUtil.getColumnIndexOrThrow(cursor, "category_id");
                final int lastUpdateDateColumn = DbUtil.getColumnIndexOrThrow(cursor, "last_update_date");
                final int colorColumn = DbUtil.getColumnIndexOrThrow(cursor, "color");
                final int deletedColumn = DbUtil.getColumnIndexOrThrow(cursor, "deleted");
                final int archivedColumn = DbUtil.getColumnIndexOrThrow(cursor, "archived");
                final int syncColumn = DbUtil.getColumnIndexOrThrow(cursor, "sync");
                final int orderColumn = DbUtil.getColumnIndexOrThrow(cursor, "order");
                // Four maps start out empty. Three of them will hold one list per document id, and
                // one will hold a Category per category_id once the fill methods have run.
                final LongSparseArray metasById = new LongSparseArray();
                final LongSparseArray filesById = new LongSparseArray();
                final LongSparseArray categoriesById = new LongSparseArray();
                final LongSparseArray tasksById = new LongSparseArray();
                // The first pass only gathers keys and creates empty containers; no Document is
                // built yet.
                while (cursor.moveToNext()) {
                    Long metaKey;
                    // The metas, files and tasks maps are all keyed by the document's own id, and
                    // a row with a NULL id adds no key to them.
                    if (cursor.isNull(idColumn)) {
                        metaKey = null;
                    }
                    else {
                        metaKey = cursor.getLong(idColumn);
                    }
                    // containsKey keeps a single list per id, so a repeated id reuses its list
                    // instead of replacing it.
                    if (metaKey != null && !metasById.containsKey(metaKey)) {
                        metasById.put(metaKey, new ArrayList());
                    }
                    Long fileKey;
                    if (cursor.isNull(idColumn)) {
                        fileKey = null;
                    }
                    else {
                        fileKey = cursor.getLong(idColumn);
                    }
                    if (fileKey != null && !filesById.containsKey(fileKey)) {
                        filesById.put(fileKey, new ArrayList());
                    }
                    Long categoryKey;
                    if (cursor.isNull(categoryIdColumn)) {
                        categoryKey = null;
                    }
                    else {
                        categoryKey = cursor.getLong(categoryIdColumn);
                    }
                    // Categories get a null placeholder, and repeating put for a shared category
                    // still leaves a single key. For documents in categories 3, 3 and 8, the map
                    // ends up with keys 3 and 8.
                    if (categoryKey != null) {
                        categoriesById.put(categoryKey, null);
                    }
                    Long taskKey;
                    if (cursor.isNull(idColumn)) {
                        taskKey = null;
                    }
                    else {
                        taskKey = cursor.getLong(idColumn);
                    }
                    // The task step ends the loop body, so its continue only skips the put for a
                    // null or already present key.
                    if (taskKey == null || tasksById.containsKey(taskKey)) {
                        continue;
                    }
                    tasksById.put(taskKey, new ArrayList());
                }
                // Rewinds to before the first row so that the second loop's moveToNext starts
                // again at row 0.
                cursor.moveToPosition(-1);
                // The fill calls must run between the two passes: they turn the placeholders into
                // data, and the second pass only reads the maps.
                this.fillMetas(metasById);
                this.fillFiles(filesById);
                this.fillCategories(categoriesById);
                this.fillTasks(tasksById);
                // Sized from the same row count as the first pass, since both passes walk the same
                // cursor.
                final ArrayList list = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    Document item;
                    // The entity stays null only when all 13 columns are NULL. The nested checks
                    // split that test, and each branch that builds a Document maps the row the
                    // same way.
                    if (cursor.isNull(idColumn) && cursor.isNull(nameColumn) && cursor.isNull(typeColumn)) {
                        if (cursor.isNull(thumbnailColumn)) {
                            if (cursor.isNull(markedColumn) && cursor.isNull(creationDateColumn) && cursor.isNull(categoryIdColumn) && cursor.isNull(lastUpdateDateColumn) && cursor.isNull(colorColumn) && cursor.isNull(deletedColumn) && cursor.isNull(archivedColumn) && cursor.isNull(syncColumn) && cursor.isNull(orderColumn)) {
                                item = null;
                            }
                            else {
                                item = new Document();
                                item.id = cursor.getLong(idColumn);
                                if (cursor.isNull(nameColumn)) {
                                    item.name = null;
                                }
                                else {
                                    item.name = cursor.getString(nameColumn);
                                }
                                item.type = cursor.getInt(typeColumn);
                                if (cursor.isNull(thumbnailColumn)) {
                                    item.thumbnail = null;
                                }
                                else {
                                    item.thumbnail = cursor.getString(thumbnailColumn);
                                }
                                item.marked = (cursor.getInt(markedColumn) != 0);
                                Long value;
                                if (cursor.isNull(creationDateColumn)) {
                                    value = null;
                                }
                                else {
                                    value = cursor.getLong(creationDateColumn);
                                }
                                item.creationDate = DateConverter.fromTimestamp(value);
                                // In every branch, category_id is copied with getLong; the
                                // wrapper's category is resolved separately below.
                                item.categoryId = cursor.getLong(categoryIdColumn);
                                if (cursor.isNull(lastUpdateDateColumn)) {
                                    value = null;
                                }
                                else {
                                    value = cursor.getLong(lastUpdateDateColumn);
                                }
                                item.lastUpdateDate = DateConverter.fromTimestamp(value);
                                item.color = cursor.getInt(colorColumn);
                                item.deleted = (cursor.getInt(deletedColumn) != 0);
                                item.archived = (cursor.getInt(archivedColumn) != 0);
                                item.sync = (cursor.getInt(syncColumn) != 0);
                                item.order = cursor.getInt(orderColumn);
                            }
                        }
                        else {
                            item = new Document();
                            item.id = cursor.getLong(idColumn);
                            if (cursor.isNull(nameColumn)) {
                                item.name = null;
                            }
                            else {
                                item.name = cursor.getString(nameColumn);
                            }
                            item.type = cursor.getInt(typeColumn);
                            if (cursor.isNull(thumbnailColumn)) {
                                item.thumbnail = null;
                            }
                            else {
                                item.thumbnail = cursor.getString(thumbnailColumn);
                            }
                            item.marked = (cursor.getInt(markedColumn) != 0);
                            Long value;
                            if (cursor.isNull(creationDateColumn)) {
                                value = null;
                            }
                            else {
                                value = cursor.getLong(creationDateColumn);
                            }
                            item.creationDate = DateConverter.fromTimestamp(value);
                            item.categoryId = cursor.getLong(categoryIdColumn);
                            if (cursor.isNull(lastUpdateDateColumn)) {
                                value = null;
                            }
                            else {
                                value = cursor.getLong(lastUpdateDateColumn);
                            }
                            item.lastUpdateDate = DateConverter.fromTimestamp(value);
                            item.color = cursor.getInt(colorColumn);
                            item.deleted = (cursor.getInt(deletedColumn) != 0);
                            item.archived = (cursor.getInt(archivedColumn) != 0);
                            item.sync = (cursor.getInt(syncColumn) != 0);
                            item.order = cursor.getInt(orderColumn);
                        }
                    }
                    else {
                        item = new Document();
                        item.id = cursor.getLong(idColumn);
                        if (cursor.isNull(nameColumn)) {
                            item.name = null;
                        }
                        else {
                            item.name = cursor.getString(nameColumn);
                        }
                        item.type = cursor.getInt(typeColumn);
                        if (cursor.isNull(thumbnailColumn)) {
                            item.thumbnail = null;
                        }
                        else {
                            item.thumbnail = cursor.getString(thumbnailColumn);
                        }
                        item.marked = (cursor.getInt(markedColumn) != 0);
                        Long value;
                        if (cursor.isNull(creationDateColumn)) {
                            value = null;
                        }
                        else {
                            value = cursor.getLong(creationDateColumn);
                        }
                        item.creationDate = DateConverter.fromTimestamp(value);
                        item.categoryId = cursor.getLong(categoryIdColumn);
                        if (cursor.isNull(lastUpdateDateColumn)) {
                            value = null;
                        }
                        else {
                            value = cursor.getLong(lastUpdateDateColumn);
                        }
                        item.lastUpdateDate = DateConverter.fromTimestamp(value);
                        item.color = cursor.getInt(colorColumn);
                        item.deleted = (cursor.getInt(deletedColumn) != 0);
                        item.archived = (cursor.getInt(archivedColumn) != 0);
                        item.sync = (cursor.getInt(syncColumn) != 0);
                        item.order = cursor.getInt(orderColumn);
                    }
                    // The same id that created the list in the first pass finds it again now. For
                    // a document with id 5, metas is the list fillMetas filled for key 5, which
                    // stays empty if that document has no metas.
                    Long metaKey;
                    if (cursor.isNull(idColumn)) {
                        metaKey = null;
                    }
                    else {
                        metaKey = cursor.getLong(idColumn);
                    }
                    ArrayList<Object> metas;
                    if (metaKey != null) {
                        metas = (ArrayList<Object>)metasById.get(metaKey, null);
                    }
                    else {
                        // A NULL id gets a fresh empty list. A non-null id always finds the list
                        // created in the first pass, so metas is never null here.
                        metas = new ArrayList<Object>();
                    }
                    Long fileKey;
                    if (cursor.isNull(idColumn)) {
                        fileKey = null;
                    }
                    else {
                        fileKey = cursor.getLong(idColumn);
                    }
                    ArrayList<Object> files;
                    if (fileKey != null) {
                        files = (ArrayList<Object>)filesById.get(fileKey, null);
                    }
                    else {
                        files = new ArrayList<Object>();
                    }
                    Long categoryKey;
                    if (cursor.isNull(categoryIdColumn)) {
                        categoryKey = null;
                    }
                    else {
                        categoryKey = cursor.getLong(categoryIdColumn);
                    }
                    Category category;
                    if (categoryKey != null) {
                        // category is null when category_id is NULL or when no categories row has
                        // that id, because fillCategories then leaves the placeholder untouched.
                        // Documents that share a category receive the same Category instance.
                        category = (Category)categoriesById.get(categoryKey, null);
                    }
                    else {
                        category = null;
                    }
                    Long taskKey;
                    if (cursor.isNull(idColumn)) {
                        taskKey = null;
                    }
                    else {
                        taskKey = cursor.getLong(idColumn);
                    }
                    ArrayList<Object> tasks;
                    if (taskKey != null) {
                        tasks = (ArrayList<Object>)tasksById.get(taskKey, null);
                    }
                    else {
                        tasks = new ArrayList<Object>();
                    }
                    // app.relation.Document is the wrapper type, separate from the
                    // app.model.Document entity held in item.
                    final app.relation.Document documentWithRelations = new app.relation.Document();
                    documentWithRelations.document = item;
                    documentWithRelations.metas = (ArrayList) metas;
                    documentWithRelations.files = (ArrayList) files;
                    documentWithRelations.category = category;
                    documentWithRelations.tasks = (ArrayList) tasks;
                    list.add(documentWithRelations);
                }
                ((RoomDatabase) this.database).setTransactionSuccessful();
                return list;
            }
            finally {
                // The inner finally closes the cursor and releases the query before the outer
                // finally ends the transaction.
                cursor.close();
                query.release();
            }
        }
        finally {
            ((RoomDatabase) this.database).endTransaction();
        }
    }
    
    /**
     * Performs the same two-pass load as getRootDocuments, with the filter type = 1 and the same
     * ordering. Each relation method carries its own copy of the mapping code, so a change to how
     * relations are mapped has to be repeated in all three.
     */
    public final ArrayList getDocumentsOfTypeOne() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM documents WHERE type = 1 ORDER BY `order` ASC, creation_date DESC", 0);
        ((RoomDatabase) this.database).assertNotMainThread();
        ((RoomDatabase) this.database).beginTransaction();
        try {
            // This cursor is also rewound after the key pass, so both loops below see the same
            // rows in the same order.
            final Cursor cursor = DBUtil.query((RoomDatabase) this.database, query, true, null);
            try {
                final int idColumn = DbUtil.getColumnIndexOrThrow(cursor, "id");
                final int nameColumn = DbUtil.getColumnIndexOrThrow(cursor, "name");
                final int typeColumn = DbUtil.getColumnIndexOrThrow(cursor, "type");
                final int thumbnailColumn = DbUtil.getColumnIndexOrThrow(cursor, "thumbnail");
                final int markedColumn = DbUtil.getColumnIndexOrThrow(cursor, "marked");
                final int creationDateColumn = DbUtil.getColumnIndexOrThrow(cursor, "creation_date");
                final int categoryIdColumn = DbUtil.getColumnIndexOrThrow(cursor, "category_id");
                final int lastUpdateDateColumn = DbUtil.getColumnIndexOrThrow(cursor, "last_update_date");
                final int colorColumn = DbUtil.getColumnIndexOrThrow(cursor, "color");
                final int deletedColumn = DbUtil.getColumnIndexOrThrow(cursor, "deleted");
                final int archivedColumn = DbUtil.getColumnIndexOrThrow(cursor, "archived");
                final int syncColumn = DbUtil.getColumnIndexOrThrow(cursor, "sync");
                final int orderColumn = DbUtil.getColumnIndexOrThrow(cursor, "order");
                // After the fill calls, these maps hold the child rows for type 1 documents;
                // before them they hold only empty lists and null placeholders.
                final LongSparseArray metasById = new LongSparseArray();
                final LongSparseArray filesById = new LongSparseArray();
                final LongSparseArray categoriesById = new LongSparseArray();
                final LongSparseArray tasksById = new LongSparseArray();
                // Collects document ids for metas, files and tasks, and category ids for
                // categories, without building any entity.
                while (cursor.moveToNext()) {
                    Long metaKey;
                    if (cursor.isNull(idColumn)) {
                        metaKey = null;
                    }
                    else {
                        metaKey = cursor.getLong(idColumn);
                    }
                    if (metaKey != null && !metasById.containsKey(metaKey)) {
                        metasById.put(metaKey, new ArrayList());
                    }
                    Long fileKey;
                    if (cursor.isNull(idColumn)) {
                        fileKey = null;
                    }
                    else {
                        fileKey = cursor.getLong(idColumn);
                    }
                    if (fileKey != null && !filesById.containsKey(fileKey)) {
                        filesById.put(fileKey, new ArrayList());
                    }
                    Long categoryKey;
                    if (cursor.isNull(categoryIdColumn)) {
                        categoryKey = null;
                    }
                    else {
                        categoryKey = cursor.getLong(categoryIdColumn);
                    }
                    // A shared category id is stored once, with null as its value until
                    // fillCategories runs.
                    if (categoryKey != null) {
                        categoriesById.put(categoryKey, null);
                    }
                    Long taskKey;
                    if (cursor.isNull(idColumn)) {
                        taskKey = null;
                    }
                    else {
                        taskKey = cursor.getLong(idColumn);
                    }
                    if (taskKey == null || tasksById.containsKey(taskKey)) {
                        continue;
                    }
                    tasksById.put(taskKey, new ArrayList());
                }
                // Without this rewind, the second loop would find the cursor already past its last
                // row and return an empty list.
                cursor.moveToPosition(-1);
                // Each fill call issues its own batched query inside the open transaction, in the
                // order metas, files, categories, tasks.
                this.fillMetas(metasById);
                this.fillFiles(filesById);
                this.fillCategories(categoriesById);
                this.fillTasks(tasksById);
                final ArrayList list = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    Document item;
                    // Same all-NULL test as in getRootDocuments: only a row with every column NULL
                    // yields a null entity.
                    if (cursor.isNull(idColumn) && cursor.isNull(nameColumn) && cursor.isNull(typeColumn)) {
                        if (cursor.isNull(thumbnailColumn)) {
                            if (cursor.isNull(markedColumn) && cursor.isNull(creationDateColumn) && cursor.isNull(categoryIdColumn) && cursor.isNull(lastUpdateDateColumn) && cursor.isNull(colorColumn) && cursor.isNull(deletedColumn) && cursor.isNull(archivedColumn) && cursor.isNull(syncColumn) && cursor.isNull(orderColumn)) {
                                item = null;
                            }
                            else {
                                item = new Document();
                                item.id = cursor.getLong(idColumn);
                                if (cursor.isNull(nameColumn)) {
                                    item.name = null;
                                }
                                else {
                                    item.name = cursor.getString(nameColumn);
                                }
                                item.type = cursor.getInt(typeColumn);
                                if (cursor.isNull(thumbnailColumn)) {
                                    item.thumbnail = null;
                                }
                                else {
                                    item.thumbnail = cursor.getString(thumbnailColumn);
                                }
                                item.marked = (cursor.getInt(markedColumn) != 0);
                                Long value;
                                if (cursor.isNull(creationDateColumn)) {
                                    value = null;
                                }
                                else {
                                    value = cursor.getLong(creationDateColumn);
                                }
                                item.creationDate = DateConverter.fromTimestamp(value);
                                item.categoryId = cursor.getLong(categoryIdColumn);
                                if (cursor.isNull(lastUpdateDateColumn)) {
                                    value = null;
                                }
                                else {
                                    value = cursor.getLong(lastUpdateDateColumn);
                                }
                                item.lastUpdateDate = DateConverter.fromTimestamp(value);
                                item.color = cursor.getInt(colorColumn);
                                item.deleted = (cursor.getInt(deletedColumn) != 0);
                                item.archived = (cursor.getInt(archivedColumn) != 0);
                                item.sync = (cursor.getInt(syncColumn) != 0);
                                item.order = cursor.getInt(orderColumn);
                            }
                        }
                        else {
                            item = new Document();
                            item.id = cursor.getLong(idColumn);
                            if (cursor.isNull(nameColumn)) {
                                item.name = null;
                            }
                            else {
                                item.name = cursor.getString(nameColumn);
                            }
                            item.type = cursor.getInt(typeColumn);
                            if (cursor.isNull(thumbnailColumn)) {
                                item.thumbnail = null;
                            }
                            else {
                                item.thumbnail = cursor.getString(thumbnailColumn);
                            }
                            item.marked = (cursor.getInt(markedColumn) != 0);
                            Long value;
                            if (cursor.isNull(creationDateColumn)) {
                                value = null;
                            }
                            else {
                                value = cursor.getLong(creationDateColumn);
                            }
                            item.creationDate = DateConverter.fromTimestamp(value);
                            item.categoryId = cursor.getLong(categoryIdColumn);
                            if (cursor.isNull(lastUpdateDateColumn)) {
                                value = null;
                            }
                            else {
                                value = cursor.getLong(lastUpdateDateColumn);
                            }
                            item.lastUpdateDate = DateConverter.fromTimestamp(value);
                            item.color = cursor.getInt(colorColumn);
                            item.deleted = (cursor.getInt(deletedColumn) != 0);
                            item.archived = (cursor.getInt(archivedColumn) != 0);
                            item.sync = (cursor.getInt(syncColumn) != 0);
                            item.order = cursor.getInt(orderColumn);
                        }
                    }
                    else {
                        item = new Document();
                        item.id = cursor.getLong(idColumn);
                        if (cursor.isNull(nameColumn)) {
                            item.name = null;
                        }
                        else {
                            item.name = cursor.getString(nameColumn);
                        }
                        item.type = cursor.getInt(typeColumn);
                        if (cursor.isNull(thumbnailColumn)) {
                            item.thumbnail = null;
                        }
                        else {
                            item.thumbnail = cursor.getString(thumbnailColumn);
                        }
                        item.marked = (cursor.getInt(markedColumn) != 0);
                        Long value;
                        if (cursor.isNull(creationDateColumn)) {
                            value = null;
                        }
                        else {
                            value = cursor.getLong(creationDateColumn);
                        }
                        item.creationDate = DateConverter.fromTimestamp(value);
                        item.categoryId = cursor.getLong(categoryIdColumn);
                        if (cursor.isNull(lastUpdateDateColumn)) {
                            value = null;
                        }
                        else {
                            value = cursor.getLong(lastUpdateDateColumn);
                        }
                        item.lastUpdateDate = DateConverter.fromTimestamp(value);
                        item.color = cursor.getInt(colorColumn);
                        item.deleted = (cursor.getInt(deletedColumn) != 0);
                        item.archived = (cursor.getInt(archivedColumn) != 0);
                        item.sync = (cursor.getInt(syncColumn) != 0);
                        item.order = cursor.getInt(orderColumn);
                    }
                    Long metaKey;
                    if (cursor.isNull(idColumn)) {
                        metaKey = null;
                    }
                    else {
                        metaKey = cursor.getLong(idColumn);
                    }
                    ArrayList<Object> metas;
                    // A document with id 7 and no metas still gets the empty list created for key
                    // 7 in the first pass.
                    if (metaKey != null) {
                        metas = (ArrayList<Object>)metasById.get(metaKey, null);
                    }
                    else {
                        metas = new ArrayList<Object>();
                    }
                    Long fileKey;
                    if (cursor.isNull(idColumn)) {
                        fileKey = null;
                    }
                    else {
                        fileKey = cursor.getLong(idColumn);
                    }
                    ArrayList<Object> files;
                    if (fileKey != null) {
                        files = (ArrayList<Object>)filesById.get(fileKey, null);
                    }
                    else {
                        files = new ArrayList<Object>();
                    }
                    Long categoryKey;
                    if (cursor.isNull(categoryIdColumn)) {
                        categoryKey = null;
                    }
                    else {
                        categoryKey = cursor.getLong(categoryIdColumn);
                    }
                    Category category;
                    if (categoryKey != null) {
                        // A category_id whose categories row is missing yields null here, because
                        // fillCategories only replaces placeholders for rows it finds.
                        category = (Category)categoriesById.get(categoryKey, null);
                    }
                    else {
                        category = null;
                    }
                    Long taskKey;
                    if (cursor.isNull(idColumn)) {
                        taskKey = null;
                    }
                    else {
                        taskKey = cursor.getLong(idColumn);
                    }
                    ArrayList<Object> tasks;
                    if (taskKey != null) {
                        tasks = (ArrayList<Object>)tasksById.get(taskKey, null);
                    }
                    else {
                        tasks = new ArrayList<Object>();
                    }
                    // Each wrapper pairs one entity with the lists and category looked up for its
                    // row.
                    final app.relation.Document documentWithRelations = new app.relation.Document();
                    documentWithRelations.document = item;
                    documentWithRelations.metas = (ArrayList) metas;
                    documentWithRelations.files = (ArrayList) files;
                    documentWithRelations.category = category;
                    documentWithRelations.tasks = (ArrayList) tasks;
                    list.add(documentWithRelations);
                }
                ((RoomDatabase) this.database).setTransactionSuccessful();
                return list;
            }
            finally {
                // The cursor and the pooled query are released whether the method returns or
                // throws.
                cursor.close();
                query.release();
            }
        }
        finally {
            ((RoomDatabase) this.database).endTransaction();
        }
    }
    
    /**
     * Same as getDocumentsOfTypeOne, but limited to rows whose thumbnail IS NULL. Within the
     * transaction, every row read therefore has a NULL thumbnail column, and each returned
     * entity's thumbnail is null.
     */
    public final ArrayList getDocumentsOfTypeOneWithoutThumbnail() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM documents WHERE type = 1 AND thumbnail IS NULL ORDER BY `order` ASC, creation_date DESC", 0);
        ((RoomDatabase) this.database).assertNotMainThread();
        ((RoomDatabase) this.database).beginTransaction();
        try {
            // The query runs inside the transaction opened just above, and the fill queries below
            // share that same transaction.
            final Cursor cursor = DBUtil.query((RoomDatabase) this.database, query, true, null);
            try {
                final int idColumn = DbUtil.getColumnIndexOrThrow(cursor, "id");
                final int nameColumn = DbUtil.getColumnIndexOrThrow(cursor, "name");
                final int typeColumn = DbUtil.getColumnIndexOrThrow(cursor, "type");
                final int thumbnailColumn = DbUtil.getColumnIndexOrThrow(cursor, "thumbnail");
                final int markedColumn = DbUtil.getColumnIndexOrThrow(cursor, "marked");
                final int creationDateColumn = DbUtil.getColumnIndexOrThrow(cursor, "creation_date");
                final int categoryIdColumn = DbUtil.getColumnIndexOrThrow(cursor, "category_id");
                final int lastUpdateDateColumn = DbUtil.getColumnIndexOrThrow(cursor, "last_update_date");
                final int colorColumn = DbUtil.getColumnIndexOrThrow(cursor, "color");
                final int deletedColumn = DbUtil.getColumnIndexOrThrow(cursor, "deleted");
                final int archivedColumn = DbUtil.getColumnIndexOrThrow(cursor, "archived");
                final int syncColumn = DbUtil.getColumnIndexOrThrow(cursor, "sync");
                final int orderColumn = DbUtil.getColumnIndexOrThrow(cursor, "order");
                // These maps start empty and are filled only for the document ids and category ids
                // seen in the key pass.
                final LongSparseArray metasById = new LongSparseArray();
                final LongSparseArray filesById = new LongSparseArray();
                final LongSparseArray categoriesById = new LongSparseArray();
                final LongSparseArray tasksById = new LongSparseArray();
                // The key pass for documents without thumbnails. A NULL id contributes no list
                // keys, and a NULL category_id contributes no category key.
                while (cursor.moveToNext()) {
                    Long metaKey;
                    if (cursor.isNull(idColumn)) {
                        metaKey = null;
                    }
                    else {
                        metaKey = cursor.getLong(idColumn);
                    }
                    if (metaKey != null && !metasById.containsKey(metaKey)) {
                        metasById.put(metaKey, new ArrayList());
                    }
                    Long fileKey;
                    if (cursor.isNull(idColumn)) {
                        fileKey = null;
                    }
                    else {
                        fileKey = cursor.getLong(idColumn);
                    }
                    if (fileKey != null && !filesById.containsKey(fileKey)) {
                        filesById.put(fileKey, new ArrayList());
                    }
                    Long categoryKey;
                    if (cursor.isNull(categoryIdColumn)) {
                        categoryKey = null;
                    }
                    else {
                        categoryKey = cursor.getLong(categoryIdColumn);
                    }
                    // Several documents in one category produce a single key, so fillCategories
                    // looks each category up once.
                    if (categoryKey != null) {
                        categoriesById.put(categoryKey, null);
                    }
                    Long taskKey;
                    if (cursor.isNull(idColumn)) {
                        taskKey = null;
                    }
                    else {
                        taskKey = cursor.getLong(idColumn);
                    }
                    if (taskKey == null || tasksById.containsKey(taskKey)) {
                        continue;
                    }
                    tasksById.put(taskKey, new ArrayList());
                }
                // Moves the cursor back to before the first row so the result pass sees every row
                // again.
                cursor.moveToPosition(-1);
                // The fill methods run after the key pass and before the result pass, because the
                // result pass only reads the maps.
                this.fillMetas(metasById);
                this.fillFiles(filesById);
                this.fillCategories(categoriesById);
                this.fillTasks(tasksById);
                final ArrayList list = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    Document item;
                    // Because the WHERE clause requires a NULL thumbnail, the thumbnail check here
                    // always passes. Whether the entity is null depends only on the other twelve
                    // columns.
                    if (cursor.isNull(idColumn) && cursor.isNull(nameColumn) && cursor.isNull(typeColumn)) {
                        if (cursor.isNull(thumbnailColumn)) {
                            if (cursor.isNull(markedColumn) && cursor.isNull(creationDateColumn) && cursor.isNull(categoryIdColumn) && cursor.isNull(lastUpdateDateColumn) && cursor.isNull(colorColumn) && cursor.isNull(deletedColumn) && cursor.isNull(archivedColumn) && cursor.isNull(syncColumn) && cursor.isNull(orderColumn)) {
                                item = null;
                            }
                            else {
                                item = new Document();
                                item.id = cursor.getLong(idColumn);
                                if (cursor.isNull(nameColumn)) {
                                    item.name = null;
                                }
                                else {
                                    item.name = cursor.getString(nameColumn);
                                }
                                item.type = cursor.getInt(typeColumn);
                                if (cursor.isNull(thumbnailColumn)) {
                                    item.thumbnail = null;
                                }
                                else {
                                    item.thumbnail = cursor.getString(thumbnailColumn);
                                }
                                item.marked = (cursor.getInt(markedColumn) != 0);
                                Long value;
                                if (cursor.isNull(creationDateColumn)) {
                                    value = null;
                                }
                                else {
                                    value = cursor.getLong(creationDateColumn);
                                }
                                item.creationDate = DateConverter.fromTimestamp(value);
                                item.categoryId = cursor.getLong(categoryIdColumn);
                                if (cursor.isNull(lastUpdateDateColumn)) {
                                    value = null;
                                }
                                else {
                                    value = cursor.getLong(lastUpdateDateColumn);
                                }
                                item.lastUpdateDate = DateConverter.fromTimestamp(value);
                                item.color = cursor.getInt(colorColumn);
                                item.deleted = (cursor.getInt(deletedColumn) != 0);
                                item.archived = (cursor.getInt(archivedColumn) != 0);
                                item.sync = (cursor.getInt(syncColumn) != 0);
                                item.order = cursor.getInt(orderColumn);
                            }
                        }
                        else {
                            item = new Document();
                            item.id = cursor.getLong(idColumn);
                            if (cursor.isNull(nameColumn)) {
                                item.name = null;
                            }
                            else {
                                item.name = cursor.getString(nameColumn);
                            }
                            item.type = cursor.getInt(typeColumn);
                            if (cursor.isNull(thumbnailColumn)) {
                                item.thumbnail = null;
                            }
                            else {
                                item.thumbnail = cursor.getString(thumbnailColumn);
                            }
                            item.marked = (cursor.getInt(markedColumn) != 0);
                            Long value;
                            if (cursor.isNull(creationDateColumn)) {
                                value = null;
                            }
                            else {
                                value = cursor.getLong(creationDateColumn);
                            }
                            item.creationDate = DateConverter.fromTimestamp(value);
                            item.categoryId = cursor.getLong(categoryIdColumn);
                            if (cursor.isNull(lastUpdateDateColumn)) {
                                value = null;
                            }
                            else {
                                value = cursor.getLong(lastUpdateDateColumn);
                            }
                            item.lastUpdateDate = DateConverter.fromTimestamp(value);
                            item.color = cursor.getInt(colorColumn);
                            item.deleted = (cursor.getInt(deletedColumn) != 0);
                            item.archived = (cursor.getInt(archivedColumn) != 0);
                            item.sync = (cursor.getInt(syncColumn) != 0);
                            item.order = cursor.getInt(orderColumn);
                        }
                    }
                    else {
                        item = new Document();
                        item.id = cursor.getLong(idColumn);
                        if (cursor.isNull(nameColumn)) {
                            item.name = null;
                        }
                        else {
                            item.name = cursor.getString(nameColumn);
                        }
                        item.type = cursor.getInt(typeColumn);
                        if (cursor.isNull(thumbnailColumn)) {
                            item.thumbnail = null;
                        }
                        else {
                            item.thumbnail = cursor.getString(thumbnailColumn);
                        }
                        item.marked = (cursor.getInt(markedColumn) != 0);
                        Long value;
                        if (cursor.isNull(creationDateColumn)) {
                            value = null;
                        }
                        else {
                            value = cursor.getLong(creationDateColumn);
                        }
                        item.creationDate = DateConverter.fromTimestamp(value);
                        item.categoryId = cursor.getLong(categoryIdColumn);
                        if (cursor.isNull(lastUpdateDateColumn)) {
                            value = null;
                        }
                        else {
                            value = cursor.getLong(lastUpdateDateColumn);
                        }
                        item.lastUpdateDate = DateConverter.fromTimestamp(value);
                        item.color = cursor.getInt(colorColumn);
                        item.deleted = (cursor.getInt(deletedColumn) != 0);
                        item.archived = (cursor.getInt(archivedColumn) != 0);
                        item.sync = (cursor.getInt(syncColumn) != 0);
                        item.order = cursor.getInt(orderColumn);
                    }
                    Long metaKey;
                    if (cursor.isNull(idColumn)) {
                        metaKey = null;
                    }
                    else {
                        metaKey = cursor.getLong(idColumn);
                    }
                    ArrayList<Object> metas;
                    // The list built for this id in the first pass is reused, already filled by
                    // fillMetas.
                    if (metaKey != null) {
                        metas = (ArrayList<Object>)metasById.get(metaKey, null);
                    }
                    else {
                        metas = new ArrayList<Object>();
                    }
                    Long fileKey;
                    if (cursor.isNull(idColumn)) {
                        fileKey = null;
                    }
                    else {
                        fileKey = cursor.getLong(idColumn);
                    }
                    ArrayList<Object> files;
                    if (fileKey != null) {
                        files = (ArrayList<Object>)filesById.get(fileKey, null);
                    }
                    else {
                        files = new ArrayList<Object>();
                    }
                    Long categoryKey;
                    if (cursor.isNull(categoryIdColumn)) {
                        categoryKey = null;
                    }
                    else {
                        categoryKey = cursor.getLong(categoryIdColumn);
                    }
                    Category category;
                    // Documents in the same category get the same Category object, and one with no
                    // matching category gets null.
                    if (categoryKey != null) {
                        category = (Category)categoriesById.get(categoryKey, null);
                    }
                    else {
                        category = null;
                    }
                    Long taskKey;
                    if (cursor.isNull(idColumn)) {
                        taskKey = null;
                    }
                    else {
                        taskKey = cursor.getLong(idColumn);
                    }
                    ArrayList<Object> tasks;
                    if (taskKey != null) {
                        tasks = (ArrayList<Object>)tasksById.get(taskKey, null);
                    }
                    else {
                        tasks = new ArrayList<Object>();
                    }
                    // The wrapper takes the entity, which is null only for an all-NULL row,
                    // together with the looked-up relations.
                    final app.relation.Document documentWithRelations = new app.relation.Document();
                    documentWithRelations.document = item;
                    documentWithRelations.metas = (ArrayList) metas;
                    documentWithRelations.files = (ArrayList) files;
                    documentWithRelations.category = category;
                    documentWithRelations.tasks = (ArrayList) tasks;
                    list.add(documentWithRelations);
                }
                ((RoomDatabase) this.database).setTransactionSuccessful();
                return list;
            }
            finally {
                // Closed and released here, before the outer finally ends the transaction.
                cursor.close();
                query.release();
            }
        }
        finally {
            ((RoomDatabase) this.database).endTransaction();
        }
    }

    /**
     * Inserts through the insertion adapter and returns the id it reports. The insert runs in
     * one transaction and must be called off the main thread.
     */
    public final long insertDocument(final Document document) {
        ((RoomDatabase) this.database).assertNotMainThread();
        ((RoomDatabase) this.database).beginTransaction();
        try {
            // Room's insertion adapter returns the SQLite row id of the row it inserted.
            final long v = ((EntityInsertionAdapter) this.insertionAdapter).insertAndReturnId(document);
            ((RoomDatabase) this.database).setTransactionSuccessful();
            // The id is returned after setTransactionSuccessful, so the finally block commits the
            // insert before the caller sees it.
            return v;
        }
        finally {
            ((RoomDatabase) this.database).endTransaction();
        }
    }
    
    /**
     * Like updateDocument, but discards the writer's result. The work
     * still happens in one transaction, off the main thread.
     */
    public final void updateDocumentWithoutResult(final Document document) {
        ((RoomDatabase) this.database).assertNotMainThread();
        ((RoomDatabase) this.database).beginTransaction();
        // The count returned by handle is dropped, so callers cannot tell whether any row matched.
        // An exception here still rolls the transaction back through finally.
        try {
            ((EntityDeletionOrUpdateAdapter) this.updateWriter).handle(document);
            ((RoomDatabase) this.database).setTransactionSuccessful();
        }
        finally {
            ((RoomDatabase) this.database).endTransaction();
        }
    }

}
