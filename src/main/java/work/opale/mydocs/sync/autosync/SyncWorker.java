package work.opale.mydocs.sync.autosync;

import http.DriveRequestInitializer;

import android.content.Context;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.javanet.GoogleNetHttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;

import app.ErrorLogger;

import state.SyncState;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicLong;

import drive.DriveStateHolder;

import drivesync.DriveSyncTask;

import prefs.IdGenerator;

/**
 * Base for the sync workers. initDriveService prepares the Drive client these workers need before
 * starting a sync.
 */
public abstract class SyncWorker extends Worker {
    public final DriveStateHolder driveState;

    public SyncWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
        // Looked up with the application context rather than the worker's own context.
        this.driveState = DriveStateHolder.getInstance(context.getApplicationContext());
    }

    /**
     * True only if a Drive service ends up on the current sync task. False if a sync is already
     * running, no account is signed in, the appdata scope is not granted, or any exception occurs.
     */
    public final boolean initDriveService() {
        DriveStateHolder driveStateHolder = this.driveState;
        Context applicationContext = getApplicationContext();
        try {
            SyncState syncState = (SyncState) driveStateHolder.state;
            // A null state counts as no sync running.
            if (syncState == null ? false : syncState.syncRunning) {
                Log.e("SyncWorker", "initDriveService: Drive sync already running !");
                return false;
            }
            GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(applicationContext);
            // Access is limited to the Drive app data folder scope, the same scope checked below.
            GoogleAccountCredential usingOAuth2 = GoogleAccountCredential.usingOAuth2(applicationContext, Collections.singleton("https://www.googleapis.com/auth/drive.appdata"));
            if (lastSignedInAccount != null) {
                usingOAuth2.setSelectedAccount(lastSignedInAccount.getAccount());
                if (GoogleSignIn.hasPermissions(lastSignedInAccount, new Scope("https://www.googleapis.com/auth/drive.appdata"))) {
                    NetHttpTransport newTrustedTransport = GoogleNetHttpTransport.newTrustedTransport();
                    GsonFactory gsonFactory = new GsonFactory();
                    AtomicLong nextId = IdGenerator.nextId;
                    driveStateHolder.setDriveService(new Drive.Builder(newTrustedTransport, gsonFactory, new DriveRequestInitializer(usingOAuth2, 13)).setApplicationName(applicationContext.getString(2131951660)).build_3());
                    // Re-read after setDriveService, because success is judged by the service
                    // stored on the state's sync task.
                    SyncState syncState2 = (SyncState) driveStateHolder.state;
                    return syncState2 != null && ((DriveSyncTask) syncState2.driveSync).driveService != null;
                }
                Log.e("SyncWorker", "Google Drive Access Denied !");
                return false;
            }
            Log.e("SyncWorker", "initDriveService: signedInAccount == null");
            return false;
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("driveService ERROR: "), "SyncWorker");
            return false;
        }
    }
}
