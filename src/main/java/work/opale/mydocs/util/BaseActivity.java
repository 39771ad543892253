/*
 * Base screen for the app's activities. It builds one shared toolbar menu, then hides or shows
 * items depending on which concrete screen is running, and it routes menu choices to other
 * screens. It also keeps night mode, a banner ad and a sync progress bar in step with stored
 * settings. onCreate reads the night-mode setting and registers a screen on/off receiver, which
 * onDestroy unregisters. Each onResume sends the user to the unlock screen when a lock is on and
 * the session is not authenticated, and it adds this activity as a sync progress listener, which
 * onPause removes again. Subclasses must call setupToolbar to get a progress bar; until then every
 * progress callback returns early.
 */
package work.opale.mydocs.util;

import android.annotation.SuppressLint;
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;

import work.opale.mydocs.AboutActivity;
import work.opale.mydocs.BackupActivity;
import work.opale.mydocs.BookmarkActivity;
import work.opale.mydocs.CategoryAddActivity;
import work.opale.mydocs.CategoryEditActivity;
import work.opale.mydocs.CategoryListActivity;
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

public class BaseActivity extends AppCompatActivity implements sync.ProgressListener {
    /**
     * Created in onCreate as a white SRC_IN filter and applied by getTintedIcon, so every tinted
     * icon keeps its shape but is drawn white.
     */
    public PorterDuffColorFilter colorFilter;
    /**
     * Set by onCreateOptionsMenu and null before that; onBackPressed relies on its catch block to
     * cover that window.
     */
    public Menu menu;
    /**
     * Read from settings in onCreate and flipped by the night-mode menu item; it picks the
     * save-icon tint and the viewer toolbar colors.
     */
    public boolean nightMode;
    /**
     * Assigned outside this class; destroyAd nulls it, so pause, resume and destroy skip the ad
     * once it has been removed.
     */
    public AdView adView;
    /**
     * Looked up by setupToolbar. While it is null, updateProgress, showProgress and hideProgress
     * do nothing.
     */
    public ProgressBar syncProgress;
    public Button demoDisableButton;
    public ScreenStateReceiver screenReceiver;

