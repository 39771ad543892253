/*
 * Shows search results for the "query" string taken from the launching intent. onCreate builds the
 * view binding from the inflated layout and reads the query. It then gets a SearchViewModel keyed
 * by that query, sets up the inherited list on the results RecyclerView, and registers observers
 * on the view model's documents, categories and four list-display settings. The count labels, the
 * view model factory and the toolbar SearchView all read the same query field. A new search intent
 * does not update this screen in place: onNewIntent restarts the activity so onCreate runs again.
 */
package work.opale.mydocs;

import app.listeners.DocumentSearchObserver;
import app.listeners.DocumentListBaseActivity;

import app.sync.SyncHolder;

import app.util.DbUtil;

import app.binding.ActivityDocumentSearchBinding;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.documents.SearchViewModel;
import app.documents.SearchViewModelFactory;

import com.google.android.flexbox.FlexboxLayout;

import androidx.lifecycle.ViewModelProvider;

public class DocumentSearchActivity extends DocumentListBaseActivity {

    /**
     * Passed as the plural quantity, so both count labels start with the plural form for zero; the
     * 0 and query after it fill the string's format arguments.
     */
    public static final int NO_FLAGS = 0;

    public ActivityDocumentSearchBinding binding;
    public String query;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each requireView call throws if its ID is absent, so a layout lacking any of these ten
        // views fails here instead of leaving a null binding field.
        View root = getLayoutInflater().inflate(2131558441, null, false);
        binding = new ActivityDocumentSearchBinding((CoordinatorLayout) root,
                (FrameLayout) requireView(root, 2131361866),
                (FlexboxLayout) requireView(root, 2131361948),
                (ConstraintLayout) requireView(root, 2131362236),
                (NestedScrollView) requireView(root, 2131362237),
                (TextView) requireView(root, 2131362346),
                (RecyclerView) requireView(root, 2131362423),
                (LinearLayout) requireView(root, 2131362453),
                (TextView) requireView(root, 2131362454),
                (LinearLayout) requireView(root, 2131362455),
                (TextView) requireView(root, 2131362456));
        setContentView(root);

        // May be null when the extra is missing; the factory and the count labels receive it as
        // is, while onCreateOptionsMenu checks for null and blank values.
        query = getIntent().getStringExtra("query");

        setupToolbar();
        setTitle(R.string.title_search_activity);

        Application application = getApplication();
        // ViewModelProvider keeps the view model across configuration changes, so a rotation
        // reuses the query captured at first creation and keeps its loaded results.
        SearchViewModel viewModel = (SearchViewModel) new ViewModelProvider(this,
                new SearchViewModelFactory(application, query))
                .get(SearchViewModel.class);

        // The inherited recyclerView field is assigned before setupList runs, and refreshCount
        // later calls setupList again against this same view.
        recyclerView = (RecyclerView) binding.colorChanges;
        recyclerView.setHasFixedSize(false);
        setupList();

        // The observers fill taskChanges with the document count (found_total) and fieldChanges with the category count (found_results).
        ((TextView) binding.taskChanges).setText(getResources().getQuantityString(R.plurals.found_total, NO_FLAGS, 0, query));
        ((TextView) binding.fieldChanges).setText(getResources().getQuantityString(R.plurals.found_results, NO_FLAGS, 0, query));

        // One observer class serves all six sources; only the integer given at each registration
        // tells the instances apart.
        viewModel.documents.observe(this, new DocumentSearchObserver(this, 0));
        viewModel.categories.observe(this, new DocumentSearchObserver(this, 1));
        SyncHolder results = viewModel.bookmarkStore;
        ((MutableLiveData) results.gridColumnsCount).observe(this, new DocumentSearchObserver(this, 2));
        ((MutableLiveData) results.hideCreationDate).observe(this, new DocumentSearchObserver(this, 3));
        ((MutableLiveData) results.listType).observe(this, new DocumentSearchObserver(this, 4));
        ((MutableLiveData) results.metasMaxLines).observe(this, new DocumentSearchObserver(this, 5));

        FrameLayout frameLayout = (FrameLayout) binding.newSnapshot;
        loadBannerAd(frameLayout, getString(R.string.search_results_banner_ad_unit_id));
    }

    // Finds a child of the inflated layout, failing with the missing view's resource name
    private static View requireView(View parent, int id) {
        View child = DbUtil.findChildViewById(id, parent);
        // getResourceName turns the ID into its package:type/entry form, so the message names the
        // missing view rather than a raw number.
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(parent.getResources().getResourceName(id)));
        }
        return child;
    }

    /**
     * A changed list preference (grid columns, recent count, meta lines) takes effect: the list is
     * set up again with the current results.
     */
    public final void refreshCount() {
        setupList();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // A null or whitespace-only query leaves the search field empty; otherwise "  tax " is
        // shown as "tax". Passing false to setQuery fills the field without submitting it, so
        // opening the menu does not start another search.
        if (query != null && !query.trim().isEmpty()) {
            MenuItem searchItem = optionsMenu.findItem(R.id.action_search);
            SearchView searchView = (SearchView) searchItem.getActionView();
            if (searchView != null) {
                searchView.setQuery(query.trim(), false);
            }
        }
        return true;
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        finish();
        startActivity(intent);
    }
}
