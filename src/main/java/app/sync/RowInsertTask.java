/*
 * Runs one prepared update on the category database. It binds value and rowId to the first and
 * second placeholders of the SharedSQLiteStatement in the CategoryRepository's windowLocation,
 * then executes it in a transaction. The outer finally returns the statement to its holder even
 * when the transaction fails.
 */
package app.sync;

import app.backup.SyncManager;
import app.category.CategoryRepository;

import androidx.room.SharedSQLiteStatement;

import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class RowInsertTask implements Runnable {
    public final SyncManager owner;
    public final long rowId;
    public final int value;

    public RowInsertTask(SyncManager owner, long rowId, int value) {
        this.owner = owner;
        this.rowId = rowId;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SyncManager syncManager = this.owner;
        CategoryRepository categoryRepository = (CategoryRepository) syncManager.database;
        Object database = categoryRepository.database;
        RoomDatabase appRoomDatabase = (RoomDatabase) database;
        // Room throws here on the main thread unless the database allows main-thread queries, and
        // it does so before the statement is acquired.
        appRoomDatabase.assertNotMainThread();
        SharedSQLiteStatement lifecycleObserver = (SharedSQLiteStatement) categoryRepository.windowLocation;
        SupportSQLiteStatement statement = lifecycleObserver.acquire();
        statement.bindLong(1, this.value);
        statement.bindLong(2, this.rowId);
        try {
            appRoomDatabase.beginTransaction();
            try {
                statement.executeUpdateDelete();
                // endTransaction commits only after setTransactionSuccessful, so an exception from
                // executeUpdateDelete rolls the update back.
                appRoomDatabase.setTransactionSuccessful();
            } finally {
                appRoomDatabase.endTransaction();
            }
        } finally {
            lifecycleObserver.release(statement);
        }
    }
}
