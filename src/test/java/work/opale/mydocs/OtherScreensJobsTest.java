package work.opale.mydocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.SwitchPreferenceCompat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Date;
import java.util.concurrent.Callable;

import app.files.AppPrefs;
import app.files.FileUtils;
import app.model.Document;
import app.settings.ui.SettingsFragment;
import work.opale.mydocs.data.AppDatabase;

/** Settings, About, Developer, Log and Demo screens (J28-J32). */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensJobsTest {
    private Process server;

    @Before
    public void freshDatabase() {
        // The Room singleton outlives the test's application; each test starts from a new database.
        AppDatabase.instance = null;
        // Manifest providers are not created by Robolectric: Picasso's (document thumbnails) as the system would.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "work.opale.mydocs.com.squareup.picasso");
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.destroy();
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    private static <T> T onDb(Callable<T> step) {
        try {
            return AppDatabase.executor.submit(step).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static int documentCount() {
        return onDb(() -> {
            try (android.database.Cursor c = AppDatabase.getDatabase(app()).getOpenHelper().getReadableDatabase()
                    .query("SELECT COUNT(*) FROM documents")) {
                c.moveToFirst();
                return c.getInt(0);
            }
        });
    }

    private static <T extends android.app.Activity> T openFromMenu(MainActivity main, int itemId, Class<T> type) {
        main.onOptionsItemSelected(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(itemId));
        return TestSupport.next(main, type);
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static boolean up(int port) {
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The demo replacement (stubs/demo-server) on a free loopback port, set as the app's demo address. */
    private void pointDemoAt(int port, boolean start) throws IOException {
        if (start) {
            server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                    "stubs/demo-server/DemoServer.java", String.valueOf(port)).redirectErrorStream(true)
                    .redirectOutput(new File(System.getProperty("java.io.tmpdir"), "demo-" + port + ".log")).start();
            TestSupport.waitUntil("the demo replacement", () -> up(port));
        }
        prefs().edit().putString("demo_download_url", "http://127.0.0.1:" + port + "/app/demo/").commit();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    // J28: Settings opens with its preferences; a changed value is stored and read back by the
    // screens that use it; the colour links open the colours screens with their type.
    @Test
    public void settingsStoreValuesReadBackAndOpenColours() {
        MainActivity main = TestSupport.startMain();
        SettingsActivity settings = openFromMenu(main, R.id.action_settings, SettingsActivity.class);
        SettingsFragment fragment = (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(2131362481);
        assertNotNull(fragment);

        SwitchPreferenceCompat animations = fragment.findPreference("animations");
        animations.performClick();
        assertTrue(prefs().getBoolean("animations", false));

        // The settings read as numbers offer numbers only: no typed text reaches their parsing.
        for (String key : new String[]{"grid_columns_count", "metas_max_lines", "images_quality", "images_max_resolution"}) {
            for (CharSequence value : ((ListPreference) fragment.findPreference(key)).getEntryValues()) {
                Integer.parseInt(value.toString());
            }
        }
        ListPreference imageSize = fragment.findPreference("images_max_resolution");
        imageSize.setValue("2000");
        // Read back where a cropped page is saved (CropActivity → FileUtils.saveBitmapToCache).
        File page = FileUtils.saveBitmapToCache(settings, Bitmap.createBitmap(4000, 1000, Bitmap.Config.ARGB_8888), "page.jpg", true);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(page.getPath(), size);
        assertEquals(2000, Math.max(size.outWidth, size.outHeight));

        EditTextPreference recent = fragment.findPreference("recent_documents_count");
        recent.setText("1");
        assertEquals(1, AppPrefs.getRecentDocumentsCount());
        for (String name : new String[]{"Passport", "Lease"}) {
            Document document = new Document();
            document.name = name;
            document.categoryId = 1;
            document.creationDate = new Date();
            document.lastUpdateDate = new Date();
            onDb(() -> AppDatabase.getDatabase(app()).getDocumentDao().insertDocument(document));
        }
        MainActivity home = TestSupport.startMain();
        TestSupport.waitUntil("recent documents", () -> documentCount() == 2 && home.adapter.items.size() == 1);

        fragment.findPreference("categories_colors").performClick();
        assertEquals(1, TestSupport.next(settings, ColorsEditActivity.class).getIntent().getIntExtra("type", 0));
        fragment.findPreference("marking_colors").performClick();
        assertEquals(2, TestSupport.next(settings, ColorsEditActivity.class).getIntent().getIntExtra("type", 0));
    }

    private static AboutActivity openAbout() {
        return openFromMenu(TestSupport.startMain(), R.id.action_about, AboutActivity.class);
    }

    // J29: About shows the version and the about text, the contact e-mail, the pro card only for
    // pro; ten taps on the version (not nine) open the developer screen.
    @Test
    public void aboutShowsVersionTextContactAndTenTapsOpenDeveloper() {
        AboutActivity about = openAbout();
        assertTrue(text(about.findViewById(R.id.textView2)).startsWith(about.getString(R.string.app_name) + " v1.0"));
        assertTrue(text(about.findViewById(R.id.textView1)).contains("keeps your documents"));
        assertEquals(View.GONE, about.findViewById(R.id.proCard).getVisibility());

        about.findViewById(R.id.btnAbout).performClick();
        Intent chooser = shadowOf(about).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertTrue(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0].contains("@"));

        View version = about.findViewById(R.id.textView2);
        for (int i = 0; i < 9; i++) {
            version.performClick();
        }
        assertNull(shadowOf(about).peekNextStartedActivity());
        version.performClick();
        TestSupport.next(about, DeveloperActivity.class);
    }

    // J30: the developer screen keeps its panel (and the pro switch in it) closed: no code opens
    // it, and neither the developer flag nor pro is set.
    @Test
    public void developerScreenStaysBehindItsGate() {
        AboutActivity about = openAbout();
        View version = about.findViewById(R.id.textView2);
        for (int i = 0; i < 10; i++) {
            version.performClick();
        }
        DeveloperActivity developer = TestSupport.next(about, DeveloperActivity.class);
        assertEquals(View.GONE, developer.binding.developerLayout.getVisibility());
        assertEquals(View.VISIBLE, developer.binding.nonDeveloperLayout.getVisibility());

        developer.binding.inputText.setText("1234");
        developer.binding.button.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, developer.binding.developerLayout.getVisibility());
        assertFalse(prefs().getBoolean("developer_mode", false));
        assertFalse(AppPrefs.isProVersion());
    }

    // J31: nothing in the tree starts LogActivity (activities.md: "LogActivity | none"); built
    // directly, it shows on its own layout what its log read returns. Here (no Android device)
    // that read is the logcat command, which this JVM cannot run: the screen shows its error.
    @Test
    public void logScreenShowsWhatItsLogReadReturns() {
        Log.i("OtherScreensJobsTest", "a line for the log screen");
        LogActivity log = Robolectric.buildActivity(LogActivity.class).setup().get();
        TextView logText = log.findViewById(2131362259);
        assertEquals("", logText.getText().toString());
        log.binding.first.performClick();
        assertTrue(logText.getText().toString(), logText.getText().toString().contains("logcat"));
    }

    // J32: the demo is downloaded from the local replacement with its progress shown, demo mode
    // holds the demo documents on the home screen, and the toolbar's exit leaves it: the demo data
    // cleared and the home screen restarted.
    @Test
    public void demoDownloadsEntersAndLeavesDemoMode() throws Exception {
        pointDemoAt(freePort(), true);
        MainActivity main = TestSupport.startMain();
        main.binding.iconView.performClick();
        DemoActivity demo = TestSupport.next(main, DemoActivity.class);
        demo.binding.startButton.performClick();
        TestSupport.waitUntil("the demo installed", () -> text(demo.binding.statusText).equals(demo.getString(R.string.demo_documents_installed)));
        assertEquals("100%", text(demo.binding.progressText));
        assertTrue(AppPrefs.isDemoMode());
        assertTrue(new File(FileUtils.getDocumentsDir(app()), "demo_11.png").isFile());

        demo.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(demo.isFinishing());
        MainActivity home = TestSupport.startMain();
        TestSupport.waitUntil("the demo documents at home", () -> home.adapter.items.size() == 3);
        View exit = home.findViewById(R.id.fab);
        assertEquals(View.VISIBLE, exit.getVisibility());

        exit.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil("home restarted", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(AppPrefs.isDemoMode());
        TestSupport.waitUntil("the demo data cleared", () -> documentCount() == 0);
        assertEquals(0, FileUtils.getDocumentsDir(app()).list().length);
    }

    // J32: with the replacement stopped the download fails with the code's message, demo mode
    // stays off and the start button is offered again.
    @Test
    public void demoDownloadFailsWithReplacementStopped() throws Exception {
        int port = freePort();
        pointDemoAt(port, true);
        server.destroy();
        TestSupport.waitUntil("the replacement stopped", () -> !up(port));
        MainActivity main = TestSupport.startMain();
        main.binding.iconView.performClick();
        DemoActivity demo = TestSupport.next(main, DemoActivity.class);
        demo.binding.startButton.performClick();
        TestSupport.waitUntil("the download failed", () -> text(demo.binding.statusText).equals(demo.getString(R.string.demo_download_error)));
        assertFalse(AppPrefs.isDemoMode());
        assertEquals(View.VISIBLE, demo.binding.startButton.getVisibility());
    }
}
