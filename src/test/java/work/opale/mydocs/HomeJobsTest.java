package work.opale.mydocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import app.model.Category;
import app.model.Document;
import work.opale.mydocs.data.AppDatabase;

/** Home screen, toolbar, shortcuts, review prompt, post-update work, remove ads, consent and banner (J1-J5, J33, J34). */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Before
    public void freshDatabase() {
        // The Room singleton outlives the test's application; each test starts from a new database.
        AppDatabase.instance = null;
        app().deleteDatabase("my_docs.db");
        AppDatabase.getDatabase(app());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    /** Runs a database step on the app's own executor (Room refuses the main thread). */
    private static <T> T onDb(Callable<T> step) {
        try {
            return AppDatabase.executor.submit(step).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static List<Category> storedCategories() {
        return onDb(() -> AppDatabase.getDatabase(app()).getCategoryDao().loadCategories());
    }

    private static long addDocument(String name, long categoryId) {
        Document document = new Document();
        document.name = name;
        document.categoryId = categoryId;
        document.creationDate = new Date();
        document.lastUpdateDate = new Date();
        return onDb(() -> AppDatabase.getDatabase(app()).getDocumentDao().insertDocument(document));
    }

    private static String openedScreen(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    // J1: first open creates the default categories; the strip shows them side by side with their
    // counters, the recent documents list shows a new document, and the main-category card its name.
    @Test
    public void homeShowsDefaultCategoriesCountersRecentDocumentsAndMainCategory() {
        MainActivity main = TestSupport.startMain();
        assertFalse("home restarted itself", main.isFinishing());
        List<Category> stored = storedCategories();
        assertEquals(14, stored.size());
        TestSupport.waitUntil("categories in the strip", () -> main.adapter2.items.size() > 1);
        RecyclerView strip = main.findViewById(2131361947);
        assertTrue("strip shows several categories, got " + strip.getChildCount(), strip.getChildCount() >= 3);

        Category first = main.adapter2.items.get(0);
        addDocument("Passport", first.id);
        TestSupport.waitUntil("recent document", () -> main.adapter.items.size() == 1);
        TestSupport.waitUntil("category counter", () -> "1".equals(
                ((TextView) strip.getChildAt(0).findViewById(R.id.tag_count)).getText().toString()));
        assertEquals("Passport", main.adapter.items.get(0).document.name);
        assertEquals(View.GONE, main.binding.emptyView.getVisibility());

        prefs().edit().putLong("main_screen_category_id", first.id).commit();
        MainActivity again = TestSupport.startMain();
        TestSupport.waitUntil("main-category card", () -> first.name.trim().equals(again.binding.titleText.getText().toString().trim()));
    }

    // J2: each toolbar menu item opens its screen; "new category" is offered on the category list.
    @Test
    public void toolbarMenuOpensEachScreen() {
        MainActivity main = TestSupport.startMain();
        int[] items = {R.id.action_settings, R.id.action_backup, R.id.action_about, R.id.action_security,
                R.id.action_remove_ads, R.id.action_reorder, R.id.action_add};
        Class<?>[] screens = {SettingsActivity.class, BackupActivity.class, AboutActivity.class, SecurityActivity.class,
                RemoveAdsActivity.class, ReorderActivity.class, DocumentAddActivity.class};
        for (int i = 0; i < items.length; i++) {
            assertTrue(main.optionsMenu.findItem(items[i]).isVisible());
            main.onOptionsItemSelected(main.optionsMenu.findItem(items[i]));
            TestSupport.next(main, screens[i].asSubclass(Activity.class));
        }
        main.onOptionsItemSelected(main.optionsMenu.findItem(R.id.action_category_edit));
        CategoryListActivity list = TestSupport.next(main, CategoryListActivity.class);
        assertTrue(list.optionsMenu.findItem(R.id.action_category_add).isVisible());
        list.onOptionsItemSelected(list.optionsMenu.findItem(R.id.action_category_add));
        TestSupport.next(list, CategoryAddActivity.class);
    }

    // J2: the search box opens the search screen with the query; the list type is stored and
    // restarts the home screen; exit closes the app.
    @Test
    public void toolbarSearchListTypeAndExit() {
        MainActivity main = TestSupport.startMain();
        Menu menu = main.optionsMenu;
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery(" passport ", true);
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(DocumentSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("passport", search.getStringExtra("query"));

        MainActivity home = TestSupport.startMain();
        home.onOptionsItemSelected(home.optionsMenu.findItem(R.id.action_list_type_list));
        assertEquals(2, prefs().getInt("list_type", 0));
        TestSupport.waitUntil("home restarted", home::isFinishing);
        assertEquals(MainActivity.class.getName(), openedScreen(home));
        MainActivity restarted = TestSupport.startMain();
        assertTrue(restarted.optionsMenu.findItem(R.id.action_list_type_list).isChecked());

        restarted.onOptionsItemSelected(restarted.optionsMenu.findItem(R.id.action_exit));
        assertTrue(restarted.isFinishing());
    }

    // J2: night mode is stored and applied (the screen is recreated in the night theme).
    @Test
    public void toolbarNightModeIsStoredAndApplied() throws Exception {
        MainActivity main = TestSupport.startMain();
        assertFalse(main.optionsMenu.findItem(R.id.action_night_mode).isChecked());
        main.onOptionsItemSelected(main.optionsMenu.findItem(R.id.action_night_mode));
        assertTrue(prefs().getBoolean("night_mode", false));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(main.optionsMenu.findItem(R.id.action_night_mode).isChecked());
        // The day default is put back without recreating: AppCompat keeps it (and its screens) across tests.
        java.lang.reflect.Field mode = AppCompatDelegate.class.getDeclaredField("sDefaultNightMode");
        mode.setAccessible(true);
        mode.setInt(null, AppCompatDelegate.MODE_NIGHT_NO);
    }

    // J3: the home shortcuts open bookmarks, the document lists, add document, backup and demo.
    @Test
    public void homeShortcutsOpenTheirScreens() {
        MainActivity main = TestSupport.startMain();
        View[] views = {main.binding.detailText, main.binding.dateText, main.binding.summaryText,
                main.binding.actionView, main.binding.labelText, main.binding.iconView};
        Class<?>[] screens = {BookmarkActivity.class, DocumentListActivity.class, DocumentListActivity.class,
                DocumentAddActivity.class, BackupActivity.class, DemoActivity.class};
        for (int i = 0; i < views.length; i++) {
            assertEquals("shortcut " + i, View.VISIBLE, views[i].getVisibility());
            assertTrue(views[i].performClick());
            TestSupport.next(main, screens[i].asSubclass(Activity.class));
        }
    }

    // J4: the seventh open shows the review prompt; "rate" asks the Play review library, resets the
    // count, and the app goes on.
    @Test
    public void seventhOpenShowsReviewPromptThatAsksTheReviewLibrary() {
        prefs().edit().putInt("open_count", 6).commit();
        MainActivity main = TestSupport.startMain();
        assertEquals(7, prefs().getInt("open_count", 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof AlertDialog && dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil("prompt closed", () -> !dialog.isShowing());
        assertEquals(0, prefs().getInt("open_count", -1));
        assertFalse(main.isFinishing());
        assertTrue(main.binding.detailText.performClick());
        assertEquals(BookmarkActivity.class.getName(), openedScreen(main));
    }

    // J4 rules: opens before the seventh only count; "not now" stops the prompt for good; an eighth
    // open (prompt left without answer) starts the count again.
    @Test
    public void reviewPromptCountingRules() {
        prefs().edit().putInt("open_count", 5).commit();
        TestSupport.startMain();
        assertEquals(6, prefs().getInt("open_count", 0));
        assertNull(ShadowDialog.getLatestDialog());

        TestSupport.startMain();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(prefs().getBoolean("already_asked_for_review", false));
        prefs().edit().putInt("open_count", 6).commit();
        ShadowDialog.reset();
        TestSupport.startMain();
        assertEquals(6, prefs().getInt("open_count", 0));
        assertNull(ShadowDialog.getLatestDialog());

        prefs().edit().putBoolean("already_asked_for_review", false).putInt("open_count", 7).commit();
        TestSupport.startMain();
        assertEquals(0, prefs().getInt("open_count", -1));
        assertNull(ShadowDialog.getLatestDialog());
    }

    // J5: a version change runs the one-time maintenance (it clears the temporary folder) and stores
    // the installed version; the pro check on resume finds no purchase, so pro stays off.
    @Test
    public void versionChangeRunsMaintenanceOnceAndProCheckFindsNoPurchase() throws Exception {
        File leftover = new File(app().getFilesDir(), "temp/leftover.tmp");
        assertTrue(leftover.getParentFile().mkdirs() || leftover.getParentFile().isDirectory());
        assertTrue(leftover.createNewFile());
        MainActivity main = TestSupport.startMain();
        int versionCode = app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionCode;
        assertEquals(versionCode, prefs().getInt("installed_version_code", 0));
        TestSupport.waitUntil("maintenance", () -> !leftover.exists());
        assertFalse(prefs().getBoolean("pro_version", false));
        assertTrue(main.optionsMenu.findItem(R.id.action_remove_ads).isVisible());
    }

    // J33: the remove-ads screen opens; billing finds no store, so nothing is reported bought and the
    // purchase button stays.
    @Test
    public void removeAdsScreenKeepsThePurchaseButtonForAnUnpaidUser() {
        MainActivity main = TestSupport.startMain();
        main.onOptionsItemSelected(main.optionsMenu.findItem(R.id.action_remove_ads));
        RemoveAdsActivity removeAds = TestSupport.next(main, RemoveAdsActivity.class);
        assertNotNull(removeAds.billingClient);
        assertEquals(View.VISIBLE, removeAds.viewBinding.buyButton.getVisibility());
        assertEquals(View.GONE, removeAds.viewBinding.purchasedText.getVisibility());
        assertFalse(prefs().getBoolean("pro_version", false));
    }

    // J34: after the consent step the banner frame of an unpaid user is filled by the ad view.
    @Test
    public void consentThenBannerFillsTheFrame() {
        addDocument("Passport", 0);
        MainActivity main = TestSupport.startMain();
        TestSupport.waitUntil("banner", () -> main.binding.frame.getChildCount() == 1);
        assertTrue(main.binding.frame.getChildAt(0) instanceof AdView);
    }

    // J33: only this test makes billing report an owned purchase; the pro check on resume turns pro
    // on, and the banner and the remove-ads item go.
    @Test
    public void purchaseReportedByBillingTurnsProOnAndRemovesTheBanner() {
        servePlayBilling("{\"productId\":\"remove_ads\",\"purchaseState\":0,\"purchaseToken\":\"test-token\",\"acknowledged\":true}");
        addDocument("Passport", 0);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TestSupport.waitUntil("pro on", () -> prefs().getBoolean("pro_version", false));
        TestSupport.waitUntil("banner", () -> main.adView != null);
        FrameLayout frame = main.binding.frame;
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(0, frame.getChildCount());
        assertNull(main.adView);
        assertFalse(main.optionsMenu.findItem(R.id.action_remove_ads).isVisible());
    }

    /**
     * Test-only Play Store: the billing client's service lookup finds it, and its binder answers
     * the billing calls, reporting the given owned in-app purchase.
     */
    private static void servePlayBilling(String purchaseJson) {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "com.android.vending.billing.InAppBillingService";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(bind, info);
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name), new PlayBillingBinder(purchaseJson));
    }

    /** Transaction 1 / 10: billing supported (int 0); 11: owned purchases (bundle); others: OK bundles. */
    private static final class PlayBillingBinder extends Binder {
        private final String purchaseJson;

        PlayBillingBinder(String purchaseJson) {
            this.purchaseJson = purchaseJson;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            reply.writeNoException();
            if (code == 1 || code == 5 || code == 10) {
                reply.writeInt(0);
                return true;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 0);
            if (code == 11) {
                bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(Collections.singletonList("remove_ads")));
                bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(Collections.singletonList(purchaseJson)));
                bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(Collections.singletonList("")));
            }
            reply.writeInt(1);
            bundle.writeToParcel(reply, 0);
            return true;
        }
    }
}
