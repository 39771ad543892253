/*
 * Routes click events from several screens and list adapters through one listener class. Each
 * instance holds a target, an argument and a kind fixed at construction, and onClick switches on
 * the kind to cast the pair and run one handler. Activity cases start a backup, open icon dialogs,
 * pick a category color, load a crop image, copy error details to the clipboard or open a document
 * list. Adapter cases read the holder's current adapter position, return early at
 * RecyclerView.NO_POSITION, then toggle item state, redraw rows or pass the item to a listener. No
 * state is kept between clicks beyond the three final fields.
 */
package app.clicks;

import com.maltaisn.icondialog.IconDialog;

import app.adapter.BaseViewHolder;
import app.adapter.BaseViewHolder2;
import app.adapter.CategoryActionListener;
import app.adapter.CategoryAdapter;
import app.adapter.CategoryAdapter2;
import app.adapter.CategoryListAdapter;
import app.adapter.CategoryViewHolder2;
import app.adapter.CheckItemViewHolder;
import app.adapter.CheckListAdapter;
import app.adapter.ColorViewHolder;
import app.adapter.ColorsAdapter;
import app.adapter.DetailViewHolder;
import app.adapter.HeaderViewHolder;
import app.adapter.ItemAdapter;
import app.adapter.SelectionListener;

import app.category.ColorDao;

import app.model.Category;
import app.model.ColorEntry;
import app.model.Task2;

import app.files.AppPrefs;
import app.files.ItemClickListener;

import app.files.BackupFileNamer;

import app.settings.CategorySelectListener;

import app.settings.ui.SettingsFragment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;

import work.opale.mydocs.BackupActivity;
import work.opale.mydocs.CategoryAddActivity;
import work.opale.mydocs.CategoryEditActivity;
import work.opale.mydocs.ColorsEditActivity;
import work.opale.mydocs.CropActivity;
import work.opale.mydocs.DocumentAddActivity;
import work.opale.mydocs.DocumentEditActivity;
import work.opale.mydocs.DocumentListActivity;
import work.opale.mydocs.DocumentSearchActivity;
import work.opale.mydocs.util.crop.CropImageView;

