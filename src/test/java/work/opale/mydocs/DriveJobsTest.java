/*
 * Runs the backup screen's Drive sync, download, usage, delete and auto-sync against a local Drive
 * replacement. The replacement runs as a separate Java process, started for each test on a free
 * port with its own temp folder. The app is pointed at it through the "drive_url" preference, and
 * its static singletons are reset so each test starts as a fresh app. Tests sign in through the
 * screen, insert documents straight through the database executor, and run the services the screen
 * starts by hand, because Robolectric only records them. Results are read from the server's
 * folder, where each file is a <id>.properties metadata file plus <id>.bin content.
 */
package work.opale.mydocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import org.robolectric.RuntimeEnvironment;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.Properties;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.function.BooleanSupplier;

import app.backup.export.DriveDownloader;
import app.backup.export.SyncTask;
import app.files.AppPrefs;
import app.files.FileUtils;
import app.model.Document;
import work.opale.mydocs.data.AppDatabase;
import work.opale.mydocs.sync.DriveExportService;
import work.opale.mydocs.sync.SyncService;

/** J24/J25: Drive backup and auto-sync against the local Drive replacement (stubs/drive-server). */
@RunWith(RobolectricTestRunner.class)
public class DriveJobsTest {
    private Process server;
    private File driveDir;
    private int port;

    @Before
    public void startDrive() throws Exception {
        // The app's singletons outlive a test in Robolectric's sandbox: each test starts as a fresh app.
        app.backup.SyncManager.instance = null;
        app.backup.export.DriveSyncManager.instance = null;
        DriveDownloader.instance = null;
        AppDatabase.instance = null;
        driveDir = Files.createTempDirectory("drive").toFile();
        // Port 0 makes the system pick a free port; the socket is closed at once so the server
        // process can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The same JVM as the tests runs the server's single source file, with the port and folder
        // as arguments; its output goes to drive-<port>.log beside the folder.
        server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/drive-server/DriveServer.java", String.valueOf(port), driveDir.getPath())
                .redirectErrorStream(true).redirectOutput(new File(driveDir.getParentFile(), "drive-" + port + ".log")).start();
        // The server is up once a TCP connection to the port succeeds.
        TestSupport.waitUntil("the Drive replacement", this::serverUp);
        Application app = RuntimeEnvironment.getApplication();
        // Manifest providers are not created by Robolectric: Picasso's (account photo) as the system would.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "work.opale.mydocs.com.squareup.picasso");
        // commit writes synchronously, so the URL is set before any screen reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("drive_url", "http://127.0.0.1:" + port).commit();
    }

    @After
    public void stopDrive() {
        // Tests that stop the server early call destroy again here.
        server.destroy();
    }

