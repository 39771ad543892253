package work.opale.mydocs.sync.autosync;

import app.backup.SyncManager;
import app.backup.export.SyncTask;
import app.files.AppPrefs;

import android.content.Context;

import androidx.work.ListenableWorker.Result;
import androidx.work.WorkerParameters;

public class AutoSyncWorker extends SyncWorker {
    public AutoSyncWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override // androidx.work.Worker
    public final Result doWork() {
        // With auto sync off, or never set, the work ends as failed without touching Drive.
        if (!AppPrefs.prefs.getBoolean("auto_sync_enabled", false)) {
            return Result.failure();
        }
        if (initDriveService()) {
            SyncManager.runSync((SyncTask) this.driveState.database);
        }
        SyncTask syncState = (SyncTask) this.driveState.database;
        // Read even when initDriveService returned false. Only phase 1 (a clean sync) is a
        // success; a null state counts as 0.
        return (syncState != null ? syncState.phase : 0) == 1 ? Result.success() : Result.failure();
    }
}
