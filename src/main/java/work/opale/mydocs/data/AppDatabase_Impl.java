/*
 * Implements the Room database behind AppDatabase. It wipes all eight tables, tracks changes to
 * them, builds the SQLite open helper and hands out one lazily created instance per DAO. Each DAO
 * getter uses double-checked locking on this object with a volatile field, so concurrent callers
 * share one DAO. getCallbacks and attachDatabase expose Room's protected callback list and
 * database field to SchemaCallback, which the open helper receives in createOpenHelper. No
 * auto-migrations or type converters are declared, so every version change depends on the
 * migrations registered by AppDatabase.getDatabase.
 */
package work.opale.mydocs.data;

import work.db.schema.SchemaCallback;

import app.category.ActionRepository;
import app.category.CategoryRepository;
import app.category.ColorDao;
import app.category.DocumentDaoImpl;
import app.category.DocumentEntityWriter;
import app.category.FieldDao;
import app.category.FileDocumentRepository;
import app.category.MetaDao;
import app.category.TaskDao;

import app.category.ClearStatement;
import app.category.InsertionAdapter;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Each DAO field stays null until its getter first runs. volatile lets the unlocked fast path
     * in the getters see a fully published object.
     */
    public volatile DocumentDaoImpl documentDao;

    public volatile CategoryRepository categoryDao;

    public volatile FieldDao fieldDao;

    public volatile MetaDao metaDao;

    public volatile FileDocumentRepository fileDao;

    public volatile TaskDao taskDao;

    public volatile ActionRepository actionDao;

    public volatile ColorDao colorDao;

    @Override
    public void clearAllTables() {
        // Room throws here when called on the main thread, so callers must run this from a
        // background thread such as the shared executor.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The eight deletes share one transaction, so a failure part way leaves every table as
            // it was, not half emptied.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `documents`");
            _db.execSQL("DELETE FROM `categories`");
            _db.execSQL("DELETE FROM `fields`");
            _db.execSQL("DELETE FROM `metas`");
            _db.execSQL("DELETE FROM `files`");
            _db.execSQL("DELETE FROM `tasks`");
            _db.execSQL("DELETE FROM `actions`");
            _db.execSQL("DELETE FROM `colors`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; otherwise it
            // rolls back. Because it is in finally, it runs even when a delete throws.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when this clear was called
            // within an outer transaction still open on the connection.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // These names must match the table names used in the deletes and queries, or observers of
        // a table are never notified. The two empty maps mean there are no shadow tables and no
        // views to follow.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "documents", "categories", "fields", "metas", "files",
            "tasks", "actions", "colors");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        // SchemaCallback is the delegate Room calls for create, open and validation. The two
        // strings fill RoomOpenHelper's identity and legacy hash parameters, which Room checks
        // against the hash stored in the database file when it opens.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new SchemaCallback(this, 6, 1), "e9987afb9f7f6e60612d64c7095d83db", "b95a6065e45ca6e0fc4e27043753172e");
        final Context context = config.context;
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(context).name(config.name).callback(_openCallback).build();
        // The file is opened through the factory from the configuration, so whichever open-helper
        // factory the builder chose is the one used.
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // An empty list means Room has no generated migrations. An upgrade with no matching
        // migration registered in AppDatabase fails when the file is opened.
        final List<Migration> _autoMigrations = new ArrayList<>();
        return _autoMigrations;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecs = new HashSet<>();
        return _autoMigrationSpecs;
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Every DAO maps to an empty list, which tells Room that none of them needs a type
        // converter supplied at build time.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(DocumentDaoImpl.class, Collections.emptyList());
        _typeConvertersMap.put(CategoryRepository.class, Collections.emptyList());
        _typeConvertersMap.put(FieldDao.class, Collections.emptyList());
        _typeConvertersMap.put(MetaDao.class, Collections.emptyList());
        _typeConvertersMap.put(FileDocumentRepository.class, Collections.emptyList());
        _typeConvertersMap.put(TaskDao.class, Collections.emptyList());
        _typeConvertersMap.put(ActionRepository.class, Collections.emptyList());
        _typeConvertersMap.put(ColorDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    /**
     * The callbacks added with the builder, for SchemaCallback (mCallbacks is protected).
     */
    public List<? extends RoomDatabase.Callback> getCallbacks() {
        return mCallbacks;
    }

    /**
     * Keeps the opened database and starts the invalidation tracker on it, as Room's generated
     * onOpen does; called from SchemaCallback.onOpen.
     */
    public void attachDatabase(SupportSQLiteDatabase db) {
        // mDatabase is set before the tracker starts, so the tracker and the rest of Room work on
        // the connection that was just opened.
        mDatabase = db;
        internalInitInvalidationTracker(db);
    }

    /**
     * The document DAO is the only one given helpers after construction: an insertion adapter, two
     * entity writers and a clear statement. All four are set on the local object before it is
     * stored in the field, so no thread reading the field without the lock ever sees a DAO that
     * lacks them.
     */
    @Override
    public DocumentDaoImpl getDocumentDao() {
        if (this.documentDao != null) {
            return this.documentDao;
        } else {
            // Every getter locks on this same object, so the first creation of two different DAOs
            // happens one after the other, while later calls skip the lock entirely.
            synchronized(this) {
                if(this.documentDao == null) {
                    DocumentDaoImpl dao = new DocumentDaoImpl(this);
                    dao.insertionAdapter = new InsertionAdapter(dao, this, 10);
                    dao.deletionWriter = new DocumentEntityWriter(this, 0);
                    dao.updateWriter = new DocumentEntityWriter(this, 1);
                    dao.clearStatement = new ClearStatement(dao, this, 2);
                    this.documentDao = dao;
                }
                return this.documentDao;
            }
        }
    }

    @Override
    public CategoryRepository getCategoryDao() {
        if (this.categoryDao != null) {
            return this.categoryDao;
        } else {
            synchronized(this) {
                if(this.categoryDao == null) {
                    // Plain DAOs need only the database, so creating one is a single constructor
                    // call under the same double-checked pattern.
                    this.categoryDao = new CategoryRepository(this);
                }
                return this.categoryDao;
            }
        }
    }

    @Override
    public FieldDao getFieldDao() {
        if (this.fieldDao != null) {
            return this.fieldDao;
        } else {
            synchronized(this) {
                if(this.fieldDao == null) {
                    // Same pattern: the second null check under the lock keeps one FieldDao even
                    // if two threads arrive together.
                    this.fieldDao = new FieldDao(this);
                }
                return this.fieldDao;
            }
        }
    }

    @Override
    public MetaDao getMetaDao() {
        if (this.metaDao != null) {
            return this.metaDao;
        } else {
            synchronized(this) {
                if(this.metaDao == null) {
                    this.metaDao = new MetaDao(this);
                }
                return this.metaDao;
            }
        }
    }

    @Override
    public FileDocumentRepository getFileDao() {
        if (this.fileDao != null) {
            return this.fileDao;
        } else {
            synchronized(this) {
                if(this.fileDao == null) {
                    // One FileDocumentRepository per database instance, created on first request.
                    this.fileDao = new FileDocumentRepository(this);
                }
                return this.fileDao;
            }
        }
    }

    @Override
    public TaskDao getTaskDao() {
        if (this.taskDao != null) {
            return this.taskDao;
        } else {
            synchronized(this) {
                if(this.taskDao == null) {
                    this.taskDao = new TaskDao(this);
                }
                return this.taskDao;
            }
        }
    }

    @Override
    public ActionRepository getActionDao() {
        if (this.actionDao != null) {
            return this.actionDao;
        } else {
            synchronized(this) {
                if(this.actionDao == null) {
                    // The action DAO follows the same lazy, locked creation as the other getters.
                    this.actionDao = new ActionRepository(this);
                }
                return this.actionDao;
            }
        }
    }

    @Override
    public ColorDao getColorDao() {
        if (this.colorDao != null) {
            return this.colorDao;
        } else {
            synchronized(this) {
                if(this.colorDao == null) {
                    // Last of the eight getters; the pattern matches the others, so any new DAO
                    // should copy it with its own volatile field.
                    this.colorDao = new ColorDao(this);
                }
                return this.colorDao;
            }
        }
    }
}