    private boolean serverUp() {
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Main → toolbar "Backup" → Drive tab → sign in with the stand-in account. */
    private BackupActivity openBackupSignedIn() {
        MainActivity main = TestSupport.startMain();
        main.onOptionsItemSelected(((androidx.appcompat.widget.Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_backup));
        BackupActivity backup = TestSupport.next(main, BackupActivity.class);
        // Tab 1 is the Drive tab.
        backup.binding.infoTabs.getTabAt(1).select();
        backup.binding.googleSignInButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(2131361981).performClick();
        ShadowLooper.idleMainLooper();
        Intent signIn = shadowOf(backup).getNextStartedActivityForResult().intent;
        // The sign-in activity's result is fed back as RESULT_OK with an empty intent, which
        // completes the sign-in.
        shadowOf(backup).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        ShadowLooper.idleMainLooper();
        return backup;
    }

    private long addDocument(String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Document doc = new Document();
        doc.name = name;
        doc.creationDate = new Date();
        doc.lastUpdateDate = new Date();
        doc.categoryId = 1;
        // insertDocument runs on the executor and its returned id is passed back through get().
        return AppDatabase.executor.submit(() -> AppDatabase.getDatabase(app).getDocumentDao().insertDocument(doc)).get();
    }

    /** Backup screen "sync now" → confirm → the SyncService the dialog starts, run as the system would. */
    private void syncNow(BackupActivity backup) {
        backup.binding.editButton.performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent service = nextStartedService();
        assertNotNull(service);
        // The confirm dialog only asks for the service; building it and calling startCommand with
        // flags 0 and startId 1 runs it as the system would.
        Robolectric.buildService(SyncService.class, service).create().startCommand(0, 1);
    }

    /**
     * The next service the app started. The screen asks the last sync's service to stop a second
     * after that sync ended: a request still queued goes to that service and is skipped here.
     */
    private static Intent nextStartedService() {
        Intent service = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        // Only one stop request is skipped; a second one would be returned as is.
        if (service != null && "ACTION_STOP_SYNC_SERVICE".equals(service.getAction())) {
            service = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        return service;
    }

    /** The replacement's file named so (metadata in <id>.properties, content in <id>.bin), or null. */
    private File driveFile(String name) {
        File[] files = driveDir.listFiles((d, n) -> n.endsWith(".properties"));
        for (File f : files) {
            Properties p = new Properties();
            try (FileInputStream in = new FileInputStream(f)) {
                p.load(in);
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            if (name.equals(p.getProperty("name"))) {
                // The match is on the "name" property; the content sits in the .bin file with the
                // same id.
                return new File(driveDir, f.getName().replace(".properties", ".bin"));
            }
        }
        return null;
    }

    private static SyncTask driveTask(BackupActivity backup) {
        // The screen keeps the sync task in backupManager.database; it is null until a sync has
        // started.
        return (SyncTask) backup.backupManager.database;
    }

    /** A sync runs on its own thread (and the Drive replacement in its own process): allows it 30 s. */
    private static void waitLong(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // After the polling loop, the same condition goes through TestSupport.waitUntil with its
        // label.
        TestSupport.waitUntil(what, condition);
    }

    private void syncAndWait(BackupActivity backup) {
        syncNow(backup);
        // The tests take restartRequested on the task as the end of a sync.
        waitLong("the sync to end", () -> driveTask(backup) != null && driveTask(backup).restartRequested);
    }

    private long addDocumentWithFile(String name, String fileName) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long id = addDocument(name);
        File documents = FileUtils.getDocumentsDir(app);
        documents.mkdirs();
        Files.write(new File(documents, fileName).toPath(), ("scan of " + name).getBytes(StandardCharsets.UTF_8));
        // The page row goes straight into the files table with order 0, so the sync finds a
        // document page whose content, "scan of <name>", can be checked byte for byte after
        // upload.
        AppDatabase.executor.submit(() -> AppDatabase.getDatabase(app).getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO files (name, document_id, add_date, last_update_date, `order`) VALUES (?, ?, ?, ?, 0)",
                new Object[]{fileName, id, System.currentTimeMillis(), System.currentTimeMillis()})).get();
        return id;
    }

    private String documentName(long id) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return AppDatabase.executor.submit(() -> {
            try (android.database.Cursor c = AppDatabase.getDatabase(app).getOpenHelper().getReadableDatabase()
                    .query("SELECT name FROM documents WHERE id = ?", new Object[]{id})) {
                // null when no document has the id.
                return c.moveToFirst() ? c.getString(0) : null;
            }
        }).get();
    }

    @Test
    public void signInAndFirstSyncUploadsDataAndDocuments() throws Exception {
        BackupActivity backup = openBackupSignedIn();
        assertEquals(View.VISIBLE, backup.binding.buttonRow.getVisibility());
        // After sign-in the screen shows the account's email, which GoogleSignIn.DEFAULT_EMAIL
        // gives in this environment.
        assertEquals(GoogleSignIn.DEFAULT_EMAIL, backup.binding.hintText.getText().toString());
        addDocumentWithFile("Passport", "passport.jpg");
        syncAndWait(backup);
        // Phase 1 follows a successful sync; the failure test below expects 3.
        assertEquals(1, driveTask(backup).phase);
        TestSupport.waitUntil("the status: completed", () -> "Completed".equals(backup.binding.countText.getText().toString()));
        String data = new String(Files.readAllBytes(driveFile("data.json").toPath()), StandardCharsets.UTF_8);
        assertTrue(data, data.contains("\"Passport\""));
        assertEquals("scan of Passport", new String(Files.readAllBytes(driveFile("passport.jpg").toPath()), StandardCharsets.UTF_8));
        // Once a sync is done, the status text no longer says never_synced.
        assertTrue(backup.binding.bioText.getText().toString(), !backup.binding.bioText.getText().toString().contains(backup.getString(R.string.never_synced)));
    }

    @Test
    public void laterSyncsCarryChangesBothWays() throws Exception {
        BackupActivity backup = openBackupSignedIn();
        long passport = addDocument("Passport");
        syncAndWait(backup);
        // The app adds a document; a second device renames the first one in data.json.
        addDocumentWithFile("Visa", "visa.jpg");
        File dataFile = driveFile("data.json");
        JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        JSONArray documents = data.getJSONArray("documents");
        for (int i = 0; i < documents.length(); i++) {
            JSONObject doc = documents.getJSONObject(i);
            if (doc.getLong("id") == passport) {
                // The rename adds 60000 ms (one minute) to lastUpdateDate, so the server's copy is
                // newer than the local row and the next sync takes it.
                doc.put("name", "Passport (renewed)").put("lastUpdateDate", doc.getLong("lastUpdateDate") + 60000);
            }
        }
        Files.write(dataFile.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));

        syncAndWait(backup);
        assertEquals(1, driveTask(backup).phase);
        // The second sync must bring the rename into the local database and upload the new Visa
        // document and its page.
        assertEquals("Passport (renewed)", documentName(passport));
        String uploaded = new String(Files.readAllBytes(driveFile("data.json").toPath()), StandardCharsets.UTF_8);
        assertTrue(uploaded, uploaded.contains("\"Visa\"") && uploaded.contains("Passport (renewed)"));
        assertNotNull(driveFile("visa.jpg"));
    }

