/*
 * Lists the documents of the category whose id arrives in the "categoryId" extra, with a
 * horizontal strip of categories shown alongside them. onCreate binds views, creates
 * CategoryDetailViewModel through a factory carrying the id, and routes each LiveData to a
 * DocumentListObserver told apart by its index. An id of 0, the default when the extra is absent,
 * is handled separately: the title becomes unknown, documents are observed directly, and the
 * category observer and the more menu item are left out. Callbacks from the category strip arrive
 * through CategoryActionListener, and toolbar items open the add and edit screens.
 */
package work.opale.mydocs;

import app.listeners.ConfirmActionClickListener;
import app.listeners.DialogClickListener;
import app.listeners.DocumentListBaseActivity;
import app.listeners.DocumentListObserver;

import app.adapter.CategoryActionListener;
import app.adapter.CategoryAdapter;

import app.documents.CategoryDetailViewModel;
import app.documents.DetailViewModelFactory;

import app.model.Category;

import app.relation.CategoryDeleteRequest;

import app.backup.export.DriveSyncManager;
import app.sync.CategorySaveTask;

import app.util.DbUtil;

import work.opale.mydocs.data.AppDatabase;

import java.util.Date;

import androidx.lifecycle.ViewModelProvider;

import app.binding.ActivityDocumentListBinding;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DocumentListActivity extends DocumentListBaseActivity implements CategoryActionListener {
    public static final int DEFAULT_MODE = 0;
    public String filterKey = null;
    public String query;
    public CategoryAdapter documentAdapter;
    public ActivityDocumentListBinding binding;
    public long categoryId;
    public CategoryDetailViewModel viewModel2;
    public int sortOrder = 0;
    /**
     * Stays null until assigned, and onOptionsItemSelected ignores action_more while it is null.
     */
    public CategoryDeleteRequest category;

    /**
     * Opens a new list screen for the chosen category on top of this one, because this screen's
     * view model is created for a fixed id.
     */
    @Override
    public final void onCategoryChanged(Category category) {
        Intent intent = new Intent(this, DocumentListActivity.class);
        intent.putExtra("categoryId", category.id);
        startActivity(intent);
    }

    @Override
    public final void onCategoryMenuItem(MenuItem item, Category category) {
        int id = item.getItemId();

        if (id == R.id.category_edit) {
            // edit category
            Intent intent = new Intent(DocumentListActivity.this, CategoryEditActivity.class);
            intent.putExtra("category", category);
            startActivity(intent);
        } else if (id == R.id.category_lock) {
            // archive category: saved and counted as a pending change, as on the home screen
            category.enabled = false;
            category.lastUpdateDate = new Date();
            // The save runs on the shared database executor, off the main thread, with the view
            // model's database2 as its repository.
            AppDatabase.executor.execute(new CategorySaveTask(viewModel2.database2, category, 0));
            DriveSyncManager.getInstance(getApplication()).incrementPending();
        } else if (id == R.id.category_delete) {
            // ask before deleting the category
            AlertDialog.Builder builder = new AlertDialog.Builder(DocumentListActivity.this);
            builder.setTitle(R.string.msg_delete_category);
            // Only the positive button acts, by passing this category to
            // ConfirmActionClickListener; the negative button uses a plain DialogClickListener.
            builder.setPositiveButton(R.string.delete, new ConfirmActionClickListener(DocumentListActivity.this, category, 4));
            builder.setNegativeButton(R.string.no, new DialogClickListener(16));
            builder.show();
        }
    }

    /**
     * Uses the same required-view check as the edit screen: a break stops at the first missing
     * view and keeps its id in missingId, and 0 means the binding was built.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(2131558440, null, false);

        // look up the required views; missingId keeps the first one not found
        int missingId;
        lookup:
        {
            missingId = 2131361866;
            FrameLayout headerFrame = (FrameLayout) DbUtil.findChildViewById(2131361866, root);
            if (headerFrame == null) {
                break lookup;
            }
            missingId = 2131361946;
            View divider = DbUtil.findChildViewById(2131361946, root);
            if (divider == null) {
                break lookup;
            }
            missingId = 2131361947;
            RecyclerView categoryList = (RecyclerView) DbUtil.findChildViewById(2131361947, root);
            if (categoryList == null) {
                break lookup;
            }
            missingId = 2131362152;
            Spinner spinner = (Spinner) DbUtil.findChildViewById(2131362152, root);
            if (spinner == null) {
                break lookup;
            }
            missingId = 2131362153;
            LinearLayout spinnerLayout = (LinearLayout) DbUtil.findChildViewById(2131362153, root);
            if (spinnerLayout == null) {
                break lookup;
            }
            missingId = 2131362154;
            Spinner otherSpinner = (Spinner) DbUtil.findChildViewById(2131362154, root);
            if (otherSpinner == null) {
                break lookup;
            }
            missingId = 2131362221;
            TextView titleView = (TextView) DbUtil.findChildViewById(2131362221, root);
            if (titleView == null) {
                break lookup;
            }
            missingId = 2131362342;
            TextView subtitleView = (TextView) DbUtil.findChildViewById(2131362342, root);
            if (subtitleView == null) {
                break lookup;
            }
            missingId = 2131362423;
            RecyclerView documentList = (RecyclerView) DbUtil.findChildViewById(2131362423, root);
            if (documentList == null) {
                break lookup;
            }
            binding = new ActivityDocumentListBinding((CoordinatorLayout) root, headerFrame, divider, categoryList, spinner,
                    spinnerLayout, otherSpinner, titleView, subtitleView, documentList);
            missingId = 0;
        }
        if (missingId != 0) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
        }
        setContentView(root);

        setupToolbar();
        Intent intent = getIntent();
        // A missing extra yields 0, which the branches below treat as having no category.
        categoryId = intent.getLongExtra("categoryId", 0L);
        Application application = getApplication();
        DetailViewModelFactory factory = new DetailViewModelFactory(application, categoryId, 0);
        // The factory passes categoryId in, so the view model serves this one category and is kept
        // across configuration changes.
        viewModel2 = (CategoryDetailViewModel) new ViewModelProvider(this, factory).get(CategoryDetailViewModel.class);
        // recyclerView is the base class field, and it is assigned here before setupList() runs.
        recyclerView = (RecyclerView) binding.documentList;
        recyclerView.setHasFixedSize(false);
        ((RecyclerView) binding.documentList).setNestedScrollingEnabled(false);
        setupList();
        // Only the no-category case observes documents directly. A real category gets an empty
        // title here, and its categories are observed further down.
        if (categoryId == 0L) {
            setTitle(R.string.unknown);
            viewModel2.documents.observe(this, new DocumentListObserver(this, 8));

        } else {
            setTitle("");
        }
        // The strip adapter receives the current id, and this activity is set as its listener for
        // clicks and menu items.
        documentAdapter = new CategoryAdapter(this, categoryId);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        ((RecyclerView) binding.list).setLayoutManager(layoutManager);
        ((RecyclerView) binding.list).setHasFixedSize(true);
        ((RecyclerView) binding.list).setAdapter(documentAdapter);
        documentAdapter.listener = this;

        if (categoryId != 0) {
            viewModel2.categories.observe(this, new DocumentListObserver(this, 7));
        }

        ((LiveData) viewModel2.bookmarkStore.gridColumnsCount).observe(this, new DocumentListObserver(this, 0));
        ((LiveData) viewModel2.bookmarkStore.hideCreationDate).observe(this, new DocumentListObserver(this, 1));

        viewModel2.categoryDetails.observe(this, new DocumentListObserver(this, 2));
        ((LiveData) viewModel2.bookmarkStore.listType).observe(this, new DocumentListObserver(this, 3));
        ((LiveData) viewModel2.bookmarkStore.metasMaxLines).observe(this, new DocumentListObserver(this, 4));
        ((LiveData) viewModel2.bookmarkStore.emptyCategoriesHidden).observe(this, new DocumentListObserver(this, 5));
        // categoryWithFields may be null, so its observer is attached only when it exists.
        LiveData tagFilter = viewModel2.categoryWithFields;
        if (tagFilter != null) {
            tagFilter.observe(this, new DocumentListObserver(this, 6));
        }

        loadBannerAd((FrameLayout) binding.headerFrame, getString(R.string.document_list_advertise));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // edit menu item
        if (categoryId != 0) {
            // action_more is made visible only for a real category. With id 0 it keeps the
            // visibility it had after super ran.
            MenuItem item = menu.findItem(R.id.action_more);
            item.setVisible(true);
        }

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        int itemId = item.getItemId();
        // Opens the add screen with the current id, which is 0 when this list has no category.
        if (itemId == R.id.action_add) {
            // add document
            Intent intent = new Intent(DocumentListActivity.this, DocumentAddActivity.class);
            intent.putExtra("categoryId", categoryId);
            startActivity(intent);
        }

        if (itemId == R.id.action_more) {
            // Opens the editor with the Category held inside the loaded request.
            if (category != null) {
                // edit category
                Intent intent = new Intent(DocumentListActivity.this, CategoryEditActivity.class);
                intent.putExtra("category", category.category);
                startActivity(intent);
            }
        }

        // Returns true for every item, including ones not handled here.
        return true;
    }
}
