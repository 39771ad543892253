/*
 * Displays one document, whose ID arrives as the "documentId" intent extra, with its files in a
 * paging view and its details in a bottom sheet. onCreate builds the nested bindings and wires the
 * bottom sheet. It then gets a DocumentDetailViewModel for that ID and observes its document. The
 * document field stays null until observed data arrives, so the menu handlers check it first. Menu
 * items share the document's text or files, open the editor, or toggle the favorite flag and save
 * it through the view model's database.
 */
package work.opale.mydocs;

import app.listeners.BaseActivity;
import app.listeners.DataObserver;
import app.listeners.ConfirmActionClickListener;
import app.listeners.DocumentViewerClickListener;

import app.binding.ActivityDocumentViewerBinding;

import app.relation.Document;

import app.util.DbUtil;

import app.binding.activity.RowHolder;

import app.backup.export.DriveSyncManager;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.files.BackupUtils;
import app.files.FileUtils;

import app.documents.DetailViewModelFactory;
import app.documents.DocumentDetailViewModel;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.card.MaterialCardView;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.model.DocumentFile;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import work.opale.mydocs.util.HackyViewPager;

public class DocumentViewerActivity extends BaseActivity {

    /**
     * The pattern gives an unpadded day, abbreviated month name, four-digit year and 24-hour time,
     * with month names in the default locale.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("d MMM yyyy HH:mm");

    public ActivityDocumentViewerBinding binding;

    public BottomSheetBehavior bottomSheet;

    public DocumentDetailViewModel viewModel;

    public Document document;

    /**
     * Snapshot of document.document.marked, taken in onPause and just before a toggle flips it.
     */
    public boolean favorite;

    public HashMap extras;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The sheet is looked up first because its own children are searched inside it rather than
        // the root; its binding is then passed into the activity binding.
        View root = getLayoutInflater().inflate(2131558442, null, false);
        View sheet = requireView(root, 2131361911);
        RowHolder detailLayoutBinding = new RowHolder((CoordinatorLayout) sheet,
                (LinearLayoutCompat) requireView(sheet, 2131361910),
                (CardView) requireView(sheet, 2131361950),
                (TextView) requireView(sheet, 2131361956),
                (CardView) requireView(sheet, 2131361987),
                (ImageView) requireView(sheet, 2131362011),
                (TextView) requireView(sheet, 2131362025),
                (TextView) requireView(sheet, 2131362056),
                (TextView) requireView(sheet, 2131362115),
                (TextView) requireView(sheet, 2131362190),
                (ImageView) requireView(sheet, 2131362196),
                (MaterialCardView) requireView(sheet, 2131362197),
                (TextView) requireView(sheet, 2131362292),
                (LinearLayoutCompat) requireView(sheet, 2131362553),
                (TextView) requireView(sheet, 2131362554));
        binding = new ActivityDocumentViewerBinding((CoordinatorLayout) root, detailLayoutBinding,
                (LinearLayout) requireView(root, 2131362343),
                (TextView) requireView(root, 2131362344),
                (HackyViewPager) requireView(root, 2131362601),
                (WormDotsIndicator) requireView(root, 2131362617));

        setContentView(root);

        this.extras = new HashMap();

        setupToolbar();

        ((CardView) detailLayoutBinding.actionView).setVisibility(View.GONE);
        // BottomSheetBehavior.from throws IllegalArgumentException unless the view's
        // CoordinatorLayout params carry a BottomSheetBehavior, so the layout must declare one on
        // this view.
        bottomSheet = BottomSheetBehavior.from(detailLayoutBinding.rootLayout);
        ((MaterialCardView) detailLayoutBinding.listContainer).setOnClickListener(new DocumentViewerClickListener(this, 0));

