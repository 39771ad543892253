/*
 * Bridges SyncManager callbacks to on-screen activities. Construction registers with SyncManager
 * and starts a daemon background thread; later sync callbacks post view tasks to each listed
 * activity's progressBar, so the UI changes run on that view's thread. pendingCount is raised by
 * incrementPending and lowered, while auto-sync is enabled, by amounts queued in pendingSizes when
 * a phase change reports task 1.
 */
package app.backup.export;

import app.backup.SyncManager;
import app.files.AppPrefs;
import app.dispatch.BackgroundTask;
import app.listeners.BaseActivity;
import app.listeners.DemoTask;
import app.listeners.ProgressUpdater;

import android.content.Context;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;

import java.util.ArrayList;
import java.util.LinkedList;

import work.opale.mydocs.BackupActivity;

/**
 * A singleton that relays Google Drive AppData synchronization progress to the registered listeners.
 */
public final class DriveSyncManager implements SyncListener {
    public final Context appContext;
    public final SyncManager taskManager;
    public static DriveSyncManager instance;
    public GoogleSignInAccount account;
    public GoogleAccountCredential credential;
    public Thread syncThread;

    public static final Scope DRIVE_APPDATA_SCOPE = new Scope("https://www.googleapis.com/auth/drive.appdata");
    public int pendingCount = 0;

    /**
     * Every non-null entry is cast to BaseActivity in the callbacks, so only activities of that
     * type may be added.
     */
    public final ArrayList listeners;
    /**
     * Queue of Integer amounts taken from its head, one per phase change with task 1.
     */
    public final LinkedList pendingSizes = new LinkedList();

    public static DriveSyncManager getInstance(Context context) {
        // Created lazily on the first call; later calls return the same object whatever context
        // they pass.
        if (instance == null) {
            instance = new DriveSyncManager(context);
        }
        return instance;
    }

    public DriveSyncManager(Context context) {
        this.listeners = new ArrayList();
        this.appContext = context.getApplicationContext();
        this.taskManager = SyncManager.getDefault(context);
        // Registering here lets SyncManager call the SyncListener methods below.
        this.taskManager.addListener(this);
        // The auto-sync loop (dispatch/BackgroundTask kind 18) polls every 10 s for the life of
        // the process and syncs only while auto_sync_enabled is set, at auto_sync_interval.
        this.syncThread = new Thread(new BackgroundTask(this, 18));
        this.syncThread.setDaemon(true);
        this.syncThread.start();
    }

    /**
     * Increments the counter for active background operations
     */
    public void incrementPending() {
        pendingCount++;
    }

    @Override
    public void onPrepared(SyncTask task, AppData appData) {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onStepDone(int total) {
        // Posts a DemoTask of kind 0 to the progress bar of each activity that has one, skipping
        // BackupActivity.
        for (Object listener : this.listeners) {
            if (listener != null) {
                BaseActivity ml = ((BaseActivity) listener);
                View bar = ml.progressBar;
                if (bar != null) {
                    if (ml instanceof BackupActivity) {
                        continue;
                    }
                    bar.post(new DemoTask(ml, 0));
                }
            }
        }
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onPhaseChanged(int target, int task) {
        if (task == 1) {
            if (AppPrefs.prefs.getBoolean("auto_sync_enabled", false)) {
                // Takes the oldest queued amount, or 0 when the queue is empty; with pendingCount
                // 3 and a head of 5 the count drops to -2 and is clamped to 0.
                int increment = this.pendingSizes.isEmpty() ? 0 : ((Integer) this.pendingSizes.remove()).intValue();
                this.pendingCount -= increment;
                if (this.pendingCount < 0) {
                    this.pendingCount = 0;
                }
            }
        }
        // Unlike the other handlers, this one also notifies BackupActivity, posting a DemoTask of
        // kind 2.
        for (Object listener : this.listeners) {
            if (listener != null) {
                BaseActivity ml = ((BaseActivity) listener);
                View bar = ml.progressBar;
                if (bar != null) {
                    bar.post(new DemoTask(ml, 2));
                }
            }
        }
    }

    @Override
    public void onStepFinished(int total) {
        for (Object listener : this.listeners) {
            if (listener != null) {
                // The bar's maximum is the SyncTask update count, or 0 while SyncManager has no
                // database; progress is SyncManager's sync count, both read again for each
                // listener.
                SyncManager manager = this.taskManager;
                int max = 0;
                if (manager.database != null) {
                    max = ((SyncTask) manager.database).updateCount;
                }
                int progress;
                progress = manager.getSyncCount();
                BaseActivity ml = ((BaseActivity) listener);
                View bar = ml.progressBar;
                if (bar != null) {
                    if (ml instanceof BackupActivity) {
                        continue;
                    }
                    bar.post(new ProgressUpdater(ml, progress, max));
                }
            }
        }
    }

    @Override
    public void onSyncFinished() {
    }

    @Override
    public void onFailed(int errorCode, Exception exception) {
    }
}
