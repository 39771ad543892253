/*
 * Gathers data access for document files and the document lists built on them. The RoomDatabase
 * constructor wires it as a files DAO, with transactional insert, delete and update of
 * DocumentFile rows and three one-shot selects that share one row mapping. getDocuments and
 * getDocumentsByCategory instead cast database to DocumentDaoImpl and return LiveData that reruns
 * an ItemQueryTask when any of the metas, files, categories, tasks or documents tables changes.
 * saveDocumentAsync passes a Document to AppDatabase.executor so the write leaves the calling
 * thread.
 */
package app.category;

import app.util.DbUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.lifecycle.LiveData;

import android.app.Application;
import android.database.Cursor;

import app.converter.DateConverter;
import app.model.Document;
import app.model.DocumentFile;
import app.viewmodel2.DispatchRunnable;

import java.util.ArrayList;

import work.opale.mydocs.data.AppDatabase;

public final class FileDocumentRepository {

    /**
     * Holds the database or the documents DAO, depending on the constructor, and each method casts
     * it to the type it needs.
     */
    public final Object database;
    public final Object insertAdapter;
    public final Object updateAdapter;
    public final Object deleteAdapter;
    /**
     * Under the database constructor, a ClearStatement built with this repository and code 3.
     */
    public final Object documentAdapter;

    /**
     * Fields here hold the DAOs from AppDatabase, not writers: database the documents DAO (cast so
     * by getDocuments and the view models), insertAdapter the files DAO, updateAdapter the metas
     * DAO, deleteAdapter the tasks DAO and documentAdapter the actions DAO.
     */
    public FileDocumentRepository(Application application) {
        AppDatabase db = AppDatabase.getDatabase(application);
        database = db.getDocumentDao();
        insertAdapter = db.getFileDao();
        updateAdapter = db.getMetaDao();
        deleteAdapter = db.getTaskDao();
        documentAdapter = db.getActionDao();
    }

    /**
     * Must run off the main thread. If insert throws, setTransactionSuccessful is skipped before
     * endTransaction.
     */
    public void insertFile(DocumentFile documentFile){
        // Room asserts this is not inside a suspending transaction before the blocking begin.
        RoomDatabase appRoomDatabaseObj = ((RoomDatabase) database);
        appRoomDatabaseObj.assertNotSuspendingTransaction();
        appRoomDatabaseObj.beginTransaction();
        try {
            ((EntityInsertionAdapter) insertAdapter).insert(documentFile);
            ((RoomDatabase) database).setTransactionSuccessful();
        } finally {
            // Commits only if setTransactionSuccessful ran, and otherwise rolls back the insert.
            appRoomDatabaseObj.endTransaction();
        }
    }

    /**
     * Uses updateAdapter, which the RoomDatabase constructor makes the kind 0 writer that runs
     * DELETE. The return inside try still runs endTransaction first.
     */
    public int deleteFile(DocumentFile documentFile){
        RoomDatabase appRoomDatabaseObj = ((RoomDatabase) database);
        appRoomDatabaseObj.assertNotSuspendingTransaction();
        appRoomDatabaseObj.beginTransaction();
        try {
            int count = ((EntityDeletionOrUpdateAdapter) updateAdapter).handle(documentFile);
            ((RoomDatabase) database).setTransactionSuccessful();
            // The count of rows that handle reported as deleted; it is 0 when no row has the
            // file's id.
            return count;
        } finally {
            appRoomDatabaseObj.endTransaction();
        }
    }

    /**
     * Uses deleteAdapter, which the RoomDatabase constructor makes the kind 1 writer that runs
     * the full-row UPDATE. The count from handle is not returned.
     */
    public void updateFile(DocumentFile documentFile){
        RoomDatabase appRoomDatabaseObj = ((RoomDatabase) database);
        appRoomDatabaseObj.assertNotSuspendingTransaction();
        appRoomDatabaseObj.beginTransaction();
        try {
            ((EntityDeletionOrUpdateAdapter) deleteAdapter).handle(documentFile);
            ((RoomDatabase) database).setTransactionSuccessful();
        } finally {
            appRoomDatabaseObj.endTransaction();
        }
    }

    /**
     * Returns at once. The DispatchRunnable with code 14 receives this repository and the document
     * and runs later on AppDatabase.executor.
     */
    public void saveDocumentAsync(Document document){
        AppDatabase.executor.execute(new DispatchRunnable(this, document, 14));
    }

