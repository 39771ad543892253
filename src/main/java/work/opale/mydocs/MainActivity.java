/*
 * Home screen that lists documents through the inherited list setup and shows categories in a
 * horizontal row beside a chosen main category. onCreate builds the binding, gets a MainViewModel
 * and wires both RecyclerViews. It also registers observers on the view model's documents,
 * categories and display settings, plus navigation listeners on six views. It then runs a
 * launch-count review prompt, queues maintenance when the version code rises, and loads a banner
 * ad. As the adapter's CategoryActionListener it opens, edits, disables or deletes categories.
 */
package work.opale.mydocs;

import app.backup.SyncManager;

import app.listeners.ActivityDataObserver;
import app.listeners.ListUpdateObserver;
import app.listeners.DocumentListBaseActivity;
import app.listeners.MainObserver;
import app.listeners.MainNavigationListener;
import app.listeners.ConfirmActionClickListener;
import app.listeners.DialogClickListener;
import app.listeners.DialogOkListener;

import app.adapter.CategoryActionListener;

import app.category.CategoryLoader;
import app.category.CategoryRepository;

import app.dispatch.BackgroundTask;

import app.sync.CategorySaveTask;

import app.util.DbUtil;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;

import app.binding.ActivityMainBinding;

import app.backup.export.DriveSyncManager;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.files.AppPrefs;

import app.documents.MainViewModel;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.Date;

import shared.MultiTypeHolder;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import work.opale.mydocs.data.AppDatabase;

import app.model.Category;
import app.adapter.CategoryAdapter;

public class MainActivity extends DocumentListBaseActivity implements CategoryActionListener {

    public static final int NO_FLAGS = 0;
    public ActivityMainBinding binding;
    public MainViewModel viewModel3;
    public CategoryAdapter adapter2;

    /**
     * Reads the main-screen category ID from preferences; 0 means none is chosen and shows the
     * default button label. Otherwise it builds a Room query for that category's name and wraps it
     * in invalidation-tracker LiveData over the categories table, so a change there re-emits the
     * name. Either way it then observes mainCategory with the same ID. Each call adds observers.
     */
    public final void bindMainCategory() {
        final long categoryId = AppPrefs.prefs.getLong("main_screen_category_id", 0L);
        if (categoryId == 0L) {
            binding.titleText.setText(R.string.button_category);
        } else {
            CategoryRepository repository = (CategoryRepository) viewModel3.database3.database;
            // acquire's second argument is the number of bind slots, and bindLong fills slot 1
            // because slots are one-based.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT name FROM categories WHERE id = ?", 1);
            query.bindLong(1, categoryId);
            // false means the query is not run inside a transaction; the CategoryLoader callable
            // does the actual read.
            LiveData name = ((RoomDatabase) repository.database).getInvalidationTracker().createLiveData(
                    new String[]{"categories"}, false, new CategoryLoader(repository, query, 12));
            name.observe(this, new ActivityDataObserver(this, name, 3));
        }
        this.viewModel3.mainCategory.observe(this, new ListUpdateObserver(this, categoryId, 1));
    }

    /**
     * Applies changed list preferences (grid columns, recent-documents count, meta lines): the
     * list is set up again and the home documents are queried again.
     */
    public final void refreshMainViews() {
        setupList();
        // bindMainCategory registers a fresh mainCategory observer on every call, so without this
        // removal each refresh would add another observer reacting to the same updates.
        viewModel3.mainCategory.removeObservers(this);
        viewModel3.loadDocuments();
        bindMainCategory();
    }

    @Override
    public final void onCategoryChanged(Category category) {
        // Tapping a category opens its document list, which is identified only by the category ID.
        Intent intent = new Intent(this, DocumentListActivity.class);
        intent.putExtra("categoryId", category.id);
        startActivity(intent);
    }

