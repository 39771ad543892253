/*
 * Handles popup menu choices for two screens, chosen by type. Type 0 acts on a category row of
 * CategoryListActivity: it edits, deletes after confirmation, enables or disables with a
 * background save and a raised pending-sync count, converts on a new thread, moves the category
 * under another parent through the activity's spinner, or lists its documents. Other types act on
 * a page thumbnail from PageThumbAdapter and route through its DialogHolder to DocumentAddActivity
 * when kind is 8, or to DocumentEditActivity otherwise. Both branches return true.
 */
package app.adapter;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import app.backup.SyncManager;
import app.backup.export.DriveSyncManager;
import app.documents.CategoryViewModel;
import app.files.CategoryOrderHelper;
import app.files.FileUtils;
import app.listeners.CategoryLoadTask;
import app.listeners.ConfirmActionClickListener;
import app.listeners.DialogClickListener;
import app.listeners.RemoveItemClickListener;
import app.model.Category;
import app.relation.CategoryDeleteRequest;
import app.model.DocumentFile;
import app.sync.CategorySaveTask;
import app.dialogs.DialogHolder;
import work.opale.mydocs.CategoryEditActivity;
import work.opale.mydocs.CategoryListActivity;
import work.opale.mydocs.CropActivity;
import work.opale.mydocs.DocumentAddActivity;
import work.opale.mydocs.DocumentEditActivity;
import work.opale.mydocs.DocumentListActivity;
import work.opale.mydocs.R;
import work.opale.mydocs.data.AppDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public final class DocumentMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final int type;
    public final RecyclerView.Adapter target;
    /**
     * Adapter position of the row whose menu was opened; the category branch ignores the choice
     * when it is -1, while the page branch uses it directly.
     */
    public final int position;

    public DocumentMenuClickListener(RecyclerView.Adapter target, int position, int type) {
        this.type = type;
        this.target = target;
        this.position = position;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // type 0: category menu, otherwise page menu
        switch (type) {
            case 0: {
                CategoryAdapter2 categoryAdapter2 = (CategoryAdapter2) target;
                // `itemLongClickListener` must be a `CategoryListActivity`. The row is read from that
                // activity's adapter.
                CategoryListActivity categoryListActivity = (CategoryListActivity) categoryAdapter2.itemLongClickListener;
                if (position != -1) {
                    // Each row in the activity's adapter is a CategoryDeleteRequest wrapping the
                    // Category, and the delete, convert and move actions receive that wrapper.
                    CategoryDeleteRequest categoryDeleteRequest = (CategoryDeleteRequest) categoryListActivity.adapter.items.get(position);
                    Category category = categoryDeleteRequest.category;
                    int itemId = menuItem.getItemId();
                    if (itemId == R.id.category_edit) {
                        Intent intent = new Intent(categoryListActivity, (Class<?>) CategoryEditActivity.class);
                        // The Category travels as an intent extra, so it must be Parcelable or
                        // Serializable.
                        intent.putExtra("category", category);
                        categoryListActivity.startActivity(intent);
                    } else if (itemId == R.id.category_delete) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(categoryListActivity);
                        builder.setTitle(R.string.delete_document_title);
                        // Nothing is deleted unless the user confirms; the listener gets the
                        // activity and the whole request.
                        builder.setPositiveButton(R.string.ok, new ConfirmActionClickListener(categoryListActivity, categoryDeleteRequest, 3));
                        builder.setNegativeButton(R.string.cancel, new DialogClickListener(6));
                        builder.show();
                    } else if (itemId == R.id.category_enable) {
                        // The flag is set on the same Category object held by the adapter row,
                        // which is then saved.
                        category.enabled = true;
                        CategoryViewModel categoryViewModel = categoryListActivity.viewModel;
                        categoryViewModel.getClass();
                        // The change time is stamped before the save, so the stored row carries
                        // it.
                        category.lastUpdateDate = new Date();
                        SyncManager syncManager = categoryViewModel.database;
                        syncManager.getClass();
                        // The save runs on the shared database executor instead of the UI thread,
                        // and the pending count is raised right after queueing, not after the save
                        // ends.
                        AppDatabase.executor.execute(new CategorySaveTask(syncManager, category, 0));
                        DriveSyncManager.getInstance(categoryViewModel.getApplication()).incrementPending();
                    } else if (itemId == R.id.category_disable) {
                        // Same steps as enabling, with the flag cleared.
                        category.enabled = false;
                        CategoryViewModel categoryViewModel2 = categoryListActivity.viewModel;
                        categoryViewModel2.getClass();
                        category.lastUpdateDate = new Date();
                        SyncManager syncManager2 = categoryViewModel2.database;
                        syncManager2.getClass();
                        AppDatabase.executor.execute(new CategorySaveTask(syncManager2, category, 0));
                        DriveSyncManager.getInstance(categoryViewModel2.getApplication()).incrementPending();
                    } else if (itemId == R.id.category_convert) {
                        // Conversion runs on its own new thread, given the activity and the
                        // request.
                        new Thread(new CategoryLoadTask(categoryListActivity, categoryDeleteRequest, 0)).start();
                    } else if (itemId == R.id.category_move) {
                        // Candidate parents come from getOtherRootCategories over the activity's
                        // current rows.
                        ArrayList otherRootCategories = CategoryOrderHelper.fromCategoryEntries(categoryListActivity.adapter.items).getOtherRootCategories(category);
                        // The "no parent" entry is put first, so every real candidate shifts down
                        // one index; a parent that was first in the returned list ends up at index
                        // 1.
                        otherRootCategories.add(0, new Category(categoryListActivity.getString(R.string.select_no_parent_category)));
                        CategorySpinnerAdapter spinnerAdapter = categoryListActivity.spinnerAdapter;
                        spinnerAdapter.items = otherRootCategories;
                        spinnerAdapter.notifyDataSetChanged();
                        Category category2 = null;
                        Iterator it = otherRootCategories.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            Category category3 = (Category) it.next();
                            // The current parent is found by comparing ids, and the first match
                            // wins.
                            if (category.parentId == category3.id) {
                                category2 = category3;
                                break;
                            }
                        }
                        // After the selection is settled, the request is stored as the spinner's
                        // tag and performClick opens the spinner.
                        if (category2 != null) {
                            int indexOf = otherRootCategories.indexOf(category2);
                            // The spinner adapter's selectedPosition is set to the same index as
                            // the spinner selection.
                            categoryListActivity.spinnerAdapter.selectedPosition = indexOf;
                            ((Spinner) categoryListActivity.binding.spinner).setSelection(indexOf);
                        } else {
                            // With no matching parent, selectedPosition is -1 and the spinner's
                            // own selection is left as it was.
                            categoryListActivity.spinnerAdapter.selectedPosition = -1;
                        }
                        ((Spinner) categoryListActivity.binding.spinner).setTag(categoryDeleteRequest);
                        ((Spinner) categoryListActivity.binding.spinner).performClick();
                    } else if (itemId == R.id.item_show) {
                        Intent intent2 = new Intent(categoryListActivity, (Class<?>) DocumentListActivity.class);
                        // The list screen receives the category id under "categoryId".
                        intent2.putExtra("categoryId", category.id);
                        categoryListActivity.startActivity(intent2);
                    }
                } else {
                    // A row without a position does nothing in this branch, yet true is still
                    // returned.
                    categoryListActivity.getClass();
                }
                return true;
            }
            default:
                // The page branch expects a PageThumbAdapter whose listener is a DialogHolder.
                app.adapter.PageThumbAdapter pageThumbAdapter = (app.adapter.PageThumbAdapter) target;
                ItemHolder itemHolder = pageThumbAdapter.listener;
                // Without a listener the choice is ignored but still reported as handled.
                if (itemHolder != null) {
                    int itemId2 = menuItem.getItemId();
                    pageThumbAdapter.items.get(position);
                    DialogHolder dialogHolder = (DialogHolder) itemHolder;
                    // kind 8 means the activity is a DocumentAddActivity; any other kind is
                    // treated as a DocumentEditActivity, and the casts throw if that does not
                    // hold.
                    switch (dialogHolder.kind) {
                        case 8: {
                            if (itemId2 == R.id.page_delete) {
                                AlertDialog.Builder builder2 = new AlertDialog.Builder((DocumentAddActivity) dialogHolder.activity);
                                builder2.setTitle(R.string.delete_document_title);
                                // The page is only removed after confirmation, with this holder
                                // and the position handed to the listener.
                                builder2.setPositiveButton(R.string.ok, new RemoveItemClickListener(dialogHolder, position, 0));
                                builder2.setNegativeButton(R.string.cancel, new DialogClickListener(11));
                                builder2.show();
                            } else if (itemId2 == R.id.page_edit) {
                                Intent intent3 = new Intent((DocumentAddActivity) dialogHolder.activity, (Class<?>) CropActivity.class);
                                intent3.putExtra("source", 3);
                                // The page is cast to Bitmap and written to a cache file named by
                                // the current millisecond time plus ".jpg"; the crop screen gets
                                // that file's Uri, source 3 and the page position.
                                intent3.putExtra("uri", Uri.fromFile(FileUtils.saveBitmapToCache((DocumentAddActivity) dialogHolder.activity, (Bitmap) ((DocumentAddActivity) dialogHolder.activity).viewModel.getItems().get(position), System.currentTimeMillis() + ".jpg", false)));
                                intent3.putExtra("position", position);
                                ((DocumentAddActivity) dialogHolder.activity).pickFileLauncher.launch(intent3);
                            } else if (itemId2 == R.id.item_remove_all) {
                                AlertDialog.Builder builder3 = new AlertDialog.Builder((DocumentAddActivity) dialogHolder.activity);
                                builder3.setMessage(((DocumentAddActivity) dialogHolder.activity).getString(R.string.confirm_remove_all));
                                // This dialog has only a confirm button, so dismissing it any
                                // other way takes no action.
                                builder3.setPositiveButton(R.string.confirm_remove_all_ok, new DialogClickListener(12));
                                builder3.show();
                            }
                            break;
                        }
                        default:
                            if (itemId2 == R.id.page_delete) {
                                AlertDialog.Builder builder4 = new AlertDialog.Builder((DocumentEditActivity) dialogHolder.activity);
                                builder4.setTitle(R.string.delete_document_title);
                                // Same confirmation as on the add screen, passing 1 as the last
                                // argument instead of 0.
                                builder4.setPositiveButton(R.string.ok, new RemoveItemClickListener(dialogHolder, position, 1));
                                builder4.setNegativeButton(R.string.cancel, new DialogClickListener(14));
                                builder4.show();
                            } else if (itemId2 == R.id.page_edit) {
                                Intent intent4 = new Intent((DocumentEditActivity) dialogHolder.activity, (Class<?>) CropActivity.class);
                                intent4.putExtra("source", 3);
                                // On the edit screen a page is either a stored DocumentFile or a
                                // Bitmap, so both forms are turned into a bitmap before it is
                                // cached.
                                Object obj = ((DocumentEditActivity) dialogHolder.activity).viewModel.getItems().get(position);
                                Bitmap bitmap;
                                if (obj instanceof DocumentFile) {
                                    DocumentFile documentFile = (DocumentFile) obj;
                                    // A stored file yields a bitmap only when its name passes
                                    // isImageFile; any other file yields null.
                                    bitmap = FileUtils.isImageFile(documentFile.name) ? FileUtils.getDocumentBitmap((DocumentEditActivity) dialogHolder.activity, documentFile.name) : null;
                                } else {
                                    bitmap = (Bitmap) obj;
                                }
                                intent4.putExtra("uri", Uri.fromFile(FileUtils.saveBitmapToCache((DocumentEditActivity) dialogHolder.activity, bitmap, System.currentTimeMillis() + ".jpg", false)));
                                // The crop result comes back through takePhotoLauncher here,
                                // whereas the add screen uses pickFileLauncher.
                                intent4.putExtra("position", position);
                                ((DocumentEditActivity) dialogHolder.activity).takePhotoLauncher.launch(intent4);
                            } else if (itemId2 == R.id.item_remove_all) {
                                AlertDialog.Builder builder5 = new AlertDialog.Builder((DocumentEditActivity) dialogHolder.activity);
                                builder5.setMessage(((DocumentEditActivity) dialogHolder.activity).getString(R.string.confirm_remove_all));
                                // Same single-button remove-all confirmation as on the add screen.
                                builder5.setPositiveButton(R.string.confirm_remove_all_ok, new DialogClickListener(15));
                                builder5.show();
                            }
                            break;
                    }
                }
                return true;
        }
    }
}