/** Shared click listener; {@code kind} selects which click handler runs. */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Which click handler runs: 1 to 14 pick a case, and any other value falls to the checklist
     * handler. Each case casts target and argument to its own types, so a mismatched pair throws
     * ClassCastException on click.
     */
    public final int kind;
    /**
     * The object the handler acts on, an activity or an adapter, cast to the type its kind
     * expects.
     */
    public final Object target;
    /**
     * Second input, which is a dialog, model, bitmap, string or view holder depending on kind.
     */
    public final Object argument;

    /**
     * Stores the three values unchanged; nothing checks here that target and argument fit the
     * kind, so a wrong pairing only fails when the view is clicked.
     */
    public ClickDispatcher(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 1:
                BackupActivity backupActivity = (BackupActivity) this.target;
                ColorDao colorDao = (ColorDao) this.argument;
                SimpleDateFormat backupNameFormat = BackupActivity.BACKUP_NAME_FORMAT;
                // The backup name is the text of colorDao.deleteAdapter, cast to EditText; a name
                // made only of spaces is not empty to TextUtils.isEmpty and is used as is.
                String backupName = ((EditText) colorDao.deleteAdapter).getText().toString();
                if (!TextUtils.isEmpty(backupName)) {
                    // Only a non-empty name stores the sync URI with that name before the backup
                    // is started.
                    backupActivity.backupManager.setSyncUri(backupActivity.viewModel.uri, backupName);
                    backupActivity.startBackupIfNeeded();
                    return;
                }
                // An empty name only shows a toast from a string resource; no backup is started.
                Toast.makeText(backupActivity, 2131952133, 0).show();
                return;
            case 2:
                CategoryAddActivity categoryAddActivity = (CategoryAddActivity) this.target;
                IconDialog iconDialogFragment = (IconDialog) this.argument;
                // The dialog is shown under the fragment tag "icon-dialog"; case 4 does the same
                // from the category edit screen.
                iconDialogFragment.show(categoryAddActivity.getSupportFragmentManager(), "icon-dialog");
                return;
            case 3:
                CategoryEditActivity categoryEditActivity = (CategoryEditActivity) this.target;
                Category category = (Category) this.argument;
                BackupFileNamer.showColorPicker(categoryEditActivity, category.color, color -> {
                    // The picked color goes into the edited category and its previews.
                    category.color = color;
                    categoryEditActivity.binding.divider.setBackgroundColor(color);
                    categoryEditActivity.applyPreviewColor(color);
                });
                return;
            case 4:
                CategoryEditActivity iconEditActivity = (CategoryEditActivity) this.target;
                IconDialog editIconDialog = (IconDialog) this.argument;
                editIconDialog.show(iconEditActivity.getSupportFragmentManager(), "icon-dialog");
                return;
            case 5:
                CropActivity cropActivity = (CropActivity) this.target;
                ((CropImageView) cropActivity.binding.cropView).setImageToCrop((Bitmap) this.argument);
                cropActivity.setCropEnabled(false);
                return;
            case 6:
                DocumentAddActivity documentAddActivity = (DocumentAddActivity) this.target;
                String addErrorDetails = (String) this.argument;
                SimpleDateFormat addDateFormat = DocumentAddActivity.dateFormat;
                ((ClipboardManager) documentAddActivity.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("Error details", addErrorDetails));
                return;
            case 7:
                DocumentEditActivity documentEditActivity = (DocumentEditActivity) this.target;
                String editErrorDetails = (String) this.argument;
                SimpleDateFormat editDateFormat = DocumentEditActivity.DATE_FORMAT;
                ((ClipboardManager) documentEditActivity.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("Error details", editErrorDetails));
                return;
            case 8:
                DocumentSearchActivity documentSearchActivity = (DocumentSearchActivity) this.target;
                Category searchCategory = (Category) this.argument;
                int noFlags = DocumentSearchActivity.NO_FLAGS;
                // The list screen gets the category's id under the "categoryId" extra; no other
                // extras or flags are set.
                Intent intent = new Intent(documentSearchActivity, DocumentListActivity.class);
                intent.putExtra("categoryId", searchCategory.id);
                documentSearchActivity.startActivity(intent);
                return;
            case 9:
                CategoryAdapter categoryAdapter = (CategoryAdapter) this.target;
                BaseViewHolder baseViewHolder = (BaseViewHolder) this.argument;
                // A holder with no current adapter position reports NO_POSITION (-1), which would
                // otherwise be used as an index into items.
                if (baseViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                Category clickedCategory = (Category) categoryAdapter.items.get(baseViewHolder.getAdapterPosition());
                // A null item or a missing listener both end the click without any effect.
                if (clickedCategory != null) {
                    CategoryActionListener categoryActionListener = categoryAdapter.listener;
                    if (categoryActionListener != null) {
                        categoryActionListener.onCategoryChanged(clickedCategory);
                        return;
                    }
                    return;
                }
                return;
            case 10:
                CategoryAdapter2 categoryAdapter2 = (CategoryAdapter2) this.target;
                CategoryViewHolder2 baseViewHolder2 = (CategoryViewHolder2) this.argument;
                // The position is read once and reused for the check, the item lookup and the
                // callback, so all three agree.
                int position = baseViewHolder2.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                ItemClickListener itemClickListener = categoryAdapter2.itemClickListener;
                if (itemClickListener != null) {
                    // The listener gets the clicked view, its position and the item at that
                    // position.
                    itemClickListener.onItemClick(view, position, categoryAdapter2.items.get(position));
                    return;
                }
                return;
            case 11:
                ColorsAdapter colorsAdapter = (ColorsAdapter) this.target;
                ColorViewHolder colorViewHolder = (ColorViewHolder) this.argument;
                int colorPosition = colorViewHolder.getAdapterPosition();
                if (colorPosition == RecyclerView.NO_POSITION) return;
                ColorEntry colorEntry = (ColorEntry) colorsAdapter.items.get(colorPosition);
                // A click toggles selection only in selection mode and only for an entry whose
                // value is nonzero; any other click does nothing.
                if (colorsAdapter.selectionMode && colorEntry.value != 0) {
                    colorEntry.selected = !colorEntry.selected;
                    // Redraws just this row so its new selection state shows.
                    colorsAdapter.notifyItemChanged(colorPosition);
                    SelectionListener selectionListener = colorsAdapter.itemClickListener;
                    if (selectionListener != null) {
                        // The selection listener is cast to ColorsEditActivity, so a listener of
                        // any other type throws here.
                        ColorsEditActivity colorsEditActivity = (ColorsEditActivity) selectionListener;
                        ((FloatingActionButton) colorsEditActivity.binding.fab).setVisibility(colorsEditActivity.colorAdapter.getSelectedCount() <= 0 ? 8 : 0);
                        return;
                    }
                    return;
                }
                return;
            case 12:
                CategoryListAdapter categoryListAdapter = (CategoryListAdapter) this.target;
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) this.argument;
                int categoryPosition = headerViewHolder.getAdapterPosition();
                // The index is stored before the listener check, and every row is rebound so both
                // the old and the new selection redraw.
                categoryListAdapter.selectedIndex = categoryPosition;
                categoryListAdapter.notifyItemRangeChanged(0, categoryListAdapter.getItemCount());
                if (categoryListAdapter.listener != null) {
                    // Position 0 is the "all categories" header entry
                    long categoryId = 0;
                    // Rows after the header map one back into the category list: position 3 reads
                    // categories.get(2).id, while position 0 keeps id 0.
                    if (categoryPosition > 0) {
                        categoryId = ((Category) categoryListAdapter.categories.get(categoryPosition - 1)).id;
                    }
                    CategorySelectListener categorySelectListener = categoryListAdapter.listener;
                    SettingsFragment settingsFragment = (SettingsFragment) categorySelectListener.fragment;
                    Dialog dialog = (Dialog) categorySelectListener.dialog;
                    int defaultMode = SettingsFragment.defaultMode;
                    // The chosen id is saved under "main_screen_category_id"; apply() commits it
                    // in memory at once and writes to disk without blocking the click.
                    SharedPreferences.Editor editor = AppPrefs.prefs.edit();
                    editor.putLong("main_screen_category_id", categoryId);
                    editor.apply();
                    // The dialog is dismissed only while the settings fragment is visible;
                    // otherwise the preference is still saved and the dialog is left as is.
                    if (settingsFragment.isVisible()) {
                        dialog.dismiss();
                        return;
                    }
                    return;
                }
                return;
            case 13:
                ItemAdapter itemAdapter = (ItemAdapter) this.target;
                DetailViewHolder detailViewHolder = (DetailViewHolder) this.argument;
                if (detailViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // The stale-holder check above runs first, so showItemMenu never receives
                // NO_POSITION.
                itemAdapter.showItemMenu(detailViewHolder.getAdapterPosition(), detailViewHolder.menuButton);
                return;
            case 14:
                ItemAdapter clickedItemAdapter = (ItemAdapter) this.target;
                BaseViewHolder2 categoryViewHolder2 = (BaseViewHolder2) this.argument;
                // With no selection listener the click is ignored before the position is read.
                if (clickedItemAdapter.selectionListener != null) {
                    int itemPosition = categoryViewHolder2.getAdapterPosition();
                    if (itemPosition == RecyclerView.NO_POSITION) return;
                    clickedItemAdapter.selectionListener.onItemClick(view, itemPosition, clickedItemAdapter.items.get(itemPosition));
                    return;
                }
                return;
            default:
                // Reached by every kind outside 1 to 14, including 0 and negative values.
                CheckListAdapter checkListAdapter = (CheckListAdapter) this.target;
                CheckItemViewHolder checkItemViewHolder = (CheckItemViewHolder) this.argument;
                // The done flag flips only when a listener is set; the listener itself is not
                // called here, and the row is redrawn to show the new state.
                if (checkListAdapter.listener != null) {
                    int checkPosition = checkItemViewHolder.getAdapterPosition();
                    if (checkPosition == RecyclerView.NO_POSITION) return;
                    Task2 task2 = (Task2) checkListAdapter.items.get(checkPosition);
                    task2.done = !task2.done;
                    checkListAdapter.notifyItemChanged(checkPosition);
                    return;
                }
                return;
        }
    }
}
