/*
 * Drives drag-to-reorder for seven list screens, with mode choosing the host activity. During a
 * drag, onMove swaps the dragged row in every list backing that screen and notifies the
 * RecyclerView. When the drag ends, clearView resets the row's alpha. For the category list,
 * colors and reorder screens it also persists the new order in the background and, in two of them,
 * raises the pending-sync count. The add and edit screens persist nothing here.
 */
package app.listeners;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import app.backup.SyncManager;
import app.backup.export.DriveSyncManager;
import app.documents.CategoryViewModel;
import app.documents.ExecutorViewModel;
import app.documents.SummaryViewModel;
import app.model.Category;
import app.model.ColorEntry;
import app.model.Document;
import app.relation.CategoryDeleteRequest;
import shared.MultiTypeHolder;
import app.viewmodel2.DispatchRunnable;
import work.opale.mydocs.CategoryAddActivity;
import work.opale.mydocs.CategoryEditActivity;
import work.opale.mydocs.CategoryListActivity;
import work.opale.mydocs.ColorsEditActivity;
import work.opale.mydocs.DocumentAddActivity;
import work.opale.mydocs.DocumentEditActivity;
import work.opale.mydocs.ReorderActivity;
import work.opale.mydocs.data.AppDatabase;

public final class ReorderClearCallback extends ItemTouchHelper.SimpleCallback {
    /**
     * 0 category add, 1 category edit, 2 category list, 3 colors, 4 document add, 5 document edit,
     * anything else the reorder screen; a host of another type throws ClassCastException.
     */
    public final int mode;
    public final BaseActivity activity;

    public ReorderClearCallback(BaseActivity baseActivity, int i, int mode) {
        // no swipe, only dragging in the given directions
        super(i, 0);
        this.mode = mode;
        this.activity = baseActivity;
    }

