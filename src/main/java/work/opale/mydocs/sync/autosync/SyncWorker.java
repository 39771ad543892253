/*
 * Abstract WorkManager worker that holds a SyncManager taken from the application context. It
 * builds a Google Drive client for the last signed-in account and installs it on that manager.
 * Subclasses call initDriveService and run SyncManager.runSync only when it returns true, then
 * judge the outcome from the manager's SyncTask state.
 */
package work.opale.mydocs.sync.autosync;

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

import app.logging.Logger2;

import app.backup.export.SyncTask;

import java.util.Collections;

import app.backup.SyncManager;

import app.sync2.DriveSyncSource;

public abstract class SyncWorker extends Worker {
    public final SyncManager driveState;

    public SyncWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
        // The application context is passed rather than the worker's own context.
        this.driveState = SyncManager.getDefault(context.getApplicationContext());
    }

    public final boolean initDriveService() {
        SyncManager driveStateHolder = this.driveState;
        Context applicationContext = getApplicationContext();
        try {
            SyncTask syncState = (SyncTask) driveStateHolder.database;
            // A null state counts as not paused. A paused state makes this method refuse setup.
            if (syncState == null ? false : syncState.paused) {
                Log.e("SyncWorker", "initDriveService: Drive sync already running !");
                return false;
            }
            GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(applicationContext);
            // The credential requests only the drive.appdata scope, which limits the client to the
            // app's hidden data folder on Drive.
            GoogleAccountCredential usingOAuth2 = GoogleAccountCredential.usingOAuth2(applicationContext, Collections.singleton("https://www.googleapis.com/auth/drive.appdata"));
            if (lastSignedInAccount != null) {
                usingOAuth2.setSelectedAccount(lastSignedInAccount.getAccount());
                // The account must already have granted that same scope; the credential alone does
                // not prove access.
                if (GoogleSignIn.hasPermissions(lastSignedInAccount, new Scope("https://www.googleapis.com/auth/drive.appdata"))) {
                    // Creating the transport can throw, and that exception is handled by the catch
                    // below.
                    NetHttpTransport newTrustedTransport = GoogleNetHttpTransport.newTrustedTransport();
                    GsonFactory gsonFactory = new GsonFactory();
                    driveStateHolder.setDriveService(new Drive.Builder(newTrustedTransport, gsonFactory, usingOAuth2).setApplicationName(applicationContext.getString(2131951660)).build());
                    SyncTask syncState2 = (SyncTask) driveStateHolder.database;
                    // Success is judged by reading the state again after setDriveService. It is
                    // true only if the state exists and its engine now holds a Drive client. The
                    // cast assumes the engine is a DriveSyncSource.
                    return syncState2 != null && ((DriveSyncSource) syncState2.engine).drive != null;
                }
                Log.e("SyncWorker", "Google Drive Access Denied !");
                return false;
            }
            Log.e("SyncWorker", "initDriveService: signedInAccount == null");
            return false;
        } catch (Exception e) {
            Logger2.logError(e, new StringBuilder("driveService ERROR: "), "SyncWorker");
            return false;
        }
    }
}