    /**
     * Must run off the main thread. Matches names ending in .xls or .xlsx, and because SQLite's
     * LIKE ignores ASCII case, a name such as REPORT.XLSX also matches.
     */
    public ArrayList<DocumentFile> getSpreadsheetFiles(){
        RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT * FROM files WHERE name LIKE '%.xls' OR name LIKE '%.xlsx'", 0);
        RoomDatabase appRoomDatabaseObj = ((RoomDatabase) database);
        appRoomDatabaseObj.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(appRoomDatabaseObj, sqlQuery, false, null);
        try {
            // Column positions are resolved by name once, before the loop, so the column order of
            // SELECT * does not matter.
            int idColumn = DbUtil.getColumnIndex(cursor, "id");
            int nameColumn = DbUtil.getColumnIndex(cursor, "name");
            int documentIdColumn = DbUtil.getColumnIndex(cursor, "document_id");
            int addDateColumn = DbUtil.getColumnIndex(cursor, "add_date");
            int lastUpdateDateColumn = DbUtil.getColumnIndex(cursor, "last_update_date");
            int thumbnailColumn = DbUtil.getColumnIndex(cursor, "thumbnail");
            int md5Column = DbUtil.getColumnIndex(cursor, "md5");
            int orderColumn = DbUtil.getColumnIndex(cursor, "order");
            // Sized to the row count, so no matching files gives an empty list, not null.
            ArrayList<DocumentFile> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                DocumentFile documentFile = new DocumentFile();
                documentFile.id = cursor.getLong(idColumn);
                // Checked with isNull so a NULL name stays null on the entity rather than being
                // read as a string.
                if (cursor.isNull(nameColumn)) {
                    documentFile.name = null;
                } else {
                    documentFile.name = cursor.getString(nameColumn);
                }
                documentFile.documentId = cursor.getLong(documentIdColumn);
                // A NULL timestamp is passed to DateConverter as null, and a present one as its
                // long value.
                documentFile.addDate = DateConverter.fromTimestamp(cursor.isNull(addDateColumn) ? null : Long.valueOf(cursor.getLong(addDateColumn)));
                documentFile.lastUpdateDate = DateConverter.fromTimestamp(cursor.isNull(lastUpdateDateColumn) ? null : Long.valueOf(cursor.getLong(lastUpdateDateColumn)));
                if (cursor.isNull(thumbnailColumn)) {
                    documentFile.thumbnail = null;
                } else {
                    documentFile.thumbnail = cursor.getString(thumbnailColumn);
                }
                if (cursor.isNull(md5Column)) {
                    documentFile.md5 = null;
                } else {
                    documentFile.md5 = cursor.getString(md5Column);
                }
                // order has no null check and is read as an int directly.
                documentFile.order = cursor.getInt(orderColumn);
                arrayList.add(documentFile);
            }
            // The finally block still closes the cursor and releases the pooled query after this
            // return.
            return arrayList;
        } finally {
            cursor.close();
            sqlQuery.release();
        }
    }

    /**
     * Every file row, with the same row mapping as getSpreadsheetFiles, for the backup snapshot.
     */
    public ArrayList<DocumentFile> getAllFiles(){
        RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT * FROM files", 0);
        RoomDatabase appRoomDatabaseObj = ((RoomDatabase) database);
        // Must run off the main thread, like the other one-shot reads.
        appRoomDatabaseObj.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(appRoomDatabaseObj, sqlQuery, false, null);
        try {
            int idColumn = DbUtil.getColumnIndex(cursor, "id");
            int nameColumn = DbUtil.getColumnIndex(cursor, "name");
            int documentIdColumn = DbUtil.getColumnIndex(cursor, "document_id");
            int addDateColumn = DbUtil.getColumnIndex(cursor, "add_date");
            int lastUpdateDateColumn = DbUtil.getColumnIndex(cursor, "last_update_date");
            int thumbnailColumn = DbUtil.getColumnIndex(cursor, "thumbnail");
            int md5Column = DbUtil.getColumnIndex(cursor, "md5");
            int orderColumn = DbUtil.getColumnIndex(cursor, "order");
            ArrayList<DocumentFile> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                DocumentFile documentFile = new DocumentFile();
                documentFile.id = cursor.getLong(idColumn);
                // Same null handling as the other selects, written as conditional expressions.
                documentFile.name = cursor.isNull(nameColumn) ? null : cursor.getString(nameColumn);
                documentFile.documentId = cursor.getLong(documentIdColumn);
                documentFile.addDate = DateConverter.fromTimestamp(cursor.isNull(addDateColumn) ? null : Long.valueOf(cursor.getLong(addDateColumn)));
                documentFile.lastUpdateDate = DateConverter.fromTimestamp(cursor.isNull(lastUpdateDateColumn) ? null : Long.valueOf(cursor.getLong(lastUpdateDateColumn)));
                documentFile.thumbnail = cursor.isNull(thumbnailColumn) ? null : cursor.getString(thumbnailColumn);
                documentFile.md5 = cursor.isNull(md5Column) ? null : cursor.getString(md5Column);
                documentFile.order = cursor.getInt(orderColumn);
                arrayList.add(documentFile);
            }
            return arrayList;
        } finally {
            cursor.close();
            sqlQuery.release();
        }
    }

    /**
     * Returns the files whose md5 column is NULL, with the same row mapping as the other selects;
     * it must run off the main thread.
     */
    public ArrayList<DocumentFile> getFilesWithoutMd5(){
        RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT * FROM files WHERE `md5` IS NULL", 0);
        RoomDatabase appRoomDatabaseObj = ((RoomDatabase) database);
        appRoomDatabaseObj.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(appRoomDatabaseObj, sqlQuery, false, null);
        try {
            // Column indexes here come from Room's CursorUtil, while the other selects use DbUtil.
            int idColumn = CursorUtil.getColumnIndex(cursor, "id");
            int nameColumn = CursorUtil.getColumnIndex(cursor, "name");
            int documentIdColumn = CursorUtil.getColumnIndex(cursor, "document_id");
            int addDateColumn = CursorUtil.getColumnIndex(cursor, "add_date");
            int lastUpdateDateColumn = CursorUtil.getColumnIndex(cursor, "last_update_date");
            int thumbnailColumn = CursorUtil.getColumnIndex(cursor, "thumbnail");
            int md5Column = CursorUtil.getColumnIndex(cursor, "md5");
            int orderColumn = CursorUtil.getColumnIndex(cursor, "order");
            ArrayList<DocumentFile> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                DocumentFile documentFile = new DocumentFile();
                documentFile.id = cursor.getLong(idColumn);
                if (cursor.isNull(nameColumn)) {
                    documentFile.name = null;
                } else {
                    documentFile.name = cursor.getString(nameColumn);
                }
                documentFile.documentId = cursor.getLong(documentIdColumn);
                documentFile.addDate = DateConverter.fromTimestamp(cursor.isNull(addDateColumn) ? null : Long.valueOf(cursor.getLong(addDateColumn)));
                documentFile.lastUpdateDate = DateConverter.fromTimestamp(cursor.isNull(lastUpdateDateColumn) ? null : Long.valueOf(cursor.getLong(lastUpdateDateColumn)));
                if (cursor.isNull(thumbnailColumn)) {
                    documentFile.thumbnail = null;
                } else {
                    documentFile.thumbnail = cursor.getString(thumbnailColumn);
                }
                if (cursor.isNull(md5Column)) {
                    documentFile.md5 = null;
                } else {
                    documentFile.md5 = cursor.getString(md5Column);
                }
                documentFile.order = cursor.getInt(orderColumn);
                arrayList.add(documentFile);
            }
            return arrayList;
        } finally {
            cursor.close();
            sqlQuery.release();
        }
    }

    /**
     * true runs the query inside a transaction. The LiveData reloads when any of the five listed
     * tables changes, not only documents.
     */
    public LiveData getDocuments(){
        DocumentDaoImpl documentDao = (DocumentDaoImpl) database;
        // Keeps documents whose category is enabled, and documents whose category_id matches no
        // category row. For example, category_id 7 is shown if category 7 has enabled = 1 or no
        // category 7 exists, and hidden only when category 7 exists with another enabled value.
        // Rows sort by order, then newest creation_date first.
        RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT * FROM documents WHERE category_id in (SELECT id FROM categories WHERE enabled = 1) OR category_id not in (SELECT id FROM categories) ORDER BY `order` ASC, creation_date DESC", 0);
        return ((RoomDatabase) documentDao.database).getInvalidationTracker().createLiveData(new String[]{"metas", "files", "categories", "tasks", "documents"},
                true, new ItemQueryTask(documentDao, sqlQuery, 1));
    }

    public LiveData getDocumentsByCategory(long idCategory){
        DocumentDaoImpl documentDaoImpl = (DocumentDaoImpl) database;
        // Matches the category itself and its direct children through parent_id. For example, with
        // category 5, child 8 and grandchild 12, documents in 5 and 8 come back and those in 12 do
        // not.
        RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT * FROM documents WHERE category_id = ? OR category_id in (SELECT id from categories WHERE parent_id = ? ) ORDER BY `order` ASC, creation_date DESC", 2);
        // Both placeholders take the same id: the first for category_id, the second for the
        // parent_id subquery.
        sqlQuery.bindLong(1, idCategory);
        sqlQuery.bindLong(2, idCategory);
        // ItemQueryTask gets code 2 here and code 1 in getDocuments, and it runs the query that
        // was passed in.
        return ((RoomDatabase) documentDaoImpl.database).getInvalidationTracker().createLiveData(new String[]{"metas", "files", "categories", "tasks", "documents"}, true, new ItemQueryTask(documentDaoImpl, sqlQuery, 2));
    }

    /**
     * updateAdapter is the kind 0 DELETE writer and deleteAdapter the kind 1 UPDATE writer.
     * deleteFile and updateFile rely on this mapping.
     */
    public FileDocumentRepository(RoomDatabase database) {
        this.database = database;
        // InsertionAdapter receives this repository and code 11.
        insertAdapter = new InsertionAdapter(this, database, 11);
        updateAdapter = new FileEntityWriter(database, 0);
        deleteAdapter = new FileEntityWriter(database, 1);
        documentAdapter = new ClearStatement(this, database, 3);
    }

}
