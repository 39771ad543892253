/*
 * Packs many small jobs into one Runnable. The constructor stores a target object and an integer
 * kind, and run switches on kind, casts target to the type that case expects and acts on it. Most
 * cases are single UI calls. Case 17 does maintenance on the database and files, case 18 loops
 * forever deciding whether to start a Drive sync, case 19 carries a Drive download to completion
 * and cleans up, case 20 runs a sync under a notification, and the default installs a demo. Any
 * Throwable from a case leaves run unchanged through sneakyThrow, so checked exceptions reach the
 * caller undeclared.
 */
package app.dispatch;

import app.backup.SyncManager;
import app.backup.export.DownloadListener;
import app.backup.export.DriveDownloader;
import app.backup.export.DriveSyncManager;
import app.backup.export.ProgressCallbackRunnable;
import app.backup.export.SyncTask;
import app.files.AppPrefs;
import app.files.BackupUtils;
import app.files.DemoDownloader;
import app.files.FileUtils;
import app.listeners.AdStateListener;
import app.listeners.BackupProgressCallback;
import app.listeners.FolderSpinnerListener;
import app.listeners.SortSpinnerListener;
import app.logging.Logger2;
import app.model.Category;
import app.sync2.DriveSyncSource;
import app.tasks.ActivityResultTask;
import app.files.BackupFileNamer;
import app.viewmodel2.ClearDataTask;
import shared.MultiTypeHolder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.javanet.GoogleNetHttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import net.lingala.zip4j.io.outputstream.ZipOutputStream;

import work.opale.mydocs.DocumentAddActivity;
import work.opale.mydocs.DocumentEditActivity;
import work.opale.mydocs.MainActivity;
import work.opale.mydocs.R;
import work.opale.mydocs.data.AppDatabase;
import work.opale.mydocs.sync.DriveExportService;
import work.opale.mydocs.sync.SyncService;

/**
 * Runs one of many unrelated jobs chosen by kind, and target must have the type that case casts it
 * to or run throws ClassCastException. Kinds without a case reach the default branch and target
 * is treated as a DemoDownloader.
 */
public final class BackgroundTask implements Runnable {
    /**
     * Selects the switch case in run and is fixed at construction.
     */
    public final int kind;
    /**
     * Kept as Object and cast anew in each case, so a target of the wrong type fails only when run
     * executes, not when the task is built.
     */
    public final Object target;

