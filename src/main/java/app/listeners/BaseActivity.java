/*
 * Shared base for the app's screens, holding the setup each one repeats. onCreate applies the
 * stored night mode before super.onCreate, registers a screen on/off receiver, joins the default
 * SyncManager through an AdStateListener and, for installs that are neither demo nor pro, starts
 * the consent check that may initialise ads; onDestroy undoes the receiver and listener. One menu
 * resource is inflated for every screen and trimmed by instanceof checks on the concrete subclass,
 * while onOptionsItemSelected routes the same ids to screens or preferences. onPause and onResume
 * bracket PIN locking, the secure-window flag, DriveSyncManager registration and the banner's
 * pause, resume or removal.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.maltaisn.icondialog.data.Icon;
import com.maltaisn.icondialog.pack.IconPack;

import app.backup.SyncManager;
import app.backup.export.DriveSyncManager;
import app.backup.export.SyncTask;
import app.files.AppPrefs;
import app.files.ConsentDismissListener;
import app.files.ScreenStateReceiver;
import app.menu.MenuHelper;
import app.ui.BackPressCallback;

import work.opale.mydocs.AboutActivity;
import work.opale.mydocs.BackupActivity;
import work.opale.mydocs.BookmarkActivity;
import work.opale.mydocs.CategoryAddActivity;
import work.opale.mydocs.CategoryEditActivity;
import work.opale.mydocs.CategoryListActivity;
import work.opale.mydocs.ColorsEditActivity;
import work.opale.mydocs.CropActivity;
import work.opale.mydocs.DemoActivity;
import work.opale.mydocs.DeveloperActivity;
import work.opale.mydocs.DocumentAddActivity;
import work.opale.mydocs.DocumentEditActivity;
import work.opale.mydocs.DocumentListActivity;
import work.opale.mydocs.DocumentSearchActivity;
import work.opale.mydocs.DocumentViewerActivity;
import work.opale.mydocs.MainActivity;
import work.opale.mydocs.R;
import work.opale.mydocs.RemoveAdsActivity;
import work.opale.mydocs.ReorderActivity;
import work.opale.mydocs.SecurityActivity;
import work.opale.mydocs.SettingsActivity;
import work.opale.mydocs.UnlockActivity;
import work.opale.mydocs.util.App;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Static so the ad listener can rebuild the same kind of request. With true, the request
     * carries an AdMob network-extras bundle with "collapsible" set to "bottom". With false, it is
     * a plain request with no extras.
     */
    public static AdRequest buildAdRequest(boolean showCollapsibleBanner) {
        AdRequest.Builder adBuilder;
        if (showCollapsibleBanner) {
            Bundle adMobExtras = new Bundle();
            // AdMob reads this extra as a request for a collapsible banner anchored at the bottom
            // edge.
            adMobExtras.putString("collapsible", "bottom");
            adBuilder = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, adMobExtras);
        } else {
            adBuilder = new AdRequest.Builder();
        }
        return adBuilder.build();
    }

    /**
     * Looked up lazily in onStart from R.id.fab, and shown only in demo mode. It stays null on
     * layouts without that view.
     */
    public Button actionButton;
    /**
     * Null until a banner is created. onResume destroys it and sets it back to null once the app
     * is pro, so every use must check for null.
     */
    public AdView adView;
    /**
     * Copy of the stored night-mode preference. It is read in onCreate, flipped by the menu
     * toggle, and used to pick toolbar and icon tints.
     */
    public boolean nightMode;
    /**
     * Kept so onResume can update the remove-ads item after a purchase made on another screen.
     */
    public Menu optionsMenu;
    /**
     * Registered in onCreate. onDestroy unregisters it and sets it to null, so the receiver is
     * never unregistered twice.
     */
    public ScreenStateReceiver screenReceiver;
    /**
     * Added to eventManager's listeners in onCreate and removed in onDestroy, so a destroyed
     * activity is not left in that list.
     */
    public AdStateListener updateListener;
    /**
     * White SRC_IN filter that loadIconDrawable applies to icon-pack drawables, so each icon is
     * drawn in solid white whatever its own colours are.
     */
    public PorterDuffColorFilter tintFilter;
    /**
     * Found only in setupToolbar. onResume shows it only while a paused SyncTask exists.
     */
    public ProgressBar progressBar;
    public SyncManager eventManager;

    /**
     * Must run after the subclass sets its layout, since it finds the toolbar by id. When the
     * layout has no R.id.toolbar, nothing happens and progressBar stays null, which later null
     * checks allow for.
     */
    public final void setupToolbar() {
        boolean isMainActivity;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {

            isMainActivity = this instanceof MainActivity;
            if (!isMainActivity) {
                // Every screen except the main one gets a back arrow, with no extra gap between
                // the arrow and the title.
                toolbar.setContentInsetStartWithNavigation(0);
                toolbar.setNavigationIcon(AppCompatResources.getDrawable(this, R.drawable.ic_arrow_back));
            }

            // The document viewer always gets a white navigation icon. In day mode it also gets
            // its own toolbar colour and a white title and overflow icon; in night mode the
            // theme's colours are kept.
            if (this instanceof DocumentViewerActivity) {
                if (toolbar.getNavigationIcon() != null) {
                    // -1 as an ARGB int is 0xFFFFFFFF, opaque white. The same value is used for
                    // the title and the menu icons below.
                    toolbar.getNavigationIcon().setTint(-1);
                }
                if (!nightMode) {
                    toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.viewer_toolbar_bg));
                    toolbar.setTitleTextColor(-1);
                    if (toolbar.getOverflowIcon() != null) {
                        toolbar.getOverflowIcon().setTint(-1);
                    }
                }
            } else if (toolbar.getOverflowIcon() != null) {
                // On other screens, the overflow icon is tinted from the theme attribute at index
                // 24 of AttrIds.attrIdsSecond, falling back to gray when the theme does not set
                // it. The TypedArray is recycled right after, because obtained arrays are pooled.
                TypedArray styledAttributes = getTheme().obtainStyledAttributes(AttrIds.attrIdsSecond);
                toolbar.getOverflowIcon().setTint(styledAttributes.getColor(24, Color.GRAY));
                styledAttributes.recycle();
            }
            // Installs the toolbar as the support action bar.
            setSupportActionBar(toolbar);
            // The progress bar is looked up only in this method, so screens that never call
            // setupToolbar have no bar to update in onResume.
            progressBar = (ProgressBar) findViewById(R.id.progressBar);
            // ToolbarClickListener kind 0 handles navigation clicks. The same class with kind 1
            // handles the floating button in onStart.
            toolbar.setNavigationOnClickListener(new ToolbarClickListener(this, 0));
        }
    }

    /**
     * Order matters here. The night mode is set before super.onCreate so the activity is created
     * with the matching theme, and the receiver, SyncManager listener and back callback registered
     * here are released in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView();

        // 2: night theme, 1: day theme
        nightMode = AppPrefs.isNightMode();
        // setDefaultNightMode applies to the whole app, not only this activity. For example, a
        // stored true gives MODE_NIGHT_YES for every screen opened afterwards.
        if (nightMode) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        super.onCreate(savedInstanceState);

        // The receiver gets both screen-on and screen-off broadcasts. It must be unregistered in
        // onDestroy, which is why the reference is kept in a field.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        screenReceiver = new ScreenStateReceiver();
        registerReceiver(screenReceiver, filter);
        tintFilter = new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        eventManager = SyncManager.getDefault(this);
        updateListener = new AdStateListener(this);
        eventManager.addListener(updateListener);

        // The callback is tied to this activity's lifecycle, so the dispatcher removes it when the
        // activity is destroyed. It is created enabled (true) with kind 2.
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, true, 2));

        // Demo and pro installs skip consent entirely, so for them ads are never initialised from
        // here.
        if (!AppPrefs.isDemoMode() && !AppPrefs.isProVersion()) {
            App appContext = (App) getApplication();
            ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
            // The consent information is stored on the App object, so the dismiss listener and
            // other code reach the same instance.
            appContext.consentInformation = UserMessagingPlatform.getConsentInformation(appContext);
            // The update finishes asynchronously. On success, the consent form is shown only if
            // required, with ConsentDismissListener receiving the dismissal. Any FormError is
            // ignored.
            appContext.consentInformation.requestConsentInfoUpdate(
                    this,
                    params,
                    () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, new ConsentDismissListener(appContext)),
                    (FormError formError) -> { }
            );
            // This is read right after the request is sent, so it reflects consent already stored
            // from earlier sessions rather than the update that is still running.
            if (appContext.consentInformation.canRequestAds()) {
                appContext.initializeAds();
            }
        }
    }

    /**
     * Every screen inflates the same R.menu.main. Items are first set to a common state, then a
     * single instanceof chain adjusts them for the concrete subclass, and finally the list-type
     * check mark and search listener are set. Each MenuHelper.configureItems call passes two item
     * ids, each with a flag.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // MenuBuilder is AppCompat's own menu type. The cast is guarded because other Menu
        // implementations lack this method, which makes icons show in the overflow list.
        if (menu instanceof MenuBuilder) {
            ((MenuBuilder) menu).setOptionalIconsVisible(true);
        }
        // The menu is kept so onResume can change items later without recreating it.
        this.optionsMenu = menu;
        MenuHelper.configureItems(menu, R.id.action_delete, false, R.id.action_edit, false);
        MenuHelper.configureItems(menu, R.id.action_category_delete, false, R.id.action_more, false);
        MenuItem categoryAddItem = menu.findItem(R.id.action_category_add);
        categoryAddItem.setVisible(false);
        MenuItem removeAdsItem = menu.findItem(R.id.action_remove_ads);
        // The remove-ads entry is hidden once the pro version is active.
        removeAdsItem.setVisible(!AppPrefs.isProVersion());
        menu.findItem(R.id.action_night_mode).setChecked(AppPrefs.isNightMode());
        // The sort icon tint depends on the theme: the night toolbar colour in night mode,
        // otherwise the viewer toolbar colour.
        int colorRes = nightMode ? R.color.toolbar_night : R.color.viewer_toolbar_bg;
        Drawable sortIcon = menu.findItem(R.id.action_sort).getIcon();
        // requireNonNull makes a menu item without an icon fail here with a NullPointerException,
        // instead of at a later tint call.
        Objects.requireNonNull(sortIcon);
        sortIcon.setTint(ContextCompat.getColor(this, colorRes));

        // In the viewer, the delete, edit and category-delete icons are drawn white, to match the
        // white toolbar icons set in setupToolbar.
        boolean isDocumentViewer = this instanceof DocumentViewerActivity;
        if (isDocumentViewer) {
            Drawable drawable2 = menu.findItem(R.id.action_delete).getIcon();
            Objects.requireNonNull(drawable2);
            drawable2.setTint(-1);
            Drawable drawable3 = menu.findItem(R.id.action_edit).getIcon();
            Objects.requireNonNull(drawable3);
            drawable3.setTint(-1);
            Drawable drawable4 = menu.findItem(R.id.action_category_delete).getIcon();
            Objects.requireNonNull(drawable4);
            drawable4.setTint(-1);
        }
        boolean isMainActivity = this instanceof MainActivity;
        // The main, document list and bookmark screens skip the whole chain and take the final
        // else branch, which only hides sort.
        if (!isMainActivity && !(this instanceof DocumentListActivity) && !(this instanceof BookmarkActivity)) {
            boolean isDocumentAddOrEdit = this instanceof DocumentAddActivity || this instanceof DocumentEditActivity;
            if (isDocumentAddOrEdit) {
                MenuHelper.configureItems(menu, R.id.action_add, false, R.id.action_list_type, false);
                MenuItem searchItem = menu.findItem(R.id.action_search);
                searchItem.setVisible(false);
            } else {
                boolean isCategoryList = this instanceof CategoryListActivity;
                if (isCategoryList) {
                    MenuHelper.configureItems(menu, R.id.action_category_add, true, R.id.action_category_edit, false);
                    MenuHelper.configureItems(menu, R.id.action_sort, false, R.id.action_list_type, false);
                } else {
                    boolean isCategoryAddOrEdit = this instanceof CategoryAddActivity || this instanceof CategoryEditActivity;
                    if (isCategoryAddOrEdit) {
                        MenuHelper.configureItems(menu, R.id.action_add, false, R.id.action_list_type, false);
                        MenuItem searchItem = menu.findItem(R.id.action_search);
                        searchItem.setVisible(false);
                    } else {
                        // The viewer is the only branch that passes true for delete and edit, and
                        // it also shows category delete, which starts out hidden above.
                        if (isDocumentViewer) {
                            MenuHelper.configureItems(menu, R.id.action_add, false, R.id.action_sort, false);
                            MenuHelper.configureItems(menu, R.id.action_list_type, false, R.id.action_search, false);
                            MenuHelper.configureItems(menu, R.id.action_delete, true, R.id.action_edit, true);
                            MenuItem categoryDeleteItem = menu.findItem(R.id.action_category_delete);
                            categoryDeleteItem.setVisible(true);
                        } else {
                            boolean isAboutActivity = this instanceof AboutActivity;
                            if (isAboutActivity) {
                                MenuHelper.configureItems(menu, R.id.action_about, false, R.id.action_sort, false);
                                MenuItem listTypeItem = menu.findItem(R.id.action_list_type);
                                listTypeItem.setVisible(false);
                            } else {
                                if (this instanceof DocumentSearchActivity) {
                                    MenuItem sortItem = menu.findItem(R.id.action_sort);
                                    sortItem.setVisible(false);
                                } else {
                                    boolean isSettingsActivity = this instanceof SettingsActivity;
                                    if (isSettingsActivity) {
                                        MenuHelper.configureItems(menu, R.id.action_settings, false, R.id.action_add, false);
                                        MenuHelper.configureItems(menu, R.id.action_sort, false, R.id.action_list_type, false);
                                        MenuItem searchItem = menu.findItem(R.id.action_search);
                                        searchItem.setVisible(false);
                                    } else {
                                        boolean isSecurityActivity = this instanceof SecurityActivity;
                                        if (isSecurityActivity) {
                                            MenuHelper.configureItems(menu, R.id.action_security, false, R.id.action_add, false);
                                            MenuHelper.configureItems(menu, R.id.action_sort, false, R.id.action_list_type, false);
                                            MenuItem searchItem = menu.findItem(R.id.action_search);
                                            searchItem.setVisible(false);
                                        } else {
                                            boolean isCropActivity = this instanceof CropActivity;
                                            if (isCropActivity) {
                                                MenuHelper.configureItems(menu, R.id.action_add, false, R.id.action_sort, false);
                                                MenuHelper.configureItems(menu, R.id.action_list_type, false, R.id.action_search, false);
                                            } else {
                                                boolean isBackupActivity = this instanceof BackupActivity;
                                                if (isBackupActivity) {
                                                    MenuHelper.configureItems(menu, R.id.action_backup, false, R.id.action_add, false);
                                                    MenuHelper.configureItems(menu, R.id.action_sort, false, R.id.action_list_type, false);
                                                } else {
                                                    boolean isDemoActivity = this instanceof DemoActivity;
                                                    // The demo screen hides every item by index instead
                                                    // of by id, so items added to the menu resource
                                                    // later are hidden too.
                                                    if (isDemoActivity) {
                                                        int index = 0;
                                                        while (index < menu.size()) {
                                                            if (menu.getItem(index) != null) {
                                                                menu.getItem(index).setVisible(false);
                                                            }
                                                            index++;
                                                        }
                                                    } else {
                                                        boolean isRemoveAdsActivity = this instanceof RemoveAdsActivity;
                                                        // On the remove-ads screen, its own entry is hidden
                                                        // as well, so the screen cannot open itself again.
                                                        if (isRemoveAdsActivity) {
                                                            MenuHelper.configureItems(menu, R.id.action_add, false, R.id.action_sort, false);
                                                            MenuHelper.configureItems(menu, R.id.action_list_type, false, R.id.action_search, false);
                                                            MenuItem removeAdsItem2 = menu.findItem(R.id.action_remove_ads);
                                                            removeAdsItem2.setVisible(false);
                                                        } else {
                                                            boolean isReorderActivity = this instanceof ReorderActivity;
                                                            if (isReorderActivity) {
                                                                MenuHelper.configureItems(menu, R.id.action_add, false, R.id.action_sort, false);
                                                                MenuHelper.configureItems(menu, R.id.action_list_type, false, R.id.action_reorder, false);
                                                            } else {
                                                                boolean isDeveloperActivity = this instanceof DeveloperActivity;
                                                                if (isDeveloperActivity) {
                                                                    MenuHelper.configureItems(menu, R.id.action_category_add, true, R.id.action_category_edit, false);
                                                                    MenuHelper.configureItems(menu, R.id.action_sort, false, R.id.action_list_type, false);
                                                                    MenuHelper.configureItems(menu, R.id.action_add, false, R.id.action_search, false);
                                                                } else {
                                                                    boolean isColorsEditActivity = this instanceof ColorsEditActivity;
                                                                    if (isColorsEditActivity) {
                                                                        MenuHelper.configureItems(menu, R.id.action_add, false, R.id.action_sort, false);
                                                                        // A subclass that matches none of these checks keeps
                                                                        // the menu exactly as it was set before the chain.
                                                                        MenuHelper.configureItems(menu, R.id.action_list_type, false, R.id.action_search, false);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            MenuItem sortItem = menu.findItem(R.id.action_sort);
            sortItem.setVisible(false);
        }
        // The stored list type maps 0 to compact, 1 to detailed and 2 to list; a missing value
        // defaults to 0, so compact is checked. Any other stored value leaves none of the three
        // checked.
        SharedPreferences prefs = AppPrefs.prefs;
        int viewType = prefs.getInt("list_type", 0);
        switch (viewType) {
            case 0:
                menu.findItem(R.id.action_list_type_compact).setChecked(true);
                break;
            case 1:
                menu.findItem(R.id.action_list_type_detailed).setChecked(true);
                break;
            case 2:
                menu.findItem(R.id.action_list_type_list).setChecked(true);
                break;
        }
        // getActionView can return null when the search item has no action view, so the query
        // listener is attached only when a SearchView exists.
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        if (searchView != null) {
            searchView.setOnQueryTextListener(new SearchQueryListener(this));
        }
        // Returning true lets the menu be shown.
        return true;
    }

    /**
     * The receiver is unregistered only while the field is non-null and is then set to null, so a
     * repeated call cannot unregister it twice. updateListener is then removed from the
     * SyncManager list that onCreate added it to.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
        ((List) eventManager.listeners).remove(updateListener);
        super.onDestroy();
    }

    /**
     * Navigation ids start the matching screen, night mode and the three list types write
     * preferences, and exit calls finishAffinity, which finishes this activity and those below it
     * in the task that share its affinity. The method returns true for every id, including ids it
     * does not handle.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        int itemId = item.getItemId();
        if (itemId == R.id.action_category_edit) {
            intent = new Intent(this, CategoryListActivity.class);
            startActivity(intent);
        } else if (itemId == R.id.action_category_add) {
            intent = new Intent(this, CategoryAddActivity.class);
            startActivity(intent);
        } else if (itemId == R.id.action_settings) {
            intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
        } else if (itemId == R.id.action_backup) {
            intent = new Intent(this, BackupActivity.class);
            startActivity(intent);
        } else if (itemId == R.id.action_about) {
            intent = new Intent(this, AboutActivity.class);
            startActivity(intent);
        } else if (itemId == R.id.action_exit) {
            finishAffinity();
        } else if (itemId == R.id.action_security) {
            intent = new Intent(this, SecurityActivity.class);
            startActivity(intent);
        } else if (itemId == R.id.action_night_mode) {
            // The new state is the opposite of the current check mark. For example, a checked item
            // gives nightMode false, stores false under "night_mode" and applies MODE_NIGHT_NO;
            // AppCompat then recreates running activities so the new theme takes effect.
            nightMode = !item.isChecked();
            item.setChecked(nightMode);
            boolean nightModeState = nightMode;
            SharedPreferences.Editor editor = AppPrefs.prefs.edit();
            editor.putBoolean("night_mode", nightModeState);
            editor.apply();
            if (nightMode) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        } else if (itemId == R.id.action_remove_ads) {
            intent = new Intent(this, RemoveAdsActivity.class);
            startActivity(intent);
        } else if (itemId == R.id.action_reorder) {
            intent = new Intent(this, ReorderActivity.class);
            startActivity(intent);
        } else if (itemId == R.id.action_list_type_compact) {
            // These three ids store 0, 1 and 2 under "list_type", the same values that
            // onCreateOptionsMenu reads to place the check mark.
            SharedPreferences.Editor prefEditor = AppPrefs.prefs.edit();
            prefEditor.putInt("list_type", 0);
            prefEditor.apply();
        } else if (itemId == R.id.action_list_type_detailed) {
            SharedPreferences.Editor prefEditor2 = AppPrefs.prefs.edit();
            prefEditor2.putInt("list_type", 1);
            prefEditor2.apply();
        } else if (itemId == R.id.action_list_type_list) {
            SharedPreferences.Editor prefEditor3 = AppPrefs.prefs.edit();
            prefEditor3.putInt("list_type", 2);
            prefEditor3.apply();
        }
        // After the chosen layout is saved, its item gets the check mark.
        if (itemId == R.id.action_list_type_compact || itemId == R.id.action_list_type_detailed || itemId == R.id.action_list_type_list) {
            item.setChecked(true);
        }
        // Add opens DocumentAddActivity on every screen except the document list and the category
        // list.
        if (itemId == R.id.action_add && !(this instanceof DocumentListActivity) && !(this instanceof CategoryListActivity)) {
            startActivity(new Intent(this, DocumentAddActivity.class));
        }
        return true;
    }

    /**
     * Each step here is paired with a step in onResume: the ad is paused and later resumed, the
     * secure flag is set and later cleared, and the DriveSyncManager listener is removed and later
     * added back.
     */
    @Override
    public void onPause() {
        BaseAdView adView2 = adView;
        if (adView2 != null) {
            adView2.pause();
        }
        SharedPreferences sharedPreferences = AppPrefs.prefs;
        // With a PIN enabled, the window is marked secure only while leaving the foreground, which
        // keeps its content out of screenshots and the recents thumbnail. onResume clears the flag
        // again.
        if (sharedPreferences.getBoolean("pin_enabled", false)) {
            // FLAG_SECURE
            getWindow().setFlags(8192, 8192);
        }
        // The activity gets no DriveSyncManager callbacks while it is paused.
        DriveSyncManager.getInstance(this).listeners.remove(this);
        super.onPause();
    }

    /**
     * Runs after super.onResume so the activity is already in the foreground when the lock screen
     * is started. When a PIN is enabled and "is_authenticated" is false, UnlockActivity is opened
     * first; the rest of the method still runs for this activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = AppPrefs.prefs;
        if (sharedPreferences.getBoolean("pin_enabled", false)) {
            SharedPreferences prefs = AppPrefs.prefs;
            boolean isAuthenticated = prefs.getBoolean("is_authenticated", false);
            if (!isAuthenticated) {
                Intent intent = new Intent(this, UnlockActivity.class);
                // 65536 is Intent.FLAG_ACTIVITY_NO_ANIMATION. Together with
                // overridePendingTransition(0, 0), it makes the lock screen appear without any
                // transition.
                intent.addFlags(65536);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        }
        // The secure flag is cleared on every resume, whether or not a PIN is set.
        getWindow().clearFlags(8192);
        DriveSyncManager driveSyncManager = DriveSyncManager.getInstance(this);
        ArrayList list = driveSyncManager.listeners;
        // The contains check keeps the activity in the list only once.
        if (!list.contains(this)) {
            list.add(this);
        }
        if (adView != null) {
            // Once the app is pro, the banner is removed from its parent, destroyed and set to
            // null, so later pause and destroy calls skip it. The parent is cast to FrameLayout,
            // so the ad view has to sit directly inside one.
            if (AppPrefs.isProVersion()) {
                if (adView != null) {
                    FrameLayout parentView = (FrameLayout) adView.getParent();
                    parentView.removeAllViews();
                    adView.destroy();
                    adView = null;
                }
            } else {
                adView.resume();
            }
        }
        // The remove-ads item is updated here in case the pro status changed while another screen
        // was in front.
        if (optionsMenu != null) {
            MenuItem removeAdsItem = optionsMenu.findItem(R.id.action_remove_ads);
            removeAdsItem.setVisible(!AppPrefs.isProVersion());
        }
        // The floating button is visible only in demo mode, the same rule onStart applies.
        if (actionButton != null) {
            int visibilityState = AppPrefs.isDemoMode() ? View.VISIBLE : View.GONE;
            actionButton.setVisibility(visibilityState);
        }
        ProgressBar progressBar2 = progressBar;
        // The backup screen's bar is left alone. Elsewhere, eventManager.database is cast to
        // SyncTask, and the bar is shown only when such a task exists and its paused flag is true;
        // a null task or one not paused hides it.
        if (progressBar2 != null && !(this instanceof BackupActivity)) {
            SyncTask syncTask = (SyncTask) eventManager.database;
            if (syncTask == null || !syncTask.paused) {
                progressBar2.setVisibility(View.GONE);
            } else {
                progressBar2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The button is looked up once and reused on later starts. Each start sets its visibility
     * again (visible only in demo mode) and attaches a ToolbarClickListener of kind 1.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (actionButton == null) {
            actionButton = (Button) findViewById(R.id.fab);
        }
        Button button = actionButton;
        if (button != null) {
            int buttonVisibility = AppPrefs.isDemoMode() ? View.VISIBLE : View.GONE;
            button.setVisibility(buttonVisibility);
            Button button2 = actionButton;
            button2.setOnClickListener(new ToolbarClickListener(this, 1));
        }
    }

    /**
     * Both setTitle overloads also set the support action bar's title. The action bar is null
     * until setupToolbar installs a toolbar, so before that only the window title changes.
     */
    @Override
    public final void setTitle(int titleId) {
        super.setTitle(titleId);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleId);
        }
    }

    /**
     * Returns null when the App has no icon pack, the pack has no icon for this id, or the icon
     * has no drawable. Otherwise the drawable is returned with the shared white tintFilter
     * applied.
     */
    public final Drawable loadIconDrawable(int iconResId) {
        App app = (App) getApplication();
        IconPack loader = app.loadIconPack();
        Icon iconResult = null;
        if (loader != null) {
            iconResult = loader.getIcon(iconResId);
        }
        Drawable drawable = null;
        if (iconResult == null) {
            return null;
        }
        drawable = iconResult.getDrawable();
        if (drawable == null) {
            drawable = null;
        } else {
            drawable.setColorFilter(this.tintFilter);
        }
        return drawable;
    }

    /**
     * No banner is loaded in demo mode, in the pro version, or without a container. View.post runs
     * the BackgroundTask later on the UI thread, so it does not run inside the caller's current
     * layout work.
     */
    public final void loadBannerAd(FrameLayout adContainer, final String centered) {
        if (!AppPrefs.isDemoMode() && !AppPrefs.isProVersion() && adContainer != null) {
            adContainer.post(new BackgroundTask(this, centered, adContainer, false, 0));
        }
    }

    /**
     * Same as the int overload, for a title given as text.
     */
    @Override
    public final void setTitle(CharSequence title) {
        super.setTitle(title);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }
}