    @Override
    public final void onCategoryMenuItem(MenuItem menuItem, Category category) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.category_edit) {
            Intent intent = new Intent(this, CategoryEditActivity.class);
            intent.putExtra("category", category);
            startActivity(intent);
        } else if (itemId == R.id.category_lock) {
            category.enabled = false;
            MainViewModel viewModel = viewModel3;
            category.lastUpdateDate = new Date();
            SyncManager syncManager = viewModel.database3;
            AppDatabase.executor.execute(new CategorySaveTask(syncManager, category, 0));
            DriveSyncManager.getInstance(viewModel.getApplication()).incrementPending();
        } else if (itemId == R.id.category_delete) {
            // Deletion waits for confirmation. The positive button's listener receives the
            // category, while the negative one is given only an integer.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.confirmation_title_delete);
            builder.setPositiveButton(R.string.action_delete,
                    new ConfirmActionClickListener(this, category, 7));
            builder.setNegativeButton(R.string.button_no, new DialogClickListener(21));
            builder.show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(2131558443, null, false);
        this.binding = new ActivityMainBinding((CoordinatorLayout) root,
                (TextView) requireView(root, 2131361799),
                (FrameLayout) requireView(root, 2131361866),
                (Button) requireView(root, 2131361869),
                (TextView) requireView(root, 2131361882),
                (TextView) requireView(root, 2131361908),
                (RecyclerView) requireView(root, 2131361947),
                (Button) requireView(root, 2131362035),
                (Button) requireView(root, 2131362192),
                (TextView) requireView(root, 2131362221),
                (NestedScrollView) requireView(root, 2131362237),
                (TextView) requireView(root, 2131362342),
                (LinearLayoutCompat) requireView(root, 2131362421),
                (RecyclerView) requireView(root, 2131362423),
                (TextView) requireView(root, 2131362467));
        setContentView(root);
        setupToolbar();
        // No factory is passed, so the activity's default factory builds MainViewModel, scoped to
        // this activity.
        this.viewModel3 = (MainViewModel) new ViewModelProvider(this).get(MainViewModel.class);
        recyclerView = (RecyclerView) this.binding.rowsLayout;
        // The document list grows with its content; nested scrolling is turned off on it next, so
        // it does not scroll on its own.
        recyclerView.setHasFixedSize(false);
        ((RecyclerView) this.binding.rowsLayout).setNestedScrollingEnabled(false);
        setupList();
        this.adapter2 = new CategoryAdapter(this);

        ((RecyclerView) this.binding.listContainer).setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ((RecyclerView) this.binding.listContainer).setHasFixedSize(false);
        ((RecyclerView) this.binding.listContainer).setAdapter(this.adapter2);
        // Setting listener to this sends the adapter's category callbacks to onCategoryChanged and
        // onCategoryMenuItem above.
        this.adapter2.listener = this;
        ((MutableLiveData) viewModel3.bookmarkStore.mainScreenCategoryId).observe(this, new MainObserver(this, 0));
        // Runs right after the mainScreenCategoryId observer is registered, reading the preference
        // directly for the first bind.
        bindMainCategory();
        viewModel3.categoryLive.observe(this, new MainObserver(this, 8));
        // The six navigation listeners share one class and differ only in the integer given.
        binding.detailText.setOnClickListener(new MainNavigationListener(this, 0));
        binding.dateText.setOnClickListener(new MainNavigationListener(this, 1));
        binding.summaryText.setOnClickListener(new MainNavigationListener(this, 2));
        ((Button) binding.actionView).setOnClickListener(new MainNavigationListener(this, 3));
        ((Button) binding.labelText).setOnClickListener(new MainNavigationListener(this, 4));
        ((Button) binding.iconView).setOnClickListener(new MainNavigationListener(this, 5));
        ((MutableLiveData) viewModel3.bookmarkStore.recentDocumentsCount).observe(this, new MainObserver(this, 5));
        ((MutableLiveData) viewModel3.bookmarkStore.hideCreationDate).observe(this, new MainObserver(this, 6));
        ((MutableLiveData) viewModel3.bookmarkStore.metasMaxLines).observe(this, new MainObserver(this, 7));
        ((MutableLiveData) viewModel3.bookmarkStore.gridColumnsCount).observe(this, new MainObserver(this, 1));
        ((MutableLiveData) viewModel3.bookmarkStore.emptyCategoriesHidden).observe(this, new MainObserver(this, 2));
        ((MutableLiveData) viewModel3.bookmarkStore.listType).observe(this, new MainObserver(this, 3));
        viewModel3.documentsLive.observe(this, new MainObserver(this, 4));

        // Runs only while already_asked_for_review is unset and outside demo mode. The count is
        // stored, then read back: launches 1 to 6 do nothing, launch 7 shows the prompt, and
        // launch 8 stores 0. The next launch counts 1 again, so the prompt recurs every eighth
        // launch while the flag stays unset.
        if (!AppPrefs.prefs.getBoolean("already_asked_for_review", false) && !AppPrefs.isDemoMode()) {
            AppPrefs.setOpenCount(AppPrefs.prefs.getInt("open_count", 0) + 1);
            int openCount = AppPrefs.prefs.getInt("open_count", 0);
            if (openCount > 7) {
                AppPrefs.setOpenCount(0);
            } else if (openCount == 7) {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
                builder.setTitle(getString(R.string.title_play_store_review));
                builder.setMessage(getString(R.string.message_play_store_review));
                // Back presses and outside taps cannot close it, so the user must pick a button;
                // the dismiss listener still runs when it closes.
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.action_rate_app, new DialogOkListener(this, 5));
                builder.setNegativeButton(R.string.button_not_now, new DialogClickListener(19));
                builder.setOnDismissListener(new DialogClickListener(20));
                builder.show();
            }
        }
        SharedPreferences prefs = AppPrefs.prefs;
        // Post-update maintenance: meta orders, legacy migration, file checksums, cleanup.
        BackgroundTask c = new BackgroundTask(this, 17);

        // Runs the maintenance once per version increase, on the database executor. The stored default is 0, so a
        // first install runs it too.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            int installed = prefs.getInt("installed_version_code", 0);
            // Example: with 41 stored and 42 installed, the task is queued and 42 stored; the next
            // launch compares 42 with 42 and skips it.
            if (info.versionCode > installed) {
                AppDatabase.executor.execute(c);
                SharedPreferences.Editor e = prefs.edit();
                // The new version code is stored once the maintenance is queued.
                e.putInt("installed_version_code", info.versionCode);
                e.apply();
            }
        } catch (PackageManager.NameNotFoundException ex) {
            // If the package lookup fails, the error is logged, the maintenance is not queued and
            // the stored version stays unchanged.
            Log.e("AppUpdateListener", "check() error: " + ex.getMessage());
        }
        loadBannerAd(binding.frame, getString(R.string.main_activity_banner_ad_unit_id));
        // Every creation of this screen counts one more pending Drive sync change.
        DriveSyncManager.getInstance(getApplication()).incrementPending();
    }

    // Finds a child of the inflated layout, failing with the missing view's resource name
    private static View requireView(View parent, int id) {
        View child = DbUtil.findChildViewById(id, parent);
        // The message names the missing view's resource entry, resolved from the ID.
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(parent.getResources().getResourceName(id)));
        }
        return child;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Only non-pro users get a billing connection, and a new client is built on each resume.
        // Purchase updates go to an empty listener, while MultiTypeHolder, which also receives the
        // client, handles the connection result.
        if (!AppPrefs.isProVersion()) {
            PurchasesUpdatedListener callback = (result, purchases) -> { };
            BillingClient client = BillingClient.newBuilder(this).setListener(callback)
                    .enablePendingPurchases().build();
            client.startConnection(new MultiTypeHolder(this, client, 19, 0));
        }
    }
}