    @Test
    public void downloadWritesZipOfTheDriveBackup() throws Exception {
        BackupActivity backup = openBackupSignedIn();
        addDocumentWithFile("Passport", "passport.jpg");
        syncAndWait(backup);
        backup.binding.deleteButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Downloading asks for a target file through ACTION_CREATE_DOCUMENT; the test answers with
        // a file URI for drive-<port>.zip.
        Intent pick = shadowOf(backup).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, pick.getAction());
        File zip = new File(driveDir.getParentFile(), "drive-" + port + ".zip");
        shadowOf(backup).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(zip)));
        ShadowLooper.idleMainLooper();
        android.app.Dialog password = ShadowDialog.getLatestDialog();
        android.widget.CheckBox encrypt = password.findViewById(2131362097);
        if (encrypt.isChecked()) {
            // Unchecking the box, if it is checked, exports without a password, so the zip can be
            // opened directly.
            encrypt.performClick(); // no password
        }
        password.findViewById(2131362362).performClick();
        ShadowLooper.idleMainLooper();
        Intent service = nextStartedService();
        assertEquals(DriveExportService.class.getName(), service.getComponent().getClassName());
        // The export service is also only recorded when started, so it is built and run here.
        Robolectric.buildService(DriveExportService.class, service).create().startCommand(0, 1);
        waitLong("the download to end", () -> backup.backupService.finished);
        java.util.List<String> entries = new java.util.ArrayList<>();
        try (java.util.zip.ZipFile z = new java.util.zip.ZipFile(zip)) {
            z.stream().forEach(e -> entries.add(e.getName()));
        }
        // The archive keeps page files under documents/ next to data.json.
        assertTrue(entries.toString(), entries.contains("data.json") && entries.contains("documents/passport.jpg"));
    }

    @Test
    public void usageShowsAndDeleteAllEmptiesTheFolder() throws Exception {
        BackupActivity backup = openBackupSignedIn();
        addDocumentWithFile("Passport", "passport.jpg");
        syncAndWait(backup);
        backup.binding.cancelButton.performClick();
        AlertDialog usage = (AlertDialog) ShadowDialog.getLatestDialog();
        String before = shadowOf(usage).getMessage().toString();
        // The usage dialog shows a placeholder message first and replaces it once the size
        // arrives.
        waitLong("the usage", () -> !shadowOf(usage).getMessage().toString().equals(before));
        // The message must hold a digit followed later by B, as in "12 KB".
        assertTrue(shadowOf(usage).getMessage().toString(), shadowOf(usage).getMessage().toString().matches(".*\\d.*B.*"));
        usage.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming deletes everything in the Drive folder, so no .properties file is left.
        waitLong("the Drive folder to be empty", () -> driveDir.listFiles((d, n) -> n.endsWith(".properties")).length == 0);
    }

    @Test
    public void deleteAllWithTheReplacementStoppedIsNotShownDone() throws Exception {
        BackupActivity backup = openBackupSignedIn();
        backup.binding.cancelButton.performClick();
        AlertDialog usage = (AlertDialog) ShadowDialog.getLatestDialog();
        server.destroy();
        // waitFor makes sure the process has exited before the delete starts.
        server.waitFor();
        usage.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        waitLong("the delete to end", () -> progress.findViewById(2131361980).getVisibility() == View.VISIBLE);
        // With the server gone, progress stays at 0 when the dialog shows it has ended.
        assertEquals(0, ((com.google.android.material.progressindicator.CircularProgressIndicator) progress.findViewById(2131362413)).getProgress());
    }

    @Test
    public void signOutForgetsTheAccount() throws Exception {
        BackupActivity backup = openBackupSignedIn();
        backup.binding.addButton.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(GoogleSignIn.getLastSignedInAccount(backup));
        // Signing out forgets the account, closes the screen and shows msg_logout.
        assertTrue(backup.isFinishing());
        assertEquals(backup.getString(R.string.msg_logout), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void autoSyncRunsAtTheChosenIntervalWithoutATap() throws Exception {
        BackupActivity backup = openBackupSignedIn();
        assertNotNull(((NotificationManager) backup.getSystemService(NotificationManager.class)).getNotificationChannel("MyDocs-Channel"));
        // The device is on Wi-Fi with internet (the loop skips mobile data unless allowed).
        ConnectivityManager cm = backup.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // The active network reports Wi-Fi with internet, so the auto-sync loop does not skip the
        // sync.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        addDocument("Passport");
        backup.binding.syncSwitch.performClick();
        // Spinner position 2 stores 600000 ms, ten minutes, as auto_sync_interval.
        backup.binding.sortSpinner.setSelection(2); // every 10 minutes
        ShadowLooper.idleMainLooper();
        assertEquals(600000, AppPrefs.prefs.getInt("auto_sync_interval", 0));
        // No sync is started by a tap here: the test waits for data.json on the server and a
        // stored last_sync_date.
        waitLong("an automatic sync", () -> driveFile("data.json") != null && AppPrefs.prefs.contains("last_sync_date"));
        assertTrue(new String(Files.readAllBytes(driveFile("data.json").toPath()), StandardCharsets.UTF_8).contains("\"Passport\""));
    }

    @Test
    public void syncWithTheReplacementStoppedShowsTheFailure() throws Exception {
        BackupActivity backup = openBackupSignedIn();
        server.destroy();
        server.waitFor();
        syncAndWait(backup);
        // With the server stopped the task ends in phase 3, and the status shows
        // backup_upload_failed.
        assertEquals(3, driveTask(backup).phase);
        assertEquals(View.VISIBLE, backup.binding.countText.getVisibility());
        assertEquals(backup.getString(R.string.backup_upload_failed), backup.binding.countText.getText().toString());
    }
}
