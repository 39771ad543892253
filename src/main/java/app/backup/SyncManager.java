package app.backup;

import app.backup.export.SyncEntry;
import app.backup.export.SyncListener;
import app.backup.export.SyncTask;
import app.backup.export.TaskEntry;

import app.category.CategoryLoader;
import app.category.CategoryRepository;

import app.files.AppPrefs;
import app.files.BackupUtils;

import app.sync2.ArchiveSyncSource;
import app.sync2.DriveSyncSource;
import app.sync2.SyncSource;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import buffer.BufferTable;
import buffer.MetadataList;

import cache.CacheSlot;
import cache.ObjectPool;

import check.Checks;

import collection.SimpleMap;

import com.google.api.services.drive.Drive;

import db.AppRoomDatabase;
import db.EntityWriter;
import db.LiveQuery;
import db.SqlQuery;

import entity.EntityRecord;

import executor.TaskExecutor;

import item.ExtendedMenuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import logging.LogUtil;

import menu.MenuBuilder;
import menu.MenuItemWrapper;
import menu.MenuWrapper;
import menu.StatementPool;

import metadata.CodepointMetadata;
import metadata.MetadataNode;

import mode.ActionCallback;
import mode.ActionModeBase;
import mode.ActionModeWrapper;

import sql.SqlStatement;

import work.opale.mydocs.data.AppDatabase;

/**
 * One class plays several unrelated roles. Each constructor or factory fills the four Object slots
 * differently, and each method casts them to the types its own role expects. Calling a method on
 * an instance built for another role throws ClassCastException.
 */
public final class SyncManager implements ActionCallback {

    public static SyncManager defaultInstance;
    public static SyncManager instance;

    public Object primary;
    public Object secondary;
    public Object tertiary;
    public Object quaternary;

    /**
     * kind 5 leaves all four slots null. Any other value creates three pools of size 256 and an
     * array of 32 cache slots.
     */
    public SyncManager(int kind) {
        if (kind != 5) {
            this.primary = new ObjectPool(256, 0);
            this.secondary = new ObjectPool(256, 0);
            this.tertiary = new ObjectPool(256, 0);
            this.quaternary = new CacheSlot[32];
        }
    }

    public static void cancelSync(SyncTask syncTask) {
        if (syncTask != null) {
            syncTask.cancelRequested = true;

            SyncSource engine = syncTask.engine;
            engine.cancelled = true;
            engine.stopped = true;
            // notify must be called while holding the engine's monitor, or it throws
            // IllegalMonitorStateException. The flags are set first so a thread woken here sees
            // them.
            synchronized (engine) {
                engine.notify();
            }
        }
    }

    public static SyncManager getDefault(Context context) {
        if (SyncManager.instance == null) {
            SyncManager manager = new SyncManager();
            // addListener and the notify loops in runSync all use this list through quaternary.
            // secondary and tertiary stay null until setupDriveSync or setupArchiveSync is called.
            manager.quaternary = Collections.synchronizedList(new ArrayList<>());
            manager.primary = context.getApplicationContext();
            SyncManager.instance = manager;
        }

        return SyncManager.instance;
    }

    /**
     * This is synchronized so concurrent first calls create only one instance. Each tracker
     * receives the application context rather than the caller's context.
     */
    public static synchronized SyncManager getInstance(Context context, TaskExecutor executor) {
        if (SyncManager.defaultInstance == null) {
            SyncManager manager = new SyncManager();
            Context applicationContext = context.getApplicationContext();
            manager.primary = new MenuItemClickListener(applicationContext, executor);
            manager.secondary = new StatusTracker(applicationContext, executor);
            manager.tertiary = new ConditionTracker(applicationContext, executor);
            manager.quaternary = new ResourceTracker(applicationContext, executor);
            SyncManager.defaultInstance = manager;
        }

        return SyncManager.defaultInstance;
    }

    // 1 for a Drive source, 2 for an archive source, -1 otherwise
    public static int getSyncType(SyncTask syncTask) {
        int r0 = -1;
        if (syncTask != null) {

            SyncSource engine = syncTask.engine;
            if (engine instanceof DriveSyncSource) {
                r0 = 1;
            } else {
                if (engine instanceof ArchiveSyncSource) {
                    r0 = 2;
                }

            }
        }
        return r0;
    }