    @Override
    public void onBackPressed() {
        // A back press with an expanded search field only collapses the field. Any exception, such
        // as menu still being null or the search item having no action view, falls back to the
        // default back behaviour.
        try {
            SearchView searchView = (SearchView) menu.findItem(R.id.menu_item_search).getActionView();
            if (searchView != null && !searchView.isIconified()) {
                searchView.onActionViewCollapsed();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            super.onBackPressed();
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.toolbar_menu, menu);

        // Makes item icons show inside the overflow menu. This call is restricted API, hence the
        // SuppressLint on the method.
        if (menu instanceof androidx.appcompat.view.menu.MenuBuilder) {
            androidx.appcompat.view.menu.MenuBuilder m = (androidx.appcompat.view.menu.MenuBuilder) menu;
            m.setOptionalIconsVisible(true);
        }

        this.menu = menu;

        // These five items start hidden, and only the screen-specific branches below turn any of
        // them back on.
        menu.findItem(R.id.menu_item_share).setVisible(false);
        menu.findItem(R.id.menu_item_bookmark).setVisible(false);
        menu.findItem(R.id.menu_item_edit).setVisible(false);
        menu.findItem(R.id.menu_item_edit_category).setVisible(false);
        menu.findItem(R.id.menu_item_new_category).setVisible(false);

        if (AppSettings.isAdFree()) {
            menu.findItem(R.id.menu_item_remove_ads).setVisible(false);
        } else {
            menu.findItem(R.id.menu_item_remove_ads).setVisible(true);
        }

        menu.findItem(R.id.menu_item_night_mode).setChecked(AppSettings.isNightMode());

        // The darker variant is used in night mode. The value is the one read in onCreate or last
        // set by the night-mode toggle.
        int colorId = (!nightMode) ? R.color.blue_green : R.color.dark_blue_green;

        menu.findItem(R.id.menu_item_save).getIcon().setTint(c0.a_2.d_2.a(this, colorId));

        // The viewer has a colored toolbar in day mode (see setupToolbar), so its action icons are
        // drawn white to stay visible.
        if ((this instanceof DocumentViewerActivity)) {
            menu.findItem(R.id.menu_item_share).getIcon().setTint(Color.WHITE);
            menu.findItem(R.id.menu_item_bookmark).getIcon().setTint(Color.WHITE);
            menu.findItem(R.id.menu_item_edit).getIcon().setTint(Color.WHITE);
        }

        // The branches are tested in order and the first match wins, so a screen that is an
        // instance of two listed classes gets only the earlier branch. Items a branch leaves alone
        // keep the visibility from the menu resource or from the lines above. For example,
        // SettingsActivity hides settings, add, save, view type and search, while categories stays
        // as inflated.
        if ((this instanceof MainActivity) || (this instanceof DocumentListActivity) || (this instanceof BookmarkActivity)) {
            menu.findItem(R.id.menu_item_save).setVisible(false);
        } else if ((this instanceof DocumentAddActivity) || (this instanceof DocumentEditActivity)) {
            menu.findItem(R.id.menu_item_add).setVisible(false);
            menu.findItem(R.id.menu_item_view_type).setVisible(false);
            menu.findItem(R.id.menu_item_search).setVisible(false);
        } else if ((this instanceof CategoryListActivity)) {
            menu.findItem(R.id.menu_item_new_category).setVisible(true);
            menu.findItem(R.id.menu_item_categories).setVisible(false);
            menu.findItem(R.id.menu_item_save).setVisible(false);
            menu.findItem(R.id.menu_item_view_type).setVisible(false);
        } else if ((this instanceof CategoryAddActivity) || (this instanceof CategoryEditActivity)) {
            menu.findItem(R.id.menu_item_add).setVisible(false);
            menu.findItem(R.id.menu_item_view_type).setVisible(false);
            menu.findItem(R.id.menu_item_search).setVisible(false);
        } else if ((this instanceof DocumentViewerActivity)) {
            menu.findItem(R.id.menu_item_add).setVisible(false);
            menu.findItem(R.id.menu_item_save).setVisible(false);
            menu.findItem(R.id.menu_item_view_type).setVisible(false);
            menu.findItem(R.id.menu_item_search).setVisible(false);
            menu.findItem(R.id.menu_item_share).setVisible(true);
            menu.findItem(R.id.menu_item_bookmark).setVisible(true);
            menu.findItem(R.id.menu_item_edit).setVisible(true);
        } else if ((this instanceof AboutActivity)) {
            menu.findItem(R.id.menu_item_about).setVisible(false);
            menu.findItem(R.id.menu_item_save).setVisible(false);
            menu.findItem(R.id.menu_item_view_type).setVisible(false);
        } else if ((this instanceof DocumentSearchActivity)) {
            menu.findItem(R.id.menu_item_save).setVisible(false);
        } else if ((this instanceof SettingsActivity)) {
            menu.findItem(R.id.menu_item_settings).setVisible(false);
            menu.findItem(R.id.menu_item_add).setVisible(false);
            menu.findItem(R.id.menu_item_save).setVisible(false);
            menu.findItem(R.id.menu_item_view_type).setVisible(false);
            menu.findItem(R.id.menu_item_search).setVisible(false);
        } else if ((this instanceof SecurityActivity)) {
            menu.findItem(R.id.menu_item_security).setVisible(false);
            menu.findItem(R.id.menu_item_add).setVisible(false);
            menu.findItem(R.id.menu_item_save).setVisible(false);
            menu.findItem(R.id.menu_item_view_type).setVisible(false);
            menu.findItem(R.id.menu_item_search).setVisible(false);
        } else if ((this instanceof CropActivity)) {
            menu.findItem(R.id.menu_item_add).setVisible(false);
            menu.findItem(R.id.menu_item_save).setVisible(false);
            menu.findItem(R.id.menu_item_view_type).setVisible(false);
            menu.findItem(R.id.menu_item_search).setVisible(false);
        } else if ((this instanceof BackupActivity)) {
            menu.findItem(R.id.menu_item_backup).setVisible(false);
            menu.findItem(R.id.menu_item_add).setVisible(false);
            menu.findItem(R.id.menu_item_save).setVisible(false);
            menu.findItem(R.id.menu_item_view_type).setVisible(false);
        } else if ((this instanceof DemoActivity)) {
            // The demo screen hides every item by index, with a null check for each position.
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i) != null) {
                    menu.getItem(i).setVisible(false);
                }
            }
        } else if ((this instanceof RemoveAdsActivity)) {
            menu.findItem(R.id.menu_item_add).setVisible(false);
            menu.findItem(R.id.menu_item_save).setVisible(false);
            menu.findItem(R.id.menu_item_view_type).setVisible(false);
            menu.findItem(R.id.menu_item_search).setVisible(false);
            menu.findItem(R.id.menu_item_remove_ads).setVisible(false);
        } else if ((this instanceof ReorderActivity)) {
            menu.findItem(R.id.menu_item_add).setVisible(false);
            menu.findItem(R.id.menu_item_save).setVisible(false);
            menu.findItem(R.id.menu_item_view_type).setVisible(false);
            menu.findItem(R.id.menu_item_reorder).setVisible(false);
        } else if ((this instanceof DeveloperActivity)) {
            menu.findItem(R.id.menu_item_new_category).setVisible(true);
            menu.findItem(R.id.menu_item_categories).setVisible(false);
            menu.findItem(R.id.menu_item_save).setVisible(false);
            menu.findItem(R.id.menu_item_view_type).setVisible(false);
            menu.findItem(R.id.menu_item_add).setVisible(false);
            menu.findItem(R.id.menu_item_search).setVisible(false);
        }

        // The stored view type selects the checked item: 0 is list, 1 is compact, 2 is grid. Any
        // other value leaves none of the three checked.
        switch (AppSettings.getViewType()) {
            case 0: {
                menu.findItem(R.id.menu_item_view_list).setChecked(true);
                break;
            }
            case 1: {
                menu.findItem(R.id.menu_item_view_compact).setChecked(true);
                break;
            }
            case 2: {
                menu.findItem(R.id.menu_item_view_grid).setChecked(true);
                break;
            }
        }

        // Typing in the field triggers nothing here. Submitting opens the search screen with the
        // trimmed query under the "query" extra, and returning true marks the submit as handled.
        SearchView search = (SearchView) menu.findItem(R.id.menu_item_search).getActionView();
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                Intent i = new Intent(BaseActivity.this, DocumentSearchActivity.class);
                i.putExtra("query", query.trim());
                startActivity(i);
                return true;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each listed id opens its screen or acts directly. Ids not listed here still return true,
        // so they are consumed without any action and never reach the superclass.
        int i = item.getItemId();

        if (i == R.id.menu_item_categories) {
            Intent intent = new Intent(this, CategoryListActivity.class);
            startActivity(intent);
            return true;
        } else if (i == R.id.menu_item_new_category) {
            Intent intent = new Intent(this, CategoryAddActivity.class);
            startActivity(intent);
            return true;
        } else if (i == R.id.menu_item_settings) {
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
            return true;
        } else if (i == R.id.menu_item_backup) {
            Intent intent = new Intent(this, BackupActivity.class);
            startActivity(intent);
            return true;
        } else if (i == R.id.menu_item_about) {
            Intent intent = new Intent(this, AboutActivity.class);
            startActivity(intent);
            return true;
        } else if (i == R.id.menu_item_exit) {
            // finishAffinity finishes this activity and every activity below it in the task that
            // shares its affinity.
            finishAffinity();
            return true;
        } else if (i == R.id.menu_item_security) {
            Intent intent = new Intent(this, SecurityActivity.class);
            startActivity(intent);
            return true;
        } else if (i == R.id.menu_item_night_mode) {
            // The new state is the opposite of the item's current check mark. It is saved under
            // "night_mode" with apply, which writes asynchronously. f.f_2.w then receives 2 for on
            // and 1 for off, the same mapping onCreate uses.
            this.nightMode = !item.isChecked();
            item.setChecked(this.nightMode);
            SharedPreferences.Editor editor = AppSettings.prefs.edit();
            editor.putBoolean("night_mode", nightMode);
            editor.apply();
            if (this.nightMode) {
                f.f_2.w(2);
            } else {
                f.f_2.w(1);
            }
            return true;
        } else if (i == R.id.menu_item_remove_ads) {
            Intent intent = new Intent(this, RemoveAdsActivity.class);
            startActivity(intent);
            return true;
        } else if (i == R.id.menu_item_reorder) {
            Intent intent = new Intent(this, ReorderActivity.class);
            startActivity(intent);
            return true;
        } else {
            return true;
        }
    }

    @Override
    public void onPause() {
        // Removing the listener here means a paused screen gets no progress callbacks; onResume
        // re-adds it and restores the bar from the sync state.
        if (adView != null) adView.pause();
        // Unregister from sync manager
        sync.SyncManager.getInstance(this).listeners.remove(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Securité d'authentification
        if (AppSettings.isLockEnabled() && !AppSettings.prefs.getBoolean("is_authenticated", false)) {
            // The unlock screen opens with no transition animation, and this activity finishes
            // resuming underneath it.
            Intent intent = new Intent(this, UnlockActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }

        // Register to sync manager for progress updates
        sync.SyncManager syncManager = sync.SyncManager.getInstance(this);
        // The contains check stops repeated resumes from adding this activity to the listener list
        // more than once.
        if (!syncManager.listeners.contains(this)) {
            syncManager.listeners.add(this);
        }

        if (adView != null) {
            // If the ad-free state turned on while the screen was paused, the ad is torn down on
            // return instead of being resumed.
            if (AppSettings.isAdFree()) {
                destroyAd();
            } else {
                adView.resume();
            }
        }

        if (demoDisableButton != null) {
            demoDisableButton.setVisibility(AppSettings.isDemoMode() ? View.VISIBLE : View.GONE);
        }

        // Update visibility based on current sync status
        if (syncProgress != null && !(this instanceof BackupActivity)) {
            // Callbacks were not delivered while paused, so the bar's visibility is rebuilt from
            // whether a sync is running now. The backup screen is skipped here and in every
            // progress callback.
            if (sync.SyncManager.getInstance(this).state.running) {
                syncProgress.setVisibility(View.VISIBLE);
            } else {
                syncProgress.setVisibility(View.GONE);
            }
        }
    }

    public final Drawable getTintedIcon(int type) {
        // Returns null when the catalog is missing, when it has no entry for the type, or when the
        // entry has no drawable. Otherwise the white filter is set on the returned drawable
        // itself.
        catalog.IconCatalog cat = ((App) getApplication()).getIconCatalog();
        entries.IconEntry entry = cat != null ? cat.getEntry(type) : null;
        if (entry == null) return null;
        Drawable icon = entry.getDrawable();
        if (icon == null) return null;
        icon.setColorFilter(colorFilter);
        return icon;
    }

    public final void setupToolbar() {
        // Must run after the content view is set, because it looks the toolbar up by id. In day
        // mode the viewer gets a blue-green bar with a white title and white overflow icon; in
        // night mode the viewer keeps its theme look. Other screens tint the overflow icon with
        // the color at index 23 of the styled attributes, falling back to gray, and then recycle
        // the TypedArray.
        Toolbar toolbar = findViewById(R.id.actionBar);
        if (toolbar != null) {
            if ((this instanceof DocumentViewerActivity)) {
                if (!nightMode) {
                    toolbar.setBackgroundColor(c0.a_2.d_2.a(this, R.color.blue_green));
                    toolbar.setTitleTextColor(Color.WHITE);
                    if (toolbar.getOverflowIcon() != null) {
                        toolbar.getOverflowIcon().setTint(Color.WHITE);
                    }
                }
            } else {
                if (toolbar.getOverflowIcon() != null) {
                    TypedArray attr = getTheme().obtainStyledAttributes(androidx.activity.j_2.j);
                    toolbar.getOverflowIcon().setTint(attr.getColor(23, Color.GRAY));
                    attr.recycle();
                }
            }

            r().x(toolbar);

            // The progress bar is looked up only when the toolbar exists, so screens without a
            // toolbar never show sync progress.
            syncProgress = findViewById(R.id.toolbarSyncProgress);
        }
    }

    @Override
    public final void updateProgress(int total, int current) {
        if (syncProgress == null || (this instanceof BackupActivity)) return;
        // The update is posted to the bar's view queue instead of changing the bar directly. Note
        // that the updater takes current before total, the reverse of this method's parameter
        // order.
        syncProgress.post(new ProgressUpdater(this, current, total));
    }

    @Override
    public final void showProgress() {
        if (syncProgress == null || (this instanceof BackupActivity)) return;
        // VisibilityUpdater receives 0 to show the bar; hideProgress passes 1 to hide it.
        syncProgress.post(new VisibilityUpdater(this, 0));
    }

    @Override
    public final void hideProgress() {
        if (syncProgress == null || (this instanceof BackupActivity)) return;

        syncProgress.post(new VisibilityUpdater(this, 1));
    }

    @Override
    public void onCreate(Bundle savedInstState) {
        // The stored setting is passed to f.f_2.w (2 when on, 1 when off) before super.onCreate
        // runs, and the same value is cached in nightMode for the menu and toolbar tints.
        nightMode = AppSettings.isNightMode();
        if (nightMode) {
            f.f_2.w(2);
        } else {
            f.f_2.w(1);
        }
        super.onCreate(savedInstState);

        // Every instance registers its own receiver for screen on and off broadcasts. onDestroy
        // unregisters it and nulls the field, so a second onDestroy call does not unregister it
        // twice.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        screenReceiver = new ScreenStateReceiver();
        registerReceiver(screenReceiver, filter);

        colorFilter = new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void onDestroy() {
        // The ad is destroyed and the receiver released before the superclass tears the activity
        // down.
        if (adView != null) adView.destroy();
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The button is looked up once per instance. Its visibility is refreshed on every start,
        // and it gets a ClickHandler built with this activity and 3.
        if (demoDisableButton == null) {
            demoDisableButton = findViewById(R.id.disableDemoButton);
        }
        if (demoDisableButton != null) {
            demoDisableButton.setVisibility(AppSettings.isDemoMode() ? View.VISIBLE : View.GONE);
            demoDisableButton.setOnClickListener(new handlers.ClickHandler(this, 3));
        }
    }

    @Override
    public final void setTitle(int titleId) {
        // Besides setting the normal activity title, the id is also forwarded to the object
        // returned by s() whenever that object is not null.
        super.setTitle(titleId);
        f.a_2 actionBar = s();
        if (actionBar != null) {
            actionBar.o(titleId);
        }
    }

    @Override
    public final void setTitle(CharSequence title) {
        // The same forwarding as the int overload, but passing the text itself.
        super.setTitle(title);
        f.a_2 actionBar = s();
        if (actionBar != null) {
            actionBar.p(title);
        }
    }

    public final void loadAd(FrameLayout adViewHolder, String adId) {
        // No ad is loaded in demo mode, when ad-free, or when there is no holder. Otherwise the
        // load is posted to the holder's queue instead of running immediately.
        if (AppSettings.isDemoMode() || AppSettings.isAdFree()) return;
        if (adViewHolder == null) return;
        adViewHolder.post(new AdLoader(this, adId, adViewHolder));
    }

    public final void destroyAd() {
        // Clears every child of the ad's parent, which is cast to FrameLayout, then destroys the
        // ad and nulls the field so later lifecycle calls skip it.
        if (this.adView != null) {
            ((FrameLayout) this.adView.getParent()).removeAllViews();
            this.adView.destroy();
            this.adView = null;
        }
    }
}
