/*
 * Shows the favorites list with touch handling on its rows. It binds an ad container, a text view,
 * a content layout, an empty-state text and a RecyclerView, and fills the list through
 * DocumentListAdapter. The list is fed from SummaryViewModel's favorites LiveData via
 * DataObserver. An ItemTouchHelper built on ReorderClearCallback handles gestures on the same
 * list, and a banner ad is loaded into the ad container.
 */
package work.opale.mydocs;

import X0.v_2;

import app.adapter.DocumentListAdapter;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.BaseActivity;
import app.listeners.DataObserver;
import app.listeners.ReorderClearCallback;

import app.binding.ActivityReorderBinding;

import androidx.lifecycle.ViewModelProvider;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;

import app.documents.SummaryViewModel;

public class ReorderActivity extends BaseActivity {

    public ActivityReorderBinding viewBinding;
    public DocumentListAdapter adapter;
    public ItemTouchHelper itemTouchHelper;
    public SummaryViewModel viewModel;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View view = getLayoutInflater().inflate(2131558446, null, false);
        // As in the other screens, missingId tracks the view being looked up, so the final
        // exception names the first one the layout lacks.
        int missingId = 2131361866;
        final FrameLayout adContainer = (FrameLayout) v_2.E(2131361866, view);
        if (adContainer != null) {
            missingId = 2131362221;
            final TextView firstTextView = (TextView) v_2.E(2131362221, view);
            if (firstTextView != null) {
                missingId = 2131362236;
                final ConstraintLayout contentLayout = (ConstraintLayout) v_2.E(2131362236, view);
                if (contentLayout != null) {
                    missingId = 2131362342;
                    final TextView emptyView = (TextView) v_2.E(2131362342, view);
                    if (emptyView != null) {
                        missingId = 2131362423;
                        final RecyclerView recyclerView = (RecyclerView) v_2.E(2131362423, view);
                        if (recyclerView != null) {
                            final CoordinatorLayout root = (CoordinatorLayout) view;
                            viewBinding = new ActivityReorderBinding(root, adContainer, firstTextView, contentLayout,
                                    emptyView, recyclerView);
                            setContentView(root);
                            // After the toolbar is set up, the empty text starts gone and the list
                            // becomes a fixed-size vertical list with divider lines between rows.
                            setupToolbar();
                            ((TextView) viewBinding.reorderempty).setVisibility(View.GONE);
                            ((RecyclerView) viewBinding.reorderList).setHasFixedSize(true);
                            ((RecyclerView) viewBinding.reorderList).setLayoutManager(new LinearLayoutManager(this));
                            ((RecyclerView) viewBinding.reorderList).addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
                            adapter = new DocumentListAdapter(this);
                            ((RecyclerView) viewBinding.reorderList).setAdapter(adapter);
                            setTitle(R.string.title_activity_reorder_items);
                            // A ViewModelProvider scoped to this activity returns the same
                            // SummaryViewModel instance across configuration changes such as
                            // rotation.
                            viewModel = (SummaryViewModel) new ViewModelProvider(this).get(SummaryViewModel.class);
                            final DataObserver observer = new DataObserver(this, 2);
                            // With the activity as lifecycle owner, the observer gets updates only
                            // while the activity is at least started, and it is removed when the
                            // activity is destroyed.
                            viewModel.favorites.observe(this, observer);
                            final ReorderClearCallback dragCallback = new ReorderClearCallback(this, 51, 6);
                            itemTouchHelper = new ItemTouchHelper(dragCallback);
                            // attachToRecyclerView connects the callback's gesture handling to the
                            // list's touch events; the adapter is already set at this point.
                            itemTouchHelper.attachToRecyclerView((RecyclerView) viewBinding.reorderList);
                            // The banner goes into the ad container bound first, and the ad unit
                            // ID comes from a string resource.
                            loadBannerAd((FrameLayout) viewBinding.adView, getString(R.string.admob_reorder_id));
                            return;
                        }
                    }
                }
            }
        }
        final String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final void onStart() {
        // onStart and onPostResume only call the superclass and add no behaviour.
        super.onStart();
    }

    @Override
    public final void onPostResume() {
        super.onPostResume();
    }

    /**
     * The result of super is ignored and true is returned for every item, so each selection counts
     * as consumed. action_add is handled by the base, which opens DocumentAddActivity once.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        return true;
    }
}
