package work.opale.mydocs.sync.autosync;

import support.WorkFailure;
import support.WorkRetry;
import support.WorkResult;

import android.content.Context;

import androidx.work.WorkerParameters;

import state.SyncState;

import drive.DriveStateHolder;

import prefs.AppPreferences;

public class AutoSyncWorker extends SyncWorker {
    public AutoSyncWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override // androidx.work.Worker
    public final WorkResult doWork() {
        // With auto sync off, or never set, the work ends as failed without touching Drive.
        if (!AppPreferences.prefs.getBoolean("auto_sync_enabled", false)) {
            return new WorkFailure();
        }
        if (initDriveService()) {
            DriveStateHolder.startSync((SyncState) this.driveState.state);
        }
        SyncState syncState = (SyncState) this.driveState.state;
        // Read even when initDriveService returned false. Only status 1 asks for a retry; a null
        // state counts as 0.
        return (syncState != null ? syncState.status : 0) == 1 ? new WorkRetry() : new WorkFailure();
    }
}
