/*
 * Coordinates backup sync runs against a Drive source or an archive source, and serves category
 * lists as LiveData. The shared instance from getDefault keeps a Drive SyncTask in database and an
 * archive SyncTask in cache. setDriveService and setSyncUri create these tasks on first call, and
 * each task gets a TaskEntry pointing back to this manager. runSync takes a task through reset,
 * locking, sync, apply, upload and cleanup, then sets its phase and passes the outcome to the
 * manager's SyncListeners through those entries. The Application constructor fills the same fields
 * with DAOs instead, and the category queries read database as a CategoryRepository.
 */
package app.backup;

import app.backup.export.SyncListener;
import app.backup.export.SyncTask;
import app.backup.export.TaskEntry;

import app.category.CategoryLoader;
import app.category.CategoryRepository;

import app.files.AppPrefs;
import app.files.BackupUtils;

import app.logging.Logger2;

import app.sync2.ArchiveSyncSource;
import app.sync2.DriveSyncSource;
import app.sync2.SyncSource;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.google.api.services.drive.Drive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import work.opale.mydocs.data.AppDatabase;

public final class SyncManager {

    /**
     * Created by the first getDefault call and returned unchanged by every later call, whatever
     * context is passed.
     */
    public static SyncManager instance;

    /**
     * Holds the application context under getDefault, or the Application under the other
     * constructor.
     */
    public Object context;
    /**
     * Holds the Drive SyncTask when built by getDefault, or the category DAO when built from an
     * Application; the cast each method applies decides which reading it expects.
     */
    public Object database;
    /**
     * Holds the archive SyncTask when built by getDefault, or the field DAO when built from an
     * Application.
     */
    public Object cache;
    /**
     * Holds the list of SyncListener under getDefault, or the action DAO when built from an
     * Application.
     */
    public Object listeners;

    /**
     * A null task is ignored. The flags only ask the running sync to stop, and notify wakes one
     * thread waiting on the engine's monitor; Java requires that monitor to be held when notify is
     * called, hence the synchronized block.
     */
    public static void cancelSync(SyncTask syncTask) {
        if (syncTask != null) {
            syncTask.cancelled = true;

            SyncSource engine = syncTask.engine;
            engine.cancelled = true;
            engine.stopped = true;
            synchronized (engine) {
                engine.notify();
            }
        }
    }

