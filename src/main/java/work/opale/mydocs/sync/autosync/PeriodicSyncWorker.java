package work.opale.mydocs.sync.autosync;

import support.WorkFailure;
import support.WorkRetry;
import support.WorkResult;

import android.content.Context;
import android.util.Log;

import androidx.work.WorkerParameters;

import state.SyncState;

import drive.DriveStateHolder;

import prefs.AppPreferences;

public class PeriodicSyncWorker extends SyncWorker {
    public PeriodicSyncWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override // androidx.work.Worker
    public final WorkResult doWork() {
        // Same flow as AutoSyncWorker, but any Throwable is logged and reported as failure instead
        // of escaping doWork.
        try {
            if (!AppPreferences.prefs.getBoolean("auto_sync_enabled", false)) {
                return new WorkFailure();
            }
            if (initDriveService()) {
                DriveStateHolder.startSync((SyncState) this.driveState.state);
            }
            SyncState syncState = (SyncState) this.driveState.state;
            // Status 1 means retry; a null state or any other status means failure.
            return (syncState != null ? syncState.status : 0) == 1 ? new WorkRetry() : new WorkFailure();
        } catch (Throwable th) {
            Log.e("PeriodicSyncWorker", "doWork error: " + th.getMessage());
            return new WorkFailure();
        }
    }
}
