/*
 * Handles popup menu choices for two kinds of rows, chosen by type. Type 0 passes the item and the
 * Category held in extra to the CategoryAdapter's listener. Other types treat extra as a Document
 * from an ItemAdapter whose listener is a DocumentListBaseActivity. That branch opens the editor,
 * confirms deletion, changes the bookmark flag, shares the files, or starts moving the document to
 * another category.
 */
package app.adapter;

import android.content.Intent;
import android.os.Parcelable;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.app.AlertDialog;
import app.files.BackupFileNamer;
import app.files.BackupUtils;
import app.files.FileUtils;
import app.settings.CategorySelectListener;
import app.listeners.ConfirmActionClickListener;
import app.listeners.DialogClickListener;
import app.listeners.DocumentListBaseActivity;
import app.model.Category;
import app.relation.Document;
import app.model.DocumentFile;
import work.opale.mydocs.DocumentEditActivity;
import work.opale.mydocs.R;

public final class DocumentMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final int type;
    public final RecyclerView.Adapter adapter;
    public final int position;
    /**
     * A Category for type 0 and a Document otherwise; the cast in onMenuItemClick throws if it
     * holds the other kind.
     */
    public final Parcelable extra;

    public DocumentMenuListener(RecyclerView.Adapter adapter, int position, Parcelable extra, int type) {
        this.type = type;
        this.adapter = adapter;
        this.position = position;
        this.extra = extra;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // type 0: category menu, otherwise document menu
        switch (type) {
            case 0:
                CategoryAdapter categoryAdapter = (CategoryAdapter) adapter;
                Category category = (Category) extra;
                CategoryActionListener categoryActionListener = categoryAdapter.listener;
                if (categoryActionListener != null) {
                    categoryActionListener.onCategoryMenuItem(menuItem, category);
                    // true marks the click as handled only when a listener took it; without one
                    // the menu gets false.
                    return true;
                }
                return false;
            default:
                ItemAdapter itemAdapter = (ItemAdapter) adapter;
                Document document = (Document) extra;
                SortMode listener = itemAdapter.listener;
                // A missing listener or a position of -1 stops here, before the activity cast.
                if (listener == null || position == -1) {
                    return false;
                }
                // The listener must be a DocumentListBaseActivity, or this cast throws.
                DocumentListBaseActivity documentListBaseActivity = (DocumentListBaseActivity) listener;
                if (menuItem.getItemId() == R.id.item_edit) {
                    Intent intent = new Intent(documentListBaseActivity, (Class<?>) DocumentEditActivity.class);
                    intent.putExtra("documentDetail", document);
                    documentListBaseActivity.startActivity(intent);
                } else if (menuItem.getItemId() == R.id.item_delete) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(documentListBaseActivity);
                    builder.setTitle(R.string.delete_document_title);
                    builder.setPositiveButton(R.string.ok, new ConfirmActionClickListener(documentListBaseActivity, document, 6));
                    builder.setNegativeButton(R.string.cancel, new DialogClickListener(17));
                    builder.show();
                } else if (menuItem.getItemId() == R.id.item_archive) {
                    // Archive and unarchive share one call and differ only in the flag passed to
                    // setBookmark.
                    documentListBaseActivity.viewModel.setBookmark(document, true);
                } else if (menuItem.getItemId() == R.id.item_unarchive) {
                    documentListBaseActivity.viewModel.setBookmark(document, false);
                } else if (menuItem.getItemId() == R.id.item_share) {
                    // The share name is built once and used by whichever of the three share paths
                    // follows.
                    String str = BackupUtils.buildShareFileName(documentListBaseActivity, document);
                    // With no attached files the document name is shared as text, one file is
                    // shared on its own, and two or more are shared together.
                    if (document.files.isEmpty()) {
                        FileUtils.shareText(documentListBaseActivity, document.document.name, str);
                    } else if (document.files.size() == 1) {
                        FileUtils.shareDocument(documentListBaseActivity, ((DocumentFile) document.files.get(0)).name, document.document.name, str);
                    } else {
                        FileUtils.shareMultipleDocuments(documentListBaseActivity, document.files, document.document.name, str);
                    }
                } else if (menuItem.getItemId() == R.id.item_move_to) {
                    // The picker gets the document's current category id, along with a listener
                    // tied to this activity and document.
                    CategorySelectListener selectListener = new CategorySelectListener(documentListBaseActivity, document, 3);
                    BackupFileNamer.selectCategory(documentListBaseActivity, document.document.categoryId, selectListener);
                }
                // This branch returns false whether or not an item matched.
                return false;
        }
    }
}
