/*
 * Base for backup sources that a sync task drives step by step. Subclasses implement locking,
 * scanning, transfer and reset, while this class holds the shared cancel and retry flags, the
 * change set and the metadata read from the source. worker links the source to its task;
 * notifyProgress and applyRemoteData reach the task through it. applyRemoteData blocks until
 * wakeUp is called or 30 seconds pass.
 */
package app.sync2;

import app.backup.export.AppData;
import app.backup.export.SyncListener;
import app.backup.export.SyncTask;
import app.backup.export.TaskEntry;
import app.binding.activity.ChangeSet;
import shared.MultiTypeHolder;
import app.backup.SyncManager;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class SyncSource {
    public ChangeSet changeSet;
    /**
     * The methods below cast the holder's extra to SyncTask and its payload to SyncSource.
     */
    public MultiTypeHolder worker;

    /**
     * Subclasses check cancelled before a step and set needsRetry instead of running it.
     */
    public boolean cancelled = false;
    public boolean needsRetry = false;
    public boolean locked = false;
    /**
     * Set by wakeUp to end the wait in applyRemoteData.
     */
    public boolean stopped = false;

    public AppData metadata = new AppData();

    public abstract boolean isReady();

    public void setChanges(ChangeSet changeSet) throws IOException {
        this.changeSet = changeSet;
    }

    public abstract void performSync(int direction) throws IOException;

    public abstract void uploadChanges() throws IOException;

    public abstract void checkLock() throws IOException;

    public abstract void deleteDataFiles() throws IOException;

    public abstract void writeLock() throws IOException;

    public abstract void releaseLock() throws IOException;

    public abstract boolean hasDocument(String documentName);

    public abstract void downloadDocument(File dest, String documentName) throws IOException;

    public abstract boolean hasThumbnail(String thumbnailName);

    public abstract void downloadThumbnail(File dest, String thumbnailName) throws IOException;

    public abstract String getDocumentMd5(String documentName);

    public abstract int getWorkUnits(int syncDirection);

    public abstract void reset();

    public final void notifyProgress() {
        // Without a worker, progress notices are dropped.
        if (worker == null) return;
        ((SyncTask) worker.extra).dispatchProgress();
    }

    public final void wakeUp() {
        // stopped is set before notify, so a thread waiting in applyRemoteData sees it when its
        // loop checks again.
        stopped = true;
        synchronized (this) {
            notify();
        }
    }

    public final void applyRemoteData(AppData applicableData) {
        if (worker == null) return;
        // Null data, or data with version 6 or lower, is not passed to listeners and causes no
        // wait.
        if (applicableData != null && applicableData.version > 6) {
            for (Object listener : ((SyncTask) worker.extra).listeners) {
                if (listener == null) continue;
                TaskEntry eListener = (TaskEntry) listener;
                SyncManager repository = eListener.task;
                // Kind 0 entries pass the manager's database task; every other kind passes its
                // cache task.
                switch (eListener.kind) {
                    case 0:
                        SyncTask typedTask = (SyncTask) repository.database;
                        SyncManager.getSyncType(typedTask);
                        // Listeners are called over a copy, so one that unregisters during
                        // onPrepared does not disturb the loop.
                        for (SyncListener syncListener : new ArrayList<>((List<SyncListener>) repository.listeners)) {
                            if (syncListener != null) syncListener.onPrepared(typedTask, applicableData);
                        }
                        break;
                    default:
                        typedTask = (SyncTask) repository.cache;
                        SyncManager.getSyncType(typedTask);
                        for (SyncListener syncListener : new ArrayList<>((List<SyncListener>) repository.listeners)) {
                            if (syncListener != null) syncListener.onPrepared(typedTask, applicableData);
                        }
                        break;
                }
            }
            SyncSource source = (SyncSource) worker.payload;
            // wait up to 30 seconds for the listeners to wake this source up
            try {
                synchronized (source) {
                    // The remaining time is recomputed after each wake, so a waiter woken after 12
                    // seconds waits 18 more, and early or spurious wakes do not cut the wait
                    // short.
                    long deadline = System.currentTimeMillis() + 30000L;
                    long remaining = 30000L;
                    while (!source.stopped && remaining > 0) {
                        source.wait(remaining);
                        remaining = deadline - System.currentTimeMillis();
                    }
                }
            } catch (InterruptedException e) {
                Log.e("ExternalSyncSource", "pause: " + e.getMessage());
                // Restores the interrupt flag so callers can still see the interruption.
                Thread.currentThread().interrupt();
            }
            // If wakeUp was not called in time, the task is cancelled.
            if (!source.stopped) {
                MultiTypeHolder sourceWorker = source.worker;
                if (sourceWorker != null) {
                    ((SyncTask) sourceWorker.extra).cancel();
                }
            }
        }
    }
}
