/*
 * Runs one of two prepared statements. Each binds name, or NULL, to the first placeholder and
 * timestamp to the second, then executes inside a transaction. The constructor taking a
 * SyncManager sets mode 0, which uses the statement in the CategoryRepository's location field.
 * The constructor taking a MultiTypeHolder sets mode 1, which uses the MetaDao's
 * deleteByNameQuery. Both paths check for the main thread before acquiring the statement, and they
 * release it in a finally.
 */
package app.sync;

import app.backup.SyncManager;
import app.category.CategoryRepository;
import app.category.MetaDao;

import androidx.room.SharedSQLiteStatement;

import shared.MultiTypeHolder;

import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class SetNameTask implements Runnable {
    public final int mode;
    public final Object target;
    /**
     * In both modes this is bound as the second statement parameter.
     */
    public final long timestamp;
    public final String name;

    public SetNameTask(SyncManager syncManager, long timestamp, String name) {
        this.mode = 0;
        this.target = syncManager;
        this.timestamp = timestamp;
        this.name = name;
    }

    public SetNameTask(MultiTypeHolder multiTypeHolder, String name, long timestamp) {
        this.mode = 1;
        this.target = multiTypeHolder;
        this.name = name;
        this.timestamp = timestamp;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object target = this.target;
        String name = this.name;
        long timestamp = this.timestamp;
        switch (this.mode) {
            case 0:
                CategoryRepository categoryRepository = (CategoryRepository) ((SyncManager) target).database;
                Object database = categoryRepository.database;
                ((RoomDatabase) database).assertNotMainThread();
                SharedSQLiteStatement lifecycleObserver = (SharedSQLiteStatement) categoryRepository.location;
                SupportSQLiteStatement statement = lifecycleObserver.acquire();
                // A null name is bound as SQL NULL, because bindString would not accept it.
                if (name == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, name);
                }
                statement.bindLong(2, timestamp);
                try {
                    RoomDatabase appRoomDatabase = (RoomDatabase) database;
                    appRoomDatabase.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        appRoomDatabase.setTransactionSuccessful();
                        // This return still runs endTransaction and release before run exits.
                        // Without it, control would fall through into the default branch and run
                        // the meta statement as well.
                        return;
                    } finally {
                        // The transaction commits only if setTransactionSuccessful was reached.
                        appRoomDatabase.endTransaction();
                    }
                } finally {
                    lifecycleObserver.release(statement);
                }
            // Every mode other than 0 lands here, and only the second constructor sets a mode,
            // which is 1.
            default:
                MetaDao metaDao = (MetaDao) ((MultiTypeHolder) target).payload;
                Object database2 = metaDao.database;
                ((RoomDatabase) database2).assertNotMainThread();
                SharedSQLiteStatement lifecycleObserver2 = (SharedSQLiteStatement) metaDao.deleteByNameQuery;
                SupportSQLiteStatement statement2 = lifecycleObserver2.acquire();
                if (name == null) {
                    statement2.bindNull(1);
                } else {
                    statement2.bindString(1, name);
                }
                statement2.bindLong(2, timestamp);
                try {
                    RoomDatabase appRoomDatabase2 = (RoomDatabase) database2;
                    appRoomDatabase2.beginTransaction();
                    try {
                        statement2.executeUpdateDelete();
                        appRoomDatabase2.setTransactionSuccessful();
                        return;
                    } finally {
                        appRoomDatabase2.endTransaction();
                    }
                } finally {
                    lifecycleObserver2.release(statement2);
                }
        }
    }
}
