/*
 * Local backup is driven end to end through the Backup screen: each test resets the app
 * singletons, seeds rows and page files with storeData, presses the screen's buttons, types into
 * its dialogs and answers its picker requests with a file Uri in the cache dir. Exports are then
 * checked by opening the zip with zip4j, and restores by comparing a sorted snapshot of every row
 * taken before clearData with one taken after. A listener registered with countRuns counts phase
 * changes, so waitRuns can block until each restore attempt has ended. The order matters:
 * storeData before export, snapshot before clearData, countRuns before pickForRestore.
 */
package work.opale.mydocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.io.inputstream.ZipInputStream;
import net.lingala.zip4j.model.FileHeader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.backup.SyncManager;
import app.backup.export.AppData;
import app.backup.export.DriveDownloader;
import app.backup.export.SyncListener;
import app.backup.export.SyncTask;
import app.files.FileUtils;
import app.model.Category;
import app.model.Document;
import app.model.DocumentFile;
import app.model.Field;
import app.model.Meta;
import app.model.Task2;
import work.opale.mydocs.data.AppDatabase;

/** J22/J23: local backup to a zip (plain or with a password) and restore from it, on the Backup screen's local tab. */
@RunWith(RobolectricTestRunner.class)
public class LocalBackupJobsTest {
    private Application app;

    /**
     * Runs before each test, so the database, SyncManager and DriveDownloader are rebuilt against
     * this test's application instead of the previous one.
     */
    @Before
    public void freshSingletons() {
        // the app's singletons would otherwise keep the previous test's application
        AppDatabase.instance = null;
        SyncManager.instance = null;
        DriveDownloader.instance = null;
        app = RuntimeEnvironment.getApplication();
        // the system creates the manifest's providers at process start (Picasso's sets its context there)
        app.getContentResolver().acquireContentProviderClient("work.opale.mydocs.com.squareup.picasso").close();
    }

