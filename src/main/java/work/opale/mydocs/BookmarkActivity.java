/*
 * Lists the bookmarked documents. onCreate inflates the layout and checks that each required child
 * view exists. It wraps those views in an ActivityBookmarkBinding and then lets the base class's
 * setupList build the list. The marked documents from MarkedDocumentsViewModel and four list
 * settings from its bookmarkStore (grid columns, hidden creation date, list type, meta line count)
 * are observed by one BookmarkObserver class in modes 0 to 4. refreshList is the hook through
 * which a setting change rebuilds the list with the current items.
 */
package work.opale.mydocs;

import app.listeners.BookmarkObserver;
import app.listeners.DocumentListBaseActivity;

import app.binding.ActivityBookmarkBinding;

import app.sync.SyncHolder;

import androidx.viewbinding.ViewBindings;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.documents.MarkedDocumentsViewModel;


public class BookmarkActivity extends DocumentListBaseActivity {
    public static final int DEFAULT_VALUE;

    public ActivityBookmarkBinding binding;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // inflate the layout and bind its views
        View view = getLayoutInflater().inflate(2131558430, null, false);
        // missingId is moved to the next ID before each lookup, so when a lookup returns null it
        // still holds that view's ID; if the first lookup passes and the second returns null, the
        // exception below names the second resource.
        int missingId = 2131361866;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, 2131361866);
        if (frameLayout != null) {
            missingId = 2131362221;
            TextView infoText = (TextView) ViewBindings.findChildViewById(view, 2131362221);
            if (infoText != null) {
                missingId = 2131362236;
                ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131362236);
                if (constraintLayout != null) {
                    missingId = 2131362342;
                    TextView titleText = (TextView) ViewBindings.findChildViewById(view, 2131362342);
                    if (titleText != null) {
                        missingId = 2131362423;
                        RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(view, 2131362423);
                        if (list != null) {
                            // The cast requires the inflated layout's root to be a
                            // CoordinatorLayout.
                            CoordinatorLayout rootLayout = (CoordinatorLayout) view;
                            binding = new ActivityBookmarkBinding(rootLayout, frameLayout, infoText, constraintLayout, titleText, list);
                            setContentView(rootLayout);

                            setupToolbar();

                            MarkedDocumentsViewModel viewModel = (MarkedDocumentsViewModel) new ViewModelProvider(this).get(MarkedDocumentsViewModel.class);
                            // The base class works on its recyclerView field, so the field must be
                            // set here before setupList runs.
                            recyclerView = (RecyclerView) binding.contentFrame;
                            recyclerView.setHasFixedSize(true); // performance improvement

                            setupList();
                            setTitle(R.string.menu_bookmarks);

                            // Every observer is tied to this activity's lifecycle, and each
                            // BookmarkObserver gets its own mode number, 0 for the documents and 1
                            // to 4 for the four settings below, matching the LiveData it watches.
                            viewModel.markedDocuments.observe(this, new BookmarkObserver(this, 0));
                            SyncHolder flows = viewModel.bookmarkStore;
                            ((LiveData) flows.gridColumnsCount).observe(this, new BookmarkObserver(this, 1));
                            ((LiveData) flows.hideCreationDate).observe(this, new BookmarkObserver(this, 2));
                            ((LiveData) flows.listType).observe(this, new BookmarkObserver(this, 3));
                            ((LiveData) flows.metasMaxLines).observe(this, new BookmarkObserver(this, 4));
                            // Hands the no-bookmarks info text to the base class together with a
                            // frame taken from the binding.
                            loadBannerAd((FrameLayout) binding.buttonIds, getString(R.string.info_no_marks));
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message carries the resource name of the
        // ID left in missingId.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    /**
     * A changed list preference (grid columns, recent count, meta lines) takes effect: the list is
     * set up again with the current items.
     */
    public final void refreshList() {
        setupList();
    }
}