    /**
     * Target comes first and kind second, and neither is checked here.
     */
    public BackgroundTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        try {
            switch (this.kind) {
                case 0:
                    ((ComponentActivity) this.target).invalidateMenu();
                    return;
                case 5: {
                    // Case 5 shows the soft keyboard for this view, looking up the input method
                    // service through the view's own context.
                    View view = (View) this.target;
                    ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
                    return;
                }
                case 11: {
                    BackupProgressCallback backupProgressCallback = (BackupProgressCallback) this.target;
                    Context context = backupProgressCallback.activity;
                    // Case 11 sends an explicit intent carrying the stop action through
                    // startService, so DriveExportService receives the stop as a start command.
                    Intent intent = new Intent(context, DriveExportService.class);
                    intent.setAction("ACTION_STOP_EXPORT_SERVICE");
                    context.startService(intent);
                    return;
                }
                case 12:
                    ((AdStateListener) this.target).activity.progressBar.setVisibility(8);
                    return;
                case 13:
                    ((DocumentAddActivity) this.target).binding.scrollView.fullScroll(130);
                    return;
                case 14:
                    ((DocumentEditActivity) this.target).binding.scrollView.fullScroll(130);
                    return;
                case 15:
                    ((RecyclerView) ((FolderSpinnerListener) this.target).activity.recyclerView).scrollToPosition(0);
                    return;
                case 16:
                    ((RecyclerView) ((SortSpinnerListener) this.target).activity.recyclerView).scrollToPosition(0);
                    return;
                case 17: {
                    Activity mainActivity = (MainActivity) this.target;
                    int mainFlags = MainActivity.NO_FLAGS;
                    Application application = mainActivity.getApplication();
                    // Case 17 builds a holder of kind 23 whose extra field is cast to AppDatabase
                    // below, and updateMetaOrders is then called on that holder once per category
                    // id.
                    MultiTypeHolder reloadTask = new MultiTypeHolder(application, 23);
                    // Categories are loaded once. With none, the loop does nothing and the file
                    // steps below still run.
                    for (Category category : (ArrayList<Category>) ((AppDatabase) reloadTask.extra).getCategoryDao().loadCategories()) {
                        reloadTask.updateMetaOrders(category.id);
                    }
                    // The three file steps run in this order on the main activity. An exception
                    // from any of them skips the rest and leaves run through sneakyThrow.
                    BackupUtils.migrateLegacy(mainActivity);
                    FileUtils.recalculateFilesMd5(mainActivity);
                    BackupUtils.cleanupOld(mainActivity);
                    return;
                }
                case 18: {
                    DriveSyncManager driveSyncManager = (DriveSyncManager) this.target;
                    Context syncContext = driveSyncManager.appContext;
                    // Polls forever and starts a Drive sync when the interval has passed or work is pending
                    while (true) {
                        // Each tick sleeps 10 s first. An interrupt ends the loop, keeping the
                        // thread's interrupt status set.
                        try {
                            Thread.sleep(10000);
                        } catch (InterruptedException ignored) {
                            Thread.currentThread().interrupt();
                            return;
                        }
                        // The interval is in milliseconds because it is compared with a difference
                        // of getTime values. The default 300000 is five minutes.
                        int syncInterval = AppPrefs.prefs.getInt("auto_sync_interval", 300000);
                        long time = new Date().getTime();
                        long lastSync;
                        try {
                            // The last sync time is read as formatted text. A value that fails to
                            // parse, or a missing value whose default text fails to parse, falls
                            // back to reading the key as a long. If that read also throws,
                            // lastSync becomes -1.
                            lastSync = AppPrefs.dateFormat.parse(AppPrefs.prefs.getString("last_sync_date", syncContext.getString(R.string.modification_date_never))).getTime();
                        } catch (Exception parseError) {
                            try {
                                lastSync = AppPrefs.prefs.getLong("last_sync_date", -1);
                            } catch (Exception readError) {
                                // With -1 the elapsed time is time + 1, far above any interval, so
                                // the check below passes on this tick.
                                lastSync = -1;
                            }
                        }
                        // A sync is considered only when the interval has passed or pendingCount
                        // is non-zero. For example, with an interval of 300000, a last sync 120000
                        // ms ago and nothing pending, this tick ends here.
                        if (time - lastSync >= ((long) syncInterval) || driveSyncManager.pendingCount != 0) {
                            // shouldSync starts as the auto-sync switch, and every check below can
                            // only clear it, never set it.
                            boolean shouldSync = AppPrefs.prefs.getBoolean("auto_sync_enabled", false);
                            if (shouldSync) {
                                ConnectivityManager connectivityManager = (ConnectivityManager) syncContext.getSystemService("connectivity");
                                if (connectivityManager != null) {
                                    boolean connected;
                                    // Below API 29 any connected network counts. The loop stops at
                                    // the first network whose NetworkInfo reports connected, and
                                    // sets connected to false when none does, including when the
                                    // array is empty.
                                    if (Build.VERSION.SDK_INT < 29) {
                                        Network[] allNetworks = connectivityManager.getAllNetworks();
                                        int length = allNetworks.length;
                                        int index = 0;
                                        while (true) {
                                            if (index >= length) {
                                                connected = false;
                                                break;
                                            }
                                            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(allNetworks[index]);
                                            if (networkInfo != null && networkInfo.isConnected()) {
                                                connected = true;
                                                break;
                                            }
                                            index++;
                                        }
                                    } else {
                                        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                                        // From API 29 only the active network is checked, for
                                        // capability 12, NET_CAPABILITY_INTERNET. With no active
                                        // network the capabilities are null and the device counts
                                        // as offline.
                                        connected = networkCapabilities != null && networkCapabilities.hasCapability(12);
                                    }
                                    // The net effect is to skip when offline, or when on mobile
                                    // data while "auto_sync_with_mobile_data" is false.
                                    if (!connected || (BackupFileNamer.isMobileNetwork(syncContext) && (!BackupFileNamer.isMobileNetwork(syncContext) || !AppPrefs.prefs.getBoolean("auto_sync_with_mobile_data", false)))) {
                                        shouldSync = false;
                                    }
                                } else {
                                    // Without a ConnectivityManager connectivity cannot be
                                    // checked, so no sync runs.
                                    shouldSync = false;
                                }
                            }
                            SyncTask syncTask = (SyncTask) driveSyncManager.taskManager.database;
                            // A paused sync task blocks the sync even after all the other checks
                            // have passed.
                            if (syncTask != null && syncTask.paused) {
                                shouldSync = false;
                            }
                            if (shouldSync) {
                                // The account and credential are refreshed on each tick that gets
                                // this far, so a sign-in or sign-out between ticks takes effect on
                                // the next one.
                                driveSyncManager.account = GoogleSignIn.getLastSignedInAccount(syncContext);
                                // The credential is limited to the Drive appdata scope. With no
                                // signed-in account, nothing more happens on this tick.
                                GoogleAccountCredential credential = driveSyncManager.credential = GoogleAccountCredential.usingOAuth2(syncContext, Collections.singleton("https://www.googleapis.com/auth/drive.appdata"));
                                GoogleSignInAccount googleSignInAccount = driveSyncManager.account;
                                if (googleSignInAccount != null) {
                                    credential.setSelectedAccount(googleSignInAccount.getAccount());
                                    try {
                                        // Without the Drive permission only an error is logged and
                                        // no Drive service is set. A failure while building the
                                        // transport is logged by the catch below. Neither ends the
                                        // loop.
                                        if (GoogleSignIn.hasPermissions(driveSyncManager.account, DriveSyncManager.DRIVE_APPDATA_SCOPE)) {
                                            NetHttpTransport newTrustedTransport = GoogleNetHttpTransport.newTrustedTransport();
                                            GsonFactory gsonFactory = new GsonFactory();
                                            GoogleAccountCredential googleAccountCredential = driveSyncManager.credential;
                                            AtomicLong counter = BackupUtils.counter;
                                            driveSyncManager.taskManager.setDriveService(new Drive.Builder(newTrustedTransport, gsonFactory, googleAccountCredential).setApplicationName(syncContext.getString(R.string.app_name)).build());
                                        } else {
                                            Log.e("AutoSync", "Google Drive Access Denied !");
                                        }
                                    } catch (Exception e) {
                                        Logger2.logError(e, new StringBuilder("driveService ERROR: "), "AutoSync");
                                    }
                                    SyncTask readyTask = (SyncTask) driveSyncManager.taskManager.database;
                                    // The sync starts only when a sync task exists and its engine
                                    // holds a Drive client. The current pendingCount is appended
                                    // to pendingSizes just before runSync.
                                    if (readyTask != null && ((DriveSyncSource) readyTask.engine).drive != null) {
                                        driveSyncManager.pendingSizes.add(Integer.valueOf(driveSyncManager.pendingCount));
                                        SyncManager.runSync((SyncTask) driveSyncManager.taskManager.database);
                                    }
                                }
                            }
                        }
                    }
                }
                case 19: {
                    DriveDownloader driveDownloader = (DriveDownloader) this.target;
                    try {
                        // Case 19 lists and queues all the work before any waiting: the data file
                        // first, then each thumbnail, then each document, each queued as an
                        // ActivityResultTask of kind 7 on downloadExecutor.
                        driveDownloader.startDownload();
                        String dataFileId = driveDownloader.dataFileId;
                        File dataFile = driveDownloader.dataFile;
                        driveDownloader.downloadExecutor.execute(new ActivityResultTask(7, driveDownloader, dataFile, dataFileId));
                        String pageToken = null;
                        do {
                            // Lists one page of the thumbnails folder in the app data space,
                            // asking only for ids, names and the next page token. Paging stops
                            // when no token is returned.
                            FileList thumbnailList = driveDownloader.driveService.files().list().setQ("'" + driveDownloader.thumbnailsFolderId + "' in parents").setSpaces("appDataFolder").setFields("nextPageToken, files(id, name)").setPageToken(pageToken).execute();
                            for (com.google.api.services.drive.model.File thumbnail : thumbnailList.getFiles()) {
                                driveDownloader.downloadExecutor.execute(new ActivityResultTask(7, driveDownloader, new File(driveDownloader.thumbnailsDir, thumbnail.getName()), thumbnail.getId()));
                            }
                            pageToken = thumbnailList.getNextPageToken();
                        } while (pageToken != null);
                        // pageToken is null again here because the previous loop exits only on
                        // null, so the documents listing starts at its first page.
                        do {
                            FileList documentList = driveDownloader.driveService.files().list().setQ("'" + driveDownloader.documentsFolderId + "' in parents").setSpaces("appDataFolder").setFields("nextPageToken, files(id, name)").setPageToken(pageToken).execute();
                            for (com.google.api.services.drive.model.File document : documentList.getFiles()) {
                                driveDownloader.downloadExecutor.execute(new ActivityResultTask(7, driveDownloader, new File(driveDownloader.documentsDir, document.getName()), document.getId()));
                            }
                            pageToken = documentList.getNextPageToken();
                        } while (pageToken != null);
                    } catch (IOException e) {
                        Log.e("DriveFilesExporter", "startDownload: error" + e.getMessage());
                        driveDownloader.errorCount = 3;
                        driveDownloader.notifyError(e);
                    }
                    ExecutorService downloadExecutor = driveDownloader.downloadExecutor;
                    // shutdown lets the queued downloads finish. The wait is capped at one hour,
                    // after which, or on interrupt, shutdownNow interrupts whatever is left.
                    downloadExecutor.shutdown();
                    try {
                        if (!downloadExecutor.awaitTermination(1L, TimeUnit.HOURS)) {
                            downloadExecutor.shutdownNow();
                        }
                    } catch (InterruptedException e) {
                        downloadExecutor.shutdownNow();
                    }
                    ExecutorService taskExecutor = driveDownloader.ioExecutor;
                    // The io executor is shut down only after the download executor has finished
                    // or been forced, with the same one-hour cap.
                    taskExecutor.shutdown();
                    try {
                        if (!taskExecutor.awaitTermination(1L, TimeUnit.HOURS)) {
                            taskExecutor.shutdownNow();
                        }
                    } catch (InterruptedException e) {
                        taskExecutor.shutdownNow();
                    }
                    File downloadDir = driveDownloader.downloadDir;
                    // The download folder is deleted and recreated, so after every run it exists
                    // but is empty.
                    FileUtils.deleteRecursively(downloadDir);
                    downloadDir.mkdirs();
                    ZipOutputStream encryptedZipOutputStream = driveDownloader.zipFile;
                    if (encryptedZipOutputStream != null) {
                        try {
                            // A failure to close is only logged, so the second stream is still
                            // closed after the first one fails.
                            encryptedZipOutputStream.close();
                        } catch (Exception e) {
                            Logger2.logError(e, new StringBuilder("clean zipOutputStream error: "), "DriveFilesExporter");
                        }
                    }
                    OutputStream outputStream = driveDownloader.outputStream;
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (Exception e) {
                            Logger2.logError(e, new StringBuilder("clean urlOutputStream error: "), "DriveFilesExporter");
                        }
                    }
                    int errorCount = driveDownloader.errorCount;
                    // An errorCount of 2 or 3 deletes the document at outputUri. 3 is the value
                    // set by the catch above.
                    if (errorCount == 2 || errorCount == 3) {
                        try {
                            DocumentsContract.deleteDocument(driveDownloader.appContext.getContentResolver(), driveDownloader.outputUri);
                        } catch (FileNotFoundException e) {
                            Log.e("DriveFilesExporter", "delete archive error : " + e);
                        }
                    }
                    // The flags are set before listeners are notified, so a listener that reads
                    // them sees the finished state.
                    driveDownloader.isActive = false;
                    driveDownloader.finished = true;
                    for (DownloadListener downloadListener : (ArrayList<DownloadListener>) driveDownloader.listeners) {
                        if (downloadListener != null) {
                            // Each non-null listener gets its callback posted to mainHandler
                            // instead of called here, so it runs on that handler's thread.
                            driveDownloader.mainHandler.post(new ProgressCallbackRunnable(driveDownloader, downloadListener, 0));
                        }
                    }
                    return;
                }
                case 20: {
                    SyncService syncService = (SyncService) this.target;
                    // Case 20 shows an indeterminate progress bar, because the third argument is
                    // true, with getSyncCount as its maximum. runSync then runs on the thread
                    // executing this task.
                    syncService.notificationBuilder.setProgress(syncService.syncManager.getSyncCount(), 0, true);
                    syncService.updateNotification();
                    SyncManager.runSync((SyncTask) syncService.syncManager.database);
                    return;
                }
                default: {
                    DemoDownloader demoDownloader = (DemoDownloader) this.target;
                    // running is true only while the install runs. The finally block always
                    // resets it, including after an error.
                    demoDownloader.running = true;
                    try {
                        // The steps run in this order. An exception stops at that step and goes to
                        // the catch.
                        demoDownloader.reset();
                        demoDownloader.download();
                        demoDownloader.unzip();
                        demoDownloader.moveFolders();
                        demoDownloader.importData();
                        FileUtils.clearPicassoCache(demoDownloader.context);
                        // cancelled is checked only once, after every step has completed, so a
                        // cancel does not stop the steps here. It rolls back the import
                        // afterwards.
                        if (demoDownloader.cancelled) {
                            demoDownloader.reset();
                            Context demoContext = demoDownloader.context;
                            // Cancel and failure share the same rollback: reset, clear data
                            // through ClearDataTask on the database executor, and turn demo mode
                            // off. They differ only in the state set, 11 on cancel and 12 on
                            // failure.
                            ClearDataTask clearDataTask = new ClearDataTask(demoContext, 4);
                            AppDatabase.executor.execute(clearDataTask);
                            AppPrefs.setDemoMode(false);
                            demoDownloader.setState(11);
                        } else {
                            File archive = demoDownloader.archive;
                            // On success the downloaded archive and the demo folder are removed
                            // before demo mode is turned on and state 10 is set.
                            if (archive.exists()) {
                                archive.delete();
                            }
                            File demoDir = demoDownloader.demoDir;
                            if (demoDir.exists() && demoDir.isDirectory()) {
                                FileUtils.deleteRecursively(demoDir);
                            }
                            AppPrefs.setDemoMode(true);
                            demoDownloader.setState(10);
                        }
                    } catch (Exception e) {
                        Log.e("DemoInstaller", String.valueOf(e));
                        demoDownloader.reset();
                        Context demoContext = demoDownloader.context;
                        ClearDataTask clearDataTask = new ClearDataTask(demoContext, 4);
                        AppDatabase.executor.execute(clearDataTask);
                        AppPrefs.setDemoMode(false);
                        demoDownloader.setState(12);
                    } finally {
                        demoDownloader.running = false;
                    }
                    return;
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns. The throw keyword here only lets the compiler treat this
            // branch as the end of run, and unchecked throwables pass through the same way.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so no cast takes place and the
        // original throwable leaves with its own stack trace.
        throw (T) thrown;
    }
}