    /**
     * Room work goes through here; join makes the caller wait until the work has ended, so rows
     * written inside are visible right after, and an interrupt becomes a test failure.
     */
    private static void offMain(Runnable work) {
        Thread thread = new Thread(work);
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Parent dirs are made first because the documents and thumbnails dirs may not exist yet on a
     * fresh install.
     */
    private static void write(File file, String text) {
        try {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Two categories (one field each), three documents each with a page, a thumbnail, a field value and a task. */
    private void storeData() {
        AppDatabase db = AppDatabase.getDatabase(app);
        offMain(() -> {
            // Starting from empty tables keeps the snapshot row count at exactly 16 for the
            // restore tests.
            db.clearAllTables();
            long[] categories = new long[2];
            for (int i = 0; i < 2; i++) {
                Category category = new Category("Folder" + i, 1, 0xff00ff00, true);
                db.getCategoryDao().insertCategory(category);
                // The id read back from the inserted category links its field and the documents,
                // so the insert must come first.
                categories[i] = category.id;
                Field field = new Field("Number" + i);
                field.categoryId = category.id;
                db.getFieldDao().insertField(field);
            }
            for (int i = 0; i < 3; i++) {
                Document doc = new Document();
                doc.name = "Doc" + i;
                // With i % 2, Doc0 and Doc2 go to Folder0 and Doc1 goes to Folder1.
                doc.categoryId = categories[i % 2];
                doc.thumbnail = "thumb" + i + ".jpg";
                db.getDocumentDao().insertDocument(doc);
                // The thumbnail file is written under the name stored on the row, which is what
                // the zip's thumbnails entries and assertRestored look for.
                write(new File(FileUtils.getThumbnailsDir(app), doc.thumbnail), "thumbnail " + i);
                DocumentFile page = new DocumentFile();
                page.name = "page" + i + ".jpg";
                page.documentId = doc.id;
                write(new File(FileUtils.getDocumentsDir(app), page.name), "page " + i);
                db.getFileDao().insertFile(page);
                Meta meta = new Meta();
                // The value's name matches its category's field: Number0 for Doc0 and Doc2,
                // Number1 for Doc1.
                meta.name = "Number" + (i % 2);
                meta.value = "N-" + i;
                meta.documentId = doc.id;
                db.getMetaDao().insertMeta(meta);
                Task2 task = new Task2();
                task.content = "Renew " + i;
                task.documentId = doc.id;
                db.getTaskDao().insertTask(task);
            }
        });
    }

    /** Main → toolbar "Backup"; the local tab is the one shown first. */
    private BackupActivity openBackup() {
        MainActivity main = TestSupport.startMain();
        main.onOptionsItemSelected(main.optionsMenu.findItem(R.id.action_backup));
        return TestSupport.next(main, BackupActivity.class);
    }

    /** "Back up" → password dialog → confirm → the document picker answers with a file in the cache dir. */
    private File export(BackupActivity backup, String password) {
        // nanoTime keeps names distinct, since the wrong-password test may export several times in
        // a row.
        File zip = new File(app.getCacheDir(), "backup-" + System.nanoTime() + ".zip");
        Dialog progress = startExport(backup, password, zip);
        TextView status = progress.findViewById(2131362578);
        // The wait ends only when the progress dialog's text equals the success string; any other
        // final text would time out here.
        TestSupport.waitUntil("the export to end", () -> status.getText().toString().equals(app.getString(R.string.backup_success)));
        assertEquals(100, ((CircularProgressIndicator) progress.findViewById(2131362413)).getProgress());
        // The back-up button must be usable again once the export has finished.
        assertTrue(backup.binding.backButton.isEnabled());
        progress.findViewById(2131361980).performClick();
        assertFalse(progress.isShowing());
        return zip;
    }

    /** "Back up" → password dialog → confirm → the document picker answers with the given file; returns the progress dialog. */
    private Dialog startExport(BackupActivity backup, String password, File zip) {
        // Pressing it opens the password dialog; with a null password the checkbox is unticked for
        // a plain zip, otherwise the password is typed.
        backup.binding.backButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (password != null) {
            ((EditText) dialog.findViewById(2131362198)).setText(password);
        } else {
            ((CheckBox) dialog.findViewById(2131362097)).setChecked(false);
        }
        assertTrue(dialog.findViewById(2131362362).isEnabled());
        dialog.findViewById(2131362362).performClick();
        // Confirming must ask the system to create a document; the faked result then hands back
        // the chosen file as if the user had picked it.
        Intent create = shadowOf(backup).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        shadowOf(backup).receiveResult(create, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(zip)));
        // The latest dialog at this point is the progress dialog that the picker's result opened.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void backupToAPlaceThatCannotBeWrittenSaysItFailed() {
        // The "gone" folder is never created, so writing the zip there fails; the test waits for
        // the close button to appear, then expects the error string.
        Dialog progress = startExport(openBackup(), null, new File(app.getCacheDir(), "gone/backup.zip"));
        TestSupport.waitUntil("the export to end", () -> progress.findViewById(2131361980).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.error_backup), ((TextView) progress.findViewById(2131362578)).getText().toString());
    }

    /**
     * ZipCrypto tells a wrong password by one byte of an entry's header, so about one archive in a
     * hundred lets it through to the data, which then fails to inflate. Whether the first entry
     * refuses it at the header, as the restore's "Wrong password!" case needs.
     */
    private static boolean refusesAtHeader(File zip, String password) throws Exception {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip), password.toCharArray())) {
            in.getNextEntry();
            // Reaching the first entry means the password passed the header check, so this archive
            // cannot be used for the refusal case.
            return false;
        } catch (ZipException e) {
            // Any other ZipException, such as a failed inflate, counts as not refused at the
            // header.
            return "Wrong password!".equals(e.getMessage());
        }
    }

    private static List<String> entries(File zip) throws Exception {
        List<String> names = new ArrayList<>();
        // try-with-resources closes the archive after its header names have been read.
        try (ZipFile file = new ZipFile(zip)) {
            for (FileHeader header : file.getFileHeaders()) {
                names.add(header.getFileName());
            }
        }
        return names;
    }

    /** Clears the tables and the stored pages, as a new install would be. */
    private void clearData() {
        // Both the rows and the files are removed, so anything present afterwards must come from
        // the restore.
        offMain(() -> AppDatabase.getDatabase(app).clearAllTables());
        for (File dir : new File[]{FileUtils.getDocumentsDir(app), FileUtils.getThumbnailsDir(app)}) {
            for (File f : dir.listFiles()) {
                f.delete();
            }
        }
    }

    /** "Restore" → the content picker answers with the zip. */
    private void pickForRestore(BackupActivity backup, File zip) {
        // This button starts a restore and must request content, which is then answered with the
        // zip.
        backup.binding.nextButton.performClick();
        Intent pick = shadowOf(backup).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(backup).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(zip)));
    }

    private static SyncTask restoreTask(BackupActivity backup) {
        // The restore task is read from the manager's cache; the tests expect phase 1 after a good
        // restore and 3 after a wrong password.
        return (SyncTask) backup.backupManager.cache;
    }

    /** Counts the ends of sync runs, as the screen hears them. */
    private final AtomicInteger runsEnded = new AtomicInteger();

    private void countRuns(BackupActivity backup) {
        // Only onPhaseChanged counts; the counter is atomic because it is bumped by the callback
        // and read by the waiting test.
        backup.backupManager.addListener(new SyncListener() {
            public void onPrepared(SyncTask task, AppData appData) { }
            public void onFailed(int id, Exception ex) { }
            public void onCancelled() { }
            public void onPhaseChanged(int type, int phase) {
                runsEnded.incrementAndGet();
            }
            public void onSyncFinished() { }
            public void onStepFinished(int step) { }
            public void onProgress(int progress) { }
            public void onStepDone(int step) { }
        });
    }

    /**
     * Counts add up over the whole test, so waitRuns(2) waits for the second run after the first.
     */
    private void waitRuns(int runs) {
        TestSupport.waitUntil("restore run " + runs + " to end", () -> runsEnded.get() >= runs);
    }

    /** The stored rows the user's data is made of, one sorted line each (ids, links, values and dates). */
    private String snapshot() {
        // Ids, links and dates are included, so a restore that renumbered rows or reset dates
        // would not match.
        AppDatabase db = AppDatabase.getDatabase(app);
        List<String> rows = new ArrayList<>();
        offMain(() -> {
            for (Object o : db.getCategoryDao().loadCategories()) {
                Category c = (Category) o;
                rows.add("category " + c.id + " " + c.name + " " + c.icon + " " + c.color + " " + c.enabled + " " + c.addDate.getTime());
            }
            for (Object o : db.getDocumentDao().getAllDocuments()) {
                Document d = (Document) o;
                rows.add("document " + d.id + " " + d.name + " " + d.categoryId + " " + d.thumbnail + " " + d.creationDate.getTime());
            }
            for (DocumentFile f : db.getFileDao().getAllFiles()) {
                rows.add("page " + f.id + " " + f.name + " " + f.documentId + " " + f.addDate.getTime());
            }
            for (Object o : db.getFieldDao().getAllFields()) {
                Field f = (Field) o;
                rows.add("field " + f.id + " " + f.name + " " + f.categoryId + " " + f.order);
            }
            for (Object o : db.getMetaDao().getAllMetas()) {
                Meta m = (Meta) o;
                rows.add("value " + m.id + " " + m.name + "=" + m.value + " " + m.documentId);
            }
            for (Object o : db.getTaskDao().getAllTasks()) {
                Task2 t = (Task2) o;
                rows.add("task " + t.id + " " + t.content + " " + t.done + " " + t.documentId + " " + t.lastUpdateDate.getTime());
            }
        });
        // Sorting makes the comparison independent of the order the DAOs return rows in.
        java.util.Collections.sort(rows);
        return String.join("\n", rows);
    }

    /**
     * Apart from equal rows, a page's content and a thumbnail must be back on disk.
     */
    private void assertRestored(String before) throws Exception {
        assertEquals(before, snapshot());
        assertEquals("page 1", new String(Files.readAllBytes(new File(FileUtils.getDocumentsDir(app), "page1.jpg").toPath()), StandardCharsets.UTF_8));
        assertTrue(new File(FileUtils.getThumbnailsDir(app), "thumb2.jpg").exists());
    }

    // J22, also from About's "Backup" button.
    @Test
    public void localBackupWritesDataJsonDocumentsAndThumbnails() throws Exception {
        storeData();
        MainActivity main = TestSupport.startMain();
        main.onOptionsItemSelected(main.optionsMenu.findItem(R.id.action_about));
        AboutActivity about = TestSupport.next(main, AboutActivity.class);
        // About's button opens the same Backup screen that the toolbar item does.
        about.findViewById(R.id.btnWedge).performClick();
        File zip = export(TestSupport.next(about, BackupActivity.class), null);
        List<String> names = entries(zip);
        assertTrue(names.toString(), names.contains("data.json"));
        assertTrue(names.toString(), names.contains("documents/page0.jpg"));
        assertTrue(names.toString(), names.contains("thumbnails/thumb0.jpg"));
        // 7 entries are data.json plus three documents plus three thumbnails.
        assertEquals(names.toString(), 7, names.size());
        assertFalse(new ZipFile(zip).isEncrypted());
    }

    @Test
    public void backupWithPasswordOpensOnlyWithIt() throws Exception {
        storeData();
        File zip = export(openBackup(), "s3cret");
        assertTrue(new ZipFile(zip).isEncrypted());
        File out = new File(app.getCacheDir(), "out");
        // Extraction with the wrong password must throw WRONG_PASSWORD; the AssertionError below
        // runs only if it succeeded, and it is not caught by the ZipException handler.
        try (ZipFile wrong = new ZipFile(zip, "nope".toCharArray())) {
            wrong.extractFile("data.json", out.getPath());
            throw new AssertionError("opened with a wrong password");
        } catch (ZipException expected) {
            assertEquals(ZipException.Type.WRONG_PASSWORD, expected.getType());
        }
        try (ZipFile right = new ZipFile(zip, "s3cret".toCharArray())) {
            right.extractFile("data.json", out.getPath());
        }
        // The extracted data.json holds document names, so Doc1 must appear in it.
        assertTrue(new String(Files.readAllBytes(new File(out, "data.json").toPath()), StandardCharsets.UTF_8).contains("\"Doc1\""));
    }

    @Test
    public void restoreBringsBackEverythingAfterClearing() throws Exception {
        storeData();
        BackupActivity backup = openBackup();
        File zip = export(backup, null);
        String before = snapshot();
        // 16 rows are 2 categories, 3 documents, 3 pages, 2 fields, 3 values and 3 tasks.
        assertEquals(before, 16, before.split("\n").length);
        clearData();
        // Registered before the pick, so the first restore run is counted.
        countRuns(backup);
        pickForRestore(backup, zip);
        waitRuns(1);
        assertEquals(1, restoreTask(backup).phase);
        assertRestored(before);
    }

    @Test
    public void encryptedRestoreAsksForThePasswordAndRefusesAWrongOne() throws Exception {
        storeData();
        BackupActivity backup = openBackup();
        File zip = export(backup, "s3cret");
        // The export is redone until "nope" is refused at an entry header, the only way the
        // restore reports a wrong password.
        while (!refusesAtHeader(zip, "nope")) {
            zip = export(backup, "s3cret");
        }
        String before = snapshot();
        clearData();
        countRuns(backup);
        pickForRestore(backup, zip);
        waitRuns(1);
        // The first run ends on the encrypted zip by showing the password dialog.
        TestSupport.waitUntil("the password dialog", () -> backup.passwordDialog.isShowing());

        EditText password = backup.passwordDialog.findViewById(R.id.password_text);
        password.setText("nope");
        backup.passwordDialog.findViewById(R.id.positive_button).performClick();
        // A wrong password ends a second run in phase 3, keeps the dialog open and restores no
        // documents.
        waitRuns(2);
        assertEquals(3, restoreTask(backup).phase);
        assertTrue(backup.passwordDialog.isShowing());
        offMain(() -> assertEquals(0, AppDatabase.getDatabase(app).getDocumentDao().getAllDocuments().size()));

        password.setText("s3cret");
        backup.passwordDialog.findViewById(R.id.positive_button).performClick();
        // The right password ends a third run in phase 1, closes the dialog and brings everything
        // back.
        waitRuns(3);
        assertEquals(1, restoreTask(backup).phase);
        assertFalse(backup.passwordDialog.isShowing());
        assertRestored(before);
    }
}