        // -1 is the fallback when the extra is missing. The early return keeps the view model from
        // ever being created for a missing ID, and the user sees an error toast.
        long documentId = getIntent().getLongExtra("documentId", -1);
        if (documentId == -1) {
            Toast.makeText(this, R.string.message_unexpected_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Initialize ViewModel
        Application application = this.getApplication();
        // The factory receives the ID and a fixed integer; observing the view model's document
        // fills the screen in once it loads.
        viewModel = (DocumentDetailViewModel) new ViewModelProvider(this,
                new DetailViewModelFactory(application, documentId, 1))
                .get(DocumentDetailViewModel.class);
        viewModel.document.observe(this, new DataObserver(this, 1));
    }

    // Finds a child of an inflated layout, failing with the missing view's resource name
    private static View requireView(View parent, int id) {
        View child = DbUtil.findChildViewById(id, parent);
        if (child == null) {
            // The thrown message carries the resource name resolved from the ID, not the number.
            throw new NullPointerException("Missing required view with ID: "
                    .concat(parent.getResources().getResourceName(id)));
        }
        return child;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Both document and document.document can still be null if the screen pauses before the data
        // arrives.
        if (document != null && document.document != null) {
            favorite = document.document.marked;
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Before the document exists, the menu keeps its inflated icon. After that, a filled
        // favorite icon shows a marked document and a bordered one an unmarked document, tinted
        // white when an icon is present.
        if (document != null) {
            int iconResId = document.document.marked
                    ? R.drawable.ic_baseline_favorite_24
                    : R.drawable.ic_baseline_favorite_border_24;
            menu.findItem(R.id.action_category_delete).setIcon(iconResId);
            Drawable drawable = menu.findItem(R.id.action_category_delete).getIcon();
            if (drawable != null) {
                drawable.setTint(Color.WHITE);
            }
        }
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The super call's result is ignored; this method returns true for every item.
        super.onOptionsItemSelected(item);
        // The document arrives asynchronously; before that no item has anything to act on.
        if (document == null) {
            return true;
        }
        int itemId = item.getItemId();
        // This item shares the document: the text from BackupUtils.buildShareText goes out alone,
        // with a single file or through a format chooser, depending on the file count. A null
        // files list skips sharing entirely.
        if (itemId == R.id.action_delete && document.files != null) {
            String content = BackupUtils.buildShareText(this, document);

            boolean isDocumentPlainText = document.files.isEmpty();

            // Example: 0 files sends plain text titled with the document name; 1 file sends the
            // file at the pager's current page; 2 or more open the chooser below.
            if (isDocumentPlainText) {
                FileUtils.shareText(this, document.document.name, content);
            } else if (document.files.size() == 1) {
                int currentItem = ((HackyViewPager) binding.layoutIds).getCurrentItem();
                DocumentFile file = (DocumentFile) document.files.get(currentItem);
                FileUtils.shareDocument(this, file.name, document.document.name, content);
            } else {
                // Several files: let the user pick how to share them
                final String[] items = {
                        getString(R.string.title_share_as_images),
                        getString(R.string.title_share_as_pdf),
                        getString(R.string.title_share_by_email)
                };
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
                builder.setTitle(R.string.message_share_select_format);
                // The listener receives the share text, and the dialog passes it the chosen index:
                // 0 images, 1 PDF, 2 e-mail.
                builder.setItems(items, new ConfirmActionClickListener(this, content, 5));
                builder.show();
            }
        }
        // These checks are separate ifs, but item IDs differ, so one selection runs at most one
        // branch. putExtra stores the whole Document, so it must be a type an intent can carry,
        // such as Parcelable or Serializable.
        if (itemId == R.id.action_edit) {
            Intent intent = new Intent(DocumentViewerActivity.this, DocumentEditActivity.class);
            intent.putExtra("documentDetail", document);
            startActivity(intent);
        }
        // Toggles the favorite: the old value goes into favorite, the flag is flipped and
        // timestamped, the document is saved asynchronously and one pending Drive sync change is
        // counted. The toast follows the new value, so false becoming true shows the
        // added-to-favorites message.
        if (itemId == R.id.action_category_delete) {
            favorite = document.document.marked;
            document.document.marked = !document.document.marked;
            document.document.lastUpdateDate = new Date();
            viewModel.database.saveDocumentAsync(document.document);
            DriveSyncManager.getInstance(viewModel.getApplication()).incrementPending();
            int messageResId = document.document.marked
                    ? R.string.favorites_add_confirmation_message
                    : R.string.favorites_remove_confirmation_message;
            Toast.makeText(this, messageResId, Toast.LENGTH_SHORT).show();
        }
        return true;
    }
}