    public static void runSync(SyncTask syncTask) {
        if (syncTask != null) {

            ArrayList listeners = syncTask.listeners;
            SyncSource engine = syncTask.engine;
            // When the engine is not ready, only paused is cleared. The phase stays unchanged, no
            // last-sync date is stored and no listener is notified.
            if (!engine.isReady()) {
                syncTask.paused = false;
            } else {
                try {
                    syncTask.reset();
                    syncTask.paused = true;
                    syncTask.dispatchStep();
                    engine.checkLock();
                    if (!engine.locked) {
                        engine.writeLock();
                    }
                    // The lock state is checked a second time because writeLock may leave the
                    // engine locked. Sync work runs only when the engine ends up unlocked.
                    if (!engine.locked) {
                        syncTask.performSync();
                        int mode = syncTask.mode;
                        if (mode == 1 || mode == 2) {
                            syncTask.applyChanges();
                        }

                        // The mode is read again rather than reused, so a change made during
                        // performSync or applyChanges decides whether to upload.
                        int modeAfterSync = syncTask.mode;
                        if (modeAfterSync == 1 || modeAfterSync == 3) {
                            syncTask.dispatchDone();
                            engine.uploadChanges();
                        }
                    }
                } catch (Exception e) {
                    Log.e("SyncAgent", "sync() Error: " + e.getMessage());
                    syncTask.hasError = true;
                    syncTask.error = e;
                    // Each TaskEntry type selects which task to report. Type 0 reads the Drive
                    // task in secondary, and any other type reads the archive task in tertiary.
                    // getSyncType then turns that into 1 or 2 for the listeners.
                    for (SyncEntry entry : (ArrayList<SyncEntry>) listeners) {
                        if (entry != null) {
                            TaskEntry taskEntry = (TaskEntry) entry;
                            int type = taskEntry.type;
                            SyncManager manager = taskEntry.manager;
                            switch (type) {
                                case 0: {
                                    int syncType = SyncManager.getSyncType((SyncTask) manager.secondary);
                                    for (SyncListener listener : (List<SyncListener>) manager.quaternary) {
                                        if (listener != null) {
                                            listener.onSyncError(syncType, e);
                                        }
                                    }
                                    continue;
                                }
                                default: {
                                    int syncType = SyncManager.getSyncType((SyncTask) manager.tertiary);
                                    for (SyncListener listener : (List<SyncListener>) manager.quaternary) {
                                        if (listener != null) {
                                            listener.onSyncError(syncType, e);
                                        }
                                    }
                                    continue;
                                }
                            }
                        }
                    }
                } finally {
                    // This runs whether the sync succeeded or threw. A failure here only sets
                    // hasError and is logged, so the phase below still becomes 3 and the exception
                    // does not leave runSync.
                    syncTask.cleanTempFiles();
                    try {
                        if (!engine.locked) {
                            int mode = syncTask.mode;
                            // Remote data files are deleted and the lock released only for modes 1
                            // and 3, the same modes that upload. Mode 2 skips both.
                            if (mode == 1 || mode == 3) {
                                engine.deleteDataFiles();
                                engine.releaseLock();
                            }
                        }
                    } catch (Exception e) {
                        syncTask.hasError = true;
                        LogUtil.logError(e, new StringBuilder("cleanRemoteTempFiles() Error: "), "SyncAgent");
                    }
                }

                // The checks are ordered by precedence. A locked engine gives phase 4 even if an
                // error was also recorded, then error gives 3, cancellation gives 2, and plain
                // success gives 1.
                if (engine.locked) {
                    syncTask.phase = 4;
                } else {
                    if (syncTask.hasError) {
                        syncTask.phase = 3;
                    } else {
                        if (syncTask.cancelled) {
                            syncTask.phase = 2;
                        } else {
                            syncTask.phase = 1;
                        }

                    }
                }

                syncTask.paused = false;
                syncTask.restartRequested = true;
                // Only a clean, unlocked, uncancelled run records last_sync_date.
                if (syncTask.phase == 1) {
                    Date date = new Date();
                    SharedPreferences.Editor editor = AppPrefs.prefs.edit();
                    editor.putLong("last_sync_date", date.getTime());
                    editor.apply();
                }

                for (SyncEntry entry : (ArrayList<SyncEntry>) listeners) {
                    if (entry != null) {
                        int phase = syncTask.phase;
                        TaskEntry taskEntry = (TaskEntry) entry;
                        int type = taskEntry.type;
                        SyncManager manager = taskEntry.manager;
                        switch (type) {
                            case 0: {
                                int syncType = SyncManager.getSyncType((SyncTask) manager.secondary);
                                for (SyncListener listener : (List<SyncListener>) manager.quaternary) {
                                    if (listener != null) {
                                        listener.onPhaseChanged(syncType, phase);
                                    }
                                }
                                continue;
                            }
                            default: {
                                // Archive entries refresh BackupUtils with the stored context
                                // before listeners hear of the new phase. Drive entries do not.
                                BackupUtils.refresh((Context) manager.primary);
                                int syncType = SyncManager.getSyncType((SyncTask) manager.tertiary);
                                for (SyncListener listener : (List<SyncListener>) manager.quaternary) {
                                    if (listener != null) {
                                        listener.onPhaseChanged(syncType, phase);
                                    }
                                }
                                continue;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final boolean onPrepareActionMode(ActionModeBase mode, MenuBuilder menu) {
        return ((ActionMode.Callback) this.primary).onPrepareActionMode(getActionModeWrapper(mode), getMenuWrapper(menu));
    }

    @Override
    public final void onDestroyActionMode(ActionModeBase mode) {
        ((ActionMode.Callback) this.primary).onDestroyActionMode(getActionModeWrapper(mode));
    }

    public final void executeUpdate(String s) {
        AppRoomDatabase roomDatabase = (AppRoomDatabase) this.primary;
        roomDatabase.checkThread();
        SqlStatement statement = ((StatementPool) this.tertiary).acquire();
        // A null argument is bound as SQL NULL, because the string-binding call is used only for
        // non-null values.
        if (s == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, s);
        }

        roomDatabase.beginTransaction();
        try {
            statement.executeUpdate();
            roomDatabase.setTransactionSuccessful();
        } finally {
            // The statement goes back to its pool even when the update throws. Without
            // setTransactionSuccessful the transaction ends without committing.
            roomDatabase.endTransaction();
            ((StatementPool) this.tertiary).release(statement);
        }
    }

    public final void executeClear() {
        AppRoomDatabase roomDatabase = (AppRoomDatabase) this.primary;
        roomDatabase.checkThread();
        SqlStatement statement = ((StatementPool) this.quaternary).acquire();
        roomDatabase.beginTransaction();
        try {
            statement.executeUpdate();
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
            ((StatementPool) this.quaternary).release(statement);
        }
    }

    @Override
    public final boolean onActionItemClicked(ActionModeBase mode, MenuItem menuItem) {
        return ((ActionMode.Callback) this.primary).onActionItemClicked(getActionModeWrapper(mode),
                new MenuItemWrapper((Context) this.secondary, (ExtendedMenuItem) menuItem));
    }

    @Override
    public final boolean onCreateActionMode(ActionModeBase mode, MenuBuilder menu) {
        return ((ActionMode.Callback) this.primary).onCreateActionMode(getActionModeWrapper(mode), getMenuWrapper(menu));
    }

    public final ActionModeWrapper getActionModeWrapper(ActionModeBase mode) {
        // Wrappers are matched to modes by identity, so create, prepare, click and destroy
        // callbacks for one mode all receive the same wrapper object.
        int size = ((ArrayList) this.tertiary).size();
        for (int i = 0; i < size; i++) {
            ActionModeWrapper wrapper = (ActionModeWrapper) ((ArrayList) this.tertiary).get(i);
            if (wrapper != null && wrapper.wrapped == mode) {
                return wrapper;
            }
        }

        ActionModeWrapper wrapper = new ActionModeWrapper((Context) this.secondary, mode);
        ((ArrayList) this.tertiary).add(wrapper);
        return wrapper;
    }

    public final LiveQuery getAllCategories() {
        CategoryRepository categoryRepository = (CategoryRepository) this.secondary;
        // `order` is backticked because ORDER is an SQL keyword.
        SqlQuery query = SqlQuery.acquire(0, "SELECT * FROM categories order by `order` DESC");
        return ((AppRoomDatabase) categoryRepository.database).tracker.createLiveData(new String[]{"categories"}, false, new CategoryLoader(categoryRepository, query, 13));
    }

    public final LiveQuery getCategoryCounts() {
        CategoryRepository categoryRepository = (CategoryRepository) this.secondary;
        SqlQuery query = SqlQuery.acquire(0, "SELECT c.id as categoryId, c.parent_id as parentCategoryId, COUNT(doc.id) as documentsCount FROM categories c LEFT JOIN documents doc ON c.id =doc.category_id GROUP BY c.id");
        // Both tables are listed because the counts change when documents change. The LEFT JOIN
        // keeps categories that have no documents, with a count of 0.
        return ((AppRoomDatabase) categoryRepository.database).tracker.createLiveData(new String[]{"categories", "documents"}, false, new CategoryLoader(categoryRepository, query, 9));
    }

    public final int getDriveSyncStep() {
        SyncTask driveSyncTask = (SyncTask) this.secondary;
        // This returns 0 when no Drive task has been set up.
        return driveSyncTask != null ? driveSyncTask.step : 0;
    }

    public final LiveQuery getRootCategories() {
        if (AppPrefs.isEmptyCategoriesHidden()) {
            CategoryRepository categoryRepository = (CategoryRepository) this.secondary;
            // When empty categories are hidden, a root category is kept if it holds documents
            // itself or if any of its subcategories does.
            SqlQuery query = SqlQuery.acquire(0, "SELECT * FROM categories WHERE enabled = 1 AND parent_id=0 AND ( id in(SELECT DISTINCT(category_id) FROM documents) OR id in( SELECT DISTINCT(parent_id) FROM categories, documents where categories.id = documents.category_id AND parent_id  <> 0) ) order by `order` DESC");
            return ((AppRoomDatabase) categoryRepository.database).tracker.createLiveData(new String[]{"categories", "documents"}, false, new CategoryLoader(categoryRepository, query, 3));
        } else {
            CategoryRepository categoryRepository = (CategoryRepository) this.secondary;
            SqlQuery query = SqlQuery.acquire(0, "SELECT * FROM categories WHERE enabled = 1 AND parent_id = 0 order by `order` DESC");
            return ((AppRoomDatabase) categoryRepository.database).tracker.createLiveData(new String[]{"categories"}, false, new CategoryLoader(categoryRepository, query, 1));
        }
    }

    public final LiveQuery getSubCategories(long parentId) {
        if (AppPrefs.isEmptyCategoriesHidden()) {
            CategoryRepository categoryRepository = (CategoryRepository) this.secondary;
            // In this mode a subcategory is kept only if it holds documents directly.
            SqlQuery query = SqlQuery.acquire(1, "SELECT * FROM categories WHERE enabled = 1 AND parent_id = ? AND id in(SELECT DISTINCT(category_id) FROM documents) order by `order` DESC");
            query.bindLong(1, parentId);
            return ((AppRoomDatabase) categoryRepository.database).tracker.createLiveData(new String[]{"categories", "documents"}, false, new CategoryLoader(categoryRepository, query, 5));
        } else {
            CategoryRepository categoryRepository = (CategoryRepository) this.secondary;
            SqlQuery query = SqlQuery.acquire(1, "SELECT * FROM categories WHERE enabled = 1 AND parent_id = ? order by `order` DESC");
            query.bindLong(1, parentId);
            return ((AppRoomDatabase) categoryRepository.database).tracker.createLiveData(new String[]{"categories"}, false, new CategoryLoader(categoryRepository, query, 4));
        }
    }

    public final Menu getMenuWrapper(MenuBuilder menuBuilder) {
        // One MenuWrapper is cached per MenuBuilder, so repeated callbacks do not rebuild it.
        Menu menu = (Menu) ((SimpleMap) this.quaternary).getOrDefault(menuBuilder, null);
        if (menu == null) {
            menu = new MenuWrapper((Context) this.secondary, menuBuilder);
            ((SimpleMap) this.quaternary).put(menuBuilder, menu);
        }

        return menu;
    }

    /**
     * The insert runs in its own transaction and commits only if it returns normally.
     */
    public final void insertRecord(EntityRecord record) {
        AppRoomDatabase roomDatabase = (AppRoomDatabase) this.primary;
        roomDatabase.checkThread();
        roomDatabase.beginTransaction();
        try {
            ((EntityWriter) this.secondary).insert(record);
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
        }
    }

    public final void addListener(SyncListener syncListener) {
        // Listeners are compared with equals, so adding one that is already present has no effect.
        if (!((List) this.quaternary).contains(syncListener)) {
            ((List) this.quaternary).add(syncListener);
        }
    }

    /**
     * Only the first call creates the Drive task and registers its type-0 entry. Later calls just
     * swap the Drive client on the existing source.
     */
    public final void setupDriveSync(Drive drive) {
        SyncTask driveSyncTask = (SyncTask) this.secondary;
        if (driveSyncTask == null) {
            Context context = (Context) this.primary;
            SyncTask syncTask = new SyncTask(context, new DriveSyncSource(context, drive));
            this.secondary = syncTask;
            TaskEntry entry = new TaskEntry(this, 0);
            ArrayList listeners = syncTask.listeners;
            if (!listeners.contains(entry)) {
                listeners.add(entry);
            }
        } else {
            SyncSource engine = driveSyncTask.engine;
            if (engine instanceof DriveSyncSource) {
                ((DriveSyncSource) engine).drive = drive;
            }
        }
    }

    /**
     * Every call, whether it creates the task or only updates uri and password, ends by forcing
     * mode 2. Archive sync therefore applies changes but never takes the upload and remote-cleanup
     * branches.
     */
    public final void setupArchiveSync(Uri uri, String password) {
        SyncTask archiveSyncTask = (SyncTask) this.tertiary;
        if (archiveSyncTask == null) {
            Context context = (Context) this.primary;
            SyncTask syncTask = new SyncTask(context, new ArchiveSyncSource(context, uri, password));
            this.tertiary = syncTask;
            TaskEntry entry = new TaskEntry(this, 1);
            ArrayList listeners = syncTask.listeners;
            if (!listeners.contains(entry)) {
                listeners.add(entry);
            }
        } else {
            // This cast assumes the stored task was built with an ArchiveSyncSource, which is the
            // only kind this method creates.
            ArchiveSyncSource archiveEngine = (ArchiveSyncSource) archiveSyncTask.engine;
            archiveEngine.uri = uri;
            archiveEngine.password = password;
        }

        ((SyncTask) this.tertiary).mode = 2;
    }

    public SyncManager(Application application) {
        this.primary = application;
        AppDatabase appDatabase = AppDatabase.getInstance(application);
        this.secondary = appDatabase.categoryDao();
        this.tertiary = appDatabase.documentDao();
        this.quaternary = appDatabase.historyDao();
    }

    public SyncManager(Typeface typeface, MetadataList metadataList) {
        this.quaternary = typeface;
        this.primary = metadataList;
        this.tertiary = new MetadataNode(1024);
        BufferTable table = (MetadataList) this.primary;
        int offset = table.offset(6);
        int count;
        if (offset != 0) {
            // The int stored at the field is a relative offset from its own position. The first
            // int at the target is the element count. A field offset of 0 means the vector is
            // absent and the count is 0.
            int vectorPosition = offset + table.position;
            int vectorStart = table.buffer.getInt(vectorPosition) + vectorPosition;
            count = table.buffer.getInt(vectorStart);
        } else {
            count = 0;
        }
        // Two chars are reserved per entry because a codepoint above the BMP needs a surrogate
        // pair. For example, 3 entries give a 6-char array, and entry i is written at index 2*i. A
        // BMP codepoint fills one slot and leaves the next unused.
        this.secondary = new char[count * 2];
        BufferTable listTable = (MetadataList) this.primary;
        int listOffset = listTable.offset(6);
        int length;
        if (listOffset != 0) {
            int vectorPosition = listOffset + listTable.position;
            int vectorStart = listTable.buffer.getInt(vectorPosition) + vectorPosition;
            length = listTable.buffer.getInt(vectorStart);
        } else {
            length = 0;
        }

        for (int i = 0; i < length; i++) {
            CodepointMetadata metadata = new CodepointMetadata(this, i);
            BufferTable metadataTable = metadata.getTable();
            // An absent codepoint field writes codepoint 0.
            int codepointOffset = metadataTable.offset(4);
            // two chars are reserved per entry
            Character.toChars(codepointOffset != 0 ? metadataTable.buffer.getInt(codepointOffset + metadataTable.position) : 0, (char[]) this.secondary, i * 2);
            // An entry with no codepoints is rejected before put, which would otherwise get the
            // range 0 to -1.
            Checks.checkArgument(metadata.getCodepointsLength() > 0, "invalid metadata codepoint length");
            ((MetadataNode) this.tertiary).put(metadata, 0, metadata.getCodepointsLength() - 1);
        }
    }

    public SyncManager() {
    }
}
