/*
 * Background worker that runs a Drive sync only when the auto_sync_enabled preference is on. It
 * reports success only when the shared sync state ends in phase 1.
 */
package work.opale.mydocs.sync.autosync;

import app.backup.SyncManager;
import app.backup.export.SyncTask;
import app.files.AppPrefs;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker.Result;
import androidx.work.WorkerParameters;

public class PeriodicSyncWorker extends SyncWorker {
    public PeriodicSyncWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override // androidx.work.Worker
    public final Result doWork() {
        try {
            // A missing preference defaults to false, so no sync runs.
            if (!AppPrefs.prefs.getBoolean("auto_sync_enabled", false)) {
                return Result.failure();
            }
            // If setup fails, the sync is skipped, but the result still depends on the phase the
            // shared state already holds.
            if (initDriveService()) {
                SyncManager.runSync((SyncTask) this.driveState.database);
            }
            SyncTask syncState = (SyncTask) this.driveState.database;
            // Phase 1 means success; a null state or any other phase means failure.
            return (syncState != null ? syncState.phase : 0) == 1 ? Result.success() : Result.failure();
        } catch (Throwable th) {
            Log.e("PeriodicSyncWorker", "doWork error: " + th.getMessage());
            return Result.failure();
        }
    }
}