    /**
     * Keeps the application context rather than the one passed in, so the long-lived instance does
     * not hold on to a shorter-lived context.
     */
    public static SyncManager getDefault(Context context) {
        if (SyncManager.instance == null) {
            SyncManager manager = new SyncManager();
            // addListener and the notify loops in runSync all use this list through listeners.
            // database and cache stay null until setDriveService or setSyncUri is called.
            manager.listeners = Collections.synchronizedList(new ArrayList<>());
            manager.context = context.getApplicationContext();
            SyncManager.instance = manager;
        }

        return SyncManager.instance;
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

    /**
     * Does nothing visible when the engine is not ready: paused is cleared, no phase is set and no
     * listener is told. Otherwise work runs only while the remote lock is free. The mode picks the
     * steps: 1 runs sync, apply and upload; 2 (set by setSyncUri) runs sync and apply; 3 runs sync
     * and upload.
     */
    public static void runSync(SyncTask syncTask) {
        if (syncTask != null) {

            ArrayList listeners = syncTask.listeners;
            SyncSource engine = syncTask.engine;
            if (!engine.isReady()) {
                syncTask.paused = false;
            } else {
                try {
                    // reset comes before paused is set and dispatchStep is called, so listeners
                    // never see state left over from a previous run.
                    syncTask.reset();
                    syncTask.paused = true;
                    syncTask.dispatchStep();
                    // checkLock may already report a lock held elsewhere; writeLock is attempted
                    // only when it does not, and the second test skips all sync work if the lock
                    // is still taken.
                    engine.checkLock();
                    if (!engine.locked) {
                        engine.writeLock();
                    }
                    if (!engine.locked) {
                        syncTask.performSync();
                        int mode = syncTask.mode;
                        if (mode == 1 || mode == 2) {
                            syncTask.applyChanges();
                        }

                        // mode is read again after applyChanges, so the upload branch follows
                        // whatever value the task holds at that point.
                        int modeAfterSync = syncTask.mode;
                        if (modeAfterSync == 1 || modeAfterSync == 3) {
                            syncTask.dispatchDone();
                            engine.uploadChanges();
                        }
                    }
                } catch (Exception e) {
                    // Only Exception is caught. An Error would still run the finally block but
                    // would leave without setting the phase or notifying anyone.
                    Log.e("SyncAgent", "sync() Error: " + e.getMessage());
                    syncTask.hasError = true;
                    syncTask.error = e;
                    // Each TaskEntry type selects which task to report. Type 0 reads the Drive
                    // task in database, and any other type reads the archive task in cache.
                    // getSyncType then turns that into 1 or 2 for the listeners.
                    for (TaskEntry entry : (ArrayList<TaskEntry>) listeners) {
                        if (entry != null) {
                            TaskEntry taskEntry = (TaskEntry) entry;
                            int type = taskEntry.kind;
                            SyncManager manager = taskEntry.task;
                            switch (type) {
                                case 0: {
                                    int syncType = SyncManager.getSyncType((SyncTask) manager.database);
                                    // A copy is iterated, so a listener that adds another listener
                                    // during its callback does not disturb this loop.
                                    for (SyncListener listener : new ArrayList<>((List<SyncListener>) manager.listeners)) {
                                        if (listener != null) {
                                            listener.onFailed(syncType, e);
                                        }
                                    }
                                    continue;
                                }
                                default: {
                                    int syncType = SyncManager.getSyncType((SyncTask) manager.cache);
                                    for (SyncListener listener : new ArrayList<>((List<SyncListener>) manager.listeners)) {
                                        if (listener != null) {
                                            listener.onFailed(syncType, e);
                                        }
                                    }
                                    continue;
                                }
                            }
                        }
                    }
                } finally {
                    // Local temporary files are removed on every path. Remote data files are
                    // deleted and the lock released only when this run was not locked out and mode
                    // is 1 or 3; in mode 2 that remote step is skipped.
                    syncTask.cleanTempFiles();
                    try {
                        if (!engine.locked) {
                            int mode = syncTask.mode;
                            if (mode == 1 || mode == 3) {
                                engine.deleteDataFiles();
                                engine.releaseLock();
                            }
                        }
                    } catch (Exception e) {
                        // A cleanup failure is recorded and logged but not rethrown, so the phase
                        // below becomes 3 (error) even if the sync itself succeeded.
                        syncTask.hasError = true;
                        Logger2.logError(e, new StringBuilder("cleanRemoteTempFiles() Error: "), "SyncAgent");
                    }
                }

                // Phases are chosen in priority order: 4 locked, 3 error, 2 cancelled, 1 success.
                // For example, a task that was cancelled and also failed ends in phase 3, not 2.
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
                // The last sync date is recorded only on full success, as epoch milliseconds.
                if (syncTask.phase == 1) {
                    Date date = new Date();
                    SharedPreferences.Editor editor = AppPrefs.prefs.edit();
                    editor.putLong("last_sync_date", date.getTime());
                    editor.apply();
                }

                for (TaskEntry entry : (ArrayList<TaskEntry>) listeners) {
                    if (entry != null) {
                        int phase = syncTask.phase;
                        TaskEntry taskEntry = (TaskEntry) entry;
                        int type = taskEntry.kind;
                        SyncManager manager = taskEntry.task;
                        switch (type) {
                            case 0: {
                                int syncType = SyncManager.getSyncType((SyncTask) manager.database);
                                for (SyncListener listener : new ArrayList<>((List<SyncListener>) manager.listeners)) {
                                    if (listener != null) {
                                        listener.onPhaseChanged(syncType, phase);
                                    }
                                }
                                continue;
                            }
                            default: {
                                // Archive entries refresh backup state through BackupUtils before
                                // listeners hear the new phase; Drive entries skip this.
                                BackupUtils.refresh((Context) manager.context);
                                int syncType = SyncManager.getSyncType((SyncTask) manager.cache);
                                for (SyncListener listener : new ArrayList<>((List<SyncListener>) manager.listeners)) {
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
    /**
     * The LiveData re-runs the query whenever the categories table is invalidated, giving all
     * categories with the highest order first.
     */
    public final LiveData getAllCategories() {
        CategoryRepository categoryRepository = (CategoryRepository) this.database;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM categories order by `order` DESC", 0);
        return ((RoomDatabase) categoryRepository.database).getInvalidationTracker().createLiveData(new String[]{"categories"}, false, new CategoryLoader(categoryRepository, query, 13));
    }

    public final LiveData getCategoryCounts() {
        CategoryRepository categoryRepository = (CategoryRepository) this.database;
        // The LEFT JOIN keeps categories with no documents, and COUNT(doc.id) ignores the null
        // rows, so such a category reports 0 rather than being dropped.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT c.id as categoryId, c.parent_id as parentCategoryId, COUNT(doc.id) as documentsCount FROM categories c LEFT JOIN documents doc ON c.id =doc.category_id GROUP BY c.id", 0);
        return ((RoomDatabase) categoryRepository.database).getInvalidationTracker().createLiveData(new String[]{"categories", "documents"}, false, new CategoryLoader(categoryRepository, query, 9));
    }

    /**
     * Returns 0 until setDriveService has created the Drive task.
     */
    public final int getSyncCount() {
        SyncTask driveSyncTask = (SyncTask) this.database;
        return driveSyncTask != null ? driveSyncTask.totalSteps : 0;
    }

    public final LiveData getRootCategories() {
        // When empty categories are hidden, a root is kept if it has a document itself or has a
        // child category with a document. For example, root 5 with no documents but child 7
        // (parent 5) holding one is kept through the second subquery. This query also watches
        // documents, since document changes alter the result.
        if (AppPrefs.isEmptyCategoriesHidden()) {
            CategoryRepository categoryRepository = (CategoryRepository) this.database;
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM categories WHERE enabled = 1 AND parent_id=0 AND ( id in(SELECT DISTINCT(category_id) FROM documents) OR id in( SELECT DISTINCT(parent_id) FROM categories, documents where categories.id = documents.category_id AND parent_id  <> 0) ) order by `order` DESC", 0);
            return ((RoomDatabase) categoryRepository.database).getInvalidationTracker().createLiveData(new String[]{"categories", "documents"}, false, new CategoryLoader(categoryRepository, query, 3));
        } else {
            CategoryRepository categoryRepository = (CategoryRepository) this.database;
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM categories WHERE enabled = 1 AND parent_id = 0 order by `order` DESC", 0);
            return ((RoomDatabase) categoryRepository.database).getInvalidationTracker().createLiveData(new String[]{"categories"}, false, new CategoryLoader(categoryRepository, query, 1));
        }
    }

    /**
     * parentId is bound to the first placeholder; Room indexes arguments from 1.
     */
    public final LiveData getSubCategories(long parentId) {
        // When hiding empty categories, a child is kept only if documents point to it directly;
        // documents in its own subcategories do not count.
        if (AppPrefs.isEmptyCategoriesHidden()) {
            CategoryRepository categoryRepository = (CategoryRepository) this.database;
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM categories WHERE enabled = 1 AND parent_id = ? AND id in(SELECT DISTINCT(category_id) FROM documents) order by `order` DESC", 1);
            query.bindLong(1, parentId);
            return ((RoomDatabase) categoryRepository.database).getInvalidationTracker().createLiveData(new String[]{"categories", "documents"}, false, new CategoryLoader(categoryRepository, query, 5));
        } else {
            CategoryRepository categoryRepository = (CategoryRepository) this.database;
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM categories WHERE enabled = 1 AND parent_id = ? order by `order` DESC", 1);
            query.bindLong(1, parentId);
            return ((RoomDatabase) categoryRepository.database).getInvalidationTracker().createLiveData(new String[]{"categories"}, false, new CategoryLoader(categoryRepository, query, 4));
        }
    }

    /**
     * A listener equal to one already in the list is not added a second time.
     */
    public final void addListener(SyncListener syncListener) {
        if (!((List) this.listeners).contains(syncListener)) {
            ((List) this.listeners).add(syncListener);
        }
    }

    /**
     * The first call builds the Drive task and registers a kind-0 entry, which makes runSync
     * report through the database branch. Later calls only swap the Drive client on the existing
     * engine.
     */
    public final void setDriveService(Drive drive) {
        SyncTask driveSyncTask = (SyncTask) this.database;
        if (driveSyncTask == null) {
            Context context = (Context) this.context;
            SyncTask syncTask = new SyncTask(context, new DriveSyncSource(context, drive));
            this.database = syncTask;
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
     * The first call builds the archive task and registers a kind-1 entry, which runSync handles
     * in its default branch. Later calls change the uri and password in place. Every call sets
     * mode 2, so archive runs sync and apply but neither upload nor release the remote lock.
     */
    public final void setSyncUri(Uri uri, String password) {
        SyncTask archiveSyncTask = (SyncTask) this.cache;
        if (archiveSyncTask == null) {
            Context context = (Context) this.context;
            SyncTask syncTask = new SyncTask(context, new ArchiveSyncSource(context, uri, password));
            this.cache = syncTask;
            TaskEntry entry = new TaskEntry(this, 1);
            ArrayList listeners = syncTask.listeners;
            if (!listeners.contains(entry)) {
                listeners.add(entry);
            }
        } else {
            ArchiveSyncSource archiveEngine = (ArchiveSyncSource) archiveSyncTask.engine;
            archiveEngine.archiveUri = uri;
            archiveEngine.password = password;
        }

        ((SyncTask) this.cache).mode = 2;
    }

    /**
     * Fills the fields with DAOs for the category queries. An instance built this way is separate
     * from the one getDefault returns.
     */
    public SyncManager(Application application) {
        this.context = application;
        AppDatabase appDatabase = AppDatabase.getDatabase(application);
        this.database = appDatabase.getCategoryDao();
        this.cache = appDatabase.getFieldDao();
        this.listeners = appDatabase.getActionDao();
    }

    /**
     * Leaves every field null; getDefault fills in context and listeners right after calling it.
     */
    public SyncManager() {
    }
}