    /**
     * Moves the dragged row in the lists behind the screen (adapter and view model), so the order
     * written on drop or on save is the order shown.
     */
    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Positions are read before any list changes, so from and to refer to the order the
        // adapter currently shows.
        int from = viewHolder.getBindingAdapterPosition();
        int to = target.getBindingAdapterPosition();
        BaseActivity baseActivity = this.activity;
        List[] lists;
        switch (this.mode) {
            case 0:
                lists = new List[]{((CategoryAddActivity) baseActivity).adapter.items, ((CategoryAddActivity) baseActivity).viewModel.getCategories()};
                break;
            case 1:
                lists = new List[]{((CategoryEditActivity) baseActivity).adapter.items, ((CategoryEditActivity) baseActivity).viewModel.getCategories()};
                break;
            case 2:
                lists = new List[]{((CategoryListActivity) baseActivity).adapter.items};
                break;
            case 3:
                lists = new List[]{((ColorsEditActivity) baseActivity).colorAdapter.items};
                break;
            case 4:
                DocumentAddActivity addActivity = (DocumentAddActivity) baseActivity;
                // The view-model values may be null before they are first set; the loop below
                // skips null lists.
                lists = new List[]{addActivity.previewAdapter.items, addActivity.previewAdapter.bitmaps, addActivity.viewModel.items.getValue(), addActivity.viewModel.thumbnails.getValue()};
                break;
            case 5:
                DocumentEditActivity editActivity = (DocumentEditActivity) baseActivity;
                lists = new List[]{editActivity.thumbnailAdapter.items, editActivity.thumbnailAdapter.bitmaps, editActivity.viewModel.items.getValue(), editActivity.viewModel.thumbnails.getValue()};
                break;
            default:
                lists = new List[]{((ReorderActivity) baseActivity).adapter.items, ((ReorderActivity) baseActivity).adapter.files};
                break;
        }
        // A list shared by adapter and view model is moved once.
        Set<List> moved = Collections.newSetFromMap(new IdentityHashMap<>());
        for (List list : lists) {
            if (list != null && moved.add(list)) {
                // A swap of adjacent positions moves the row one step, so [a, b, c] with from 1
                // and to 2 becomes [a, c, b].
                Collections.swap(list, from, to);
            }
        }
        // Returning true tells ItemTouchHelper the move was applied, so it keeps tracking the drag
        // from the new position.
        recyclerView.getAdapter().notifyItemMoved(from, to);
        return true;
    }

    /**
     * Swipe directions are 0 in the constructor, so ItemTouchHelper never reports a swipe here.
     */
    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * Called when the drag or its settle animation ends; super restores the row's default state
     * and the alpha is reset to fully opaque.
     */
    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        BaseActivity baseActivity = this.activity;
        switch (this.mode) {
            case 0:
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setAlpha(1.0f);
                return;
            case 1:
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setAlpha(1.0f);
                return;
            case 2:
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setAlpha(1.0f);
                CategoryListActivity categoryListActivity = (CategoryListActivity) baseActivity;
                CategoryViewModel categoryViewModel = categoryListActivity.viewModel;
                List<CategoryDeleteRequest> list = categoryListActivity.adapter.items;
                // Orders are written only with two or more rows and count down from the list size.
                // Three rows get 3, 2, 1, top to bottom.
                if (list != null && list.size() > 1) {
                    int size = list.size();
                    for (CategoryDeleteRequest categoryDeleteRequest : list) {
                        Category category = categoryDeleteRequest.category;
                        category.lastUpdateDate = new Date();
                        SyncManager syncManager = categoryViewModel.database;
                        // Each category is saved by its own task on the shared executor, carrying
                        // the order value it had in that iteration.
                        AppDatabase.executor.execute(new CategoryOrderTask(syncManager, category, size));
                        size--;
                    }
                }
                // The sync count is raised even when no order was written because the list had one
                // row or none.
                DriveSyncManager.getInstance(categoryViewModel.getApplication()).incrementPending();
                return;
            case 3:
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setAlpha(1.0f);
                ColorsEditActivity colorsEditActivity = (ColorsEditActivity) baseActivity;
                ExecutorViewModel executorViewModel = colorsEditActivity.viewModel;
                List<ColorEntry> list2 = colorsEditActivity.colorAdapter.items;
                MultiTypeHolder multiTypeHolder = executorViewModel.executor;
                // The background task receives clones, so later edits to the adapter's entries
                // cannot change what it writes. An entry whose clone throws is left out of the
                // batch.
                ArrayList arrayList = new ArrayList();
                for (ColorEntry colorEntry : list2) {
                    try {
                        arrayList.add((ColorEntry) colorEntry.clone());
                    } catch (CloneNotSupportedException unused) {
                    }
                }
                AppDatabase.executor.execute(new DispatchRunnable(multiTypeHolder, arrayList, 13));
                return;
            case 4:
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setAlpha(1.0f);
                return;
            case 5:
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setAlpha(1.0f);
                return;
            default:
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setAlpha(1.0f);
                ReorderActivity reorderActivity = (ReorderActivity) baseActivity;
                SummaryViewModel summaryViewModel = reorderActivity.viewModel;
                List<app.relation.Document> list3 = reorderActivity.adapter.items;
                boolean z = false;
                if (list3 != null) {
                    int i2 = 0;
                    // Each document's order is set to its row index, and only rows whose order
                    // changed are saved, each with a new lastUpdateDate. Orders 0, 1, 2 dragged to
                    // [B(1), A(0), C(2)] save B as 0 and A as 1, and leave C alone.
                    while (i2 < list3.size()) {
                        Document document = list3.get(i2).document;
                        if (document.order != i2) {
                            document.order = i2;
                            document.lastUpdateDate = new Date();
                            summaryViewModel.database.saveDocumentAsync(document);
                            z = true;
                        }
                        i2++;
                    }
                    // The sync count is raised once per drop, and only if at least one document
                    // was saved.
                    if (z) {
                        DriveSyncManager.getInstance(summaryViewModel.getApplication()).incrementPending();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
