package work.opale.mydocs;

import app.listeners.BookmarkObserver;
import app.listeners.DocumentListBaseActivity;

import app.category.ColorDao;

import marks.MarkedFlows;

import views.ViewBinder;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.F_2;
import androidx.lifecycle.g0_2;
import androidx.recyclerview.widget.RecyclerView;

import app.documents.MarkedDocumentsViewModel;

import app.viewmodel2.BackupProgressDialog;

/**
 * Lists bookmarked documents and observes the view model's documents, hashes, tags, categories and
 * custom fields.
 */
public class BookmarkActivity extends DocumentListBaseActivity {
    public static final int DEFAULT_MODE;

    public ColorDao binding;

    static {
        DEFAULT_MODE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // inflate the layout and bind its views
        View view = getLayoutInflater().inflate(2131558430, null, false);
        // missingId is updated before each lookup, so the exception at the end names the first
        // required view the layout lacks.
        int missingId = 2131361866;
        FrameLayout frameLayout = (FrameLayout) ViewBinder.findChildViewById(2131361866, view);
        if (frameLayout != null) {
            missingId = 2131362221;
            TextView infoText = (TextView) ViewBinder.findChildViewById(2131362221, view);
            if (infoText != null) {
                missingId = 2131362236;
                ConstraintLayout constraintLayout = (ConstraintLayout) ViewBinder.findChildViewById(2131362236, view);
                if (constraintLayout != null) {
                    missingId = 2131362342;
                    TextView titleText = (TextView) ViewBinder.findChildViewById(2131362342, view);
                    if (titleText != null) {
                        missingId = 2131362423;
                        RecyclerView list = (RecyclerView) ViewBinder.findChildViewById(2131362423, view);
                        if (list != null) {
                            CoordinatorLayout rootLayout = (CoordinatorLayout) view;
                            binding = new ColorDao(rootLayout, frameLayout, infoText, constraintLayout, titleText, list, 2);
                            setContentView(rootLayout);

                            setupToolbar();

                            MarkedDocumentsViewModel viewModel = (MarkedDocumentsViewModel) new BackupProgressDialog((g0_2) this).get(MarkedDocumentsViewModel.class);
                            // The base class field is set here, before setupList and
                            // setupEmptyView run.
                            recyclerView = (RecyclerView) binding.contentFrame;
                            recyclerView.setHasFixedSize(true); // performance improvement

                            setupList();
                            setTitle(R.string.menu_bookmarks);

                            // Each observer gets its own index from 0 to 4, one per data source.
                            viewModel.markedDocuments.e(this, new BookmarkObserver(this, 0));
                            MarkedFlows flows = viewModel.flows;
                            ((F_2) flows.hashes).e(this, new BookmarkObserver(this, 1));
                            ((F_2) flows.tags).e(this, new BookmarkObserver(this, 2));
                            ((F_2) flows.categories).e(this, new BookmarkObserver(this, 3));
                            ((F_2) flows.customFields).e(this, new BookmarkObserver(this, 4));
                            setupEmptyView((FrameLayout) binding.buttonIds, getString(R.string.info_no_marks));
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when a required view is absent; in that case binding stays unset and the
        // screen is never shown.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }
}
