package app.listeners;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.backup.SyncManager;
import app.backup.export.DriveSyncManager;
import app.documents.CategoryViewModel;
import app.documents.ExecutorViewModel;
import app.documents.SummaryViewModel;
import app.model.Category;
import app.model.ColorEntry;
import app.model.Document;
import app.model.view.CategoryDeleteRequest;
import app.recycler.ItemTouchCallback;
import shared.MultiTypeHolder;
import app.tasks.CategoryOrderTask;
import app.viewmodel2.DispatchRunnable;
import work.opale.mydocs.CategoryListActivity;
import work.opale.mydocs.ColorsEditActivity;
import work.opale.mydocs.ReorderActivity;
import work.opale.mydocs.data.AppDatabase;

/**
 * Drag-only item callback. On drop, every mode restores the item's alpha to 1. Modes 2 and 3 and
 * the default also persist the new order, while modes 0, 1, 4 and 5 only reset the view.
 */
public final class ReorderClearCallback extends ItemTouchCallback {
    public final int mode;
    public final BaseActivity activity;

    public ReorderClearCallback(BaseActivity baseActivity, int i, int mode) {
        this.mode = mode;
        this.activity = baseActivity;
        this.cachedMaxScrollSpeed = -1;
        // no swipe, only dragging in the given directions
        this.defaultSwipeDirs = 0;
        this.defaultDragDirs = i;
    }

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
                // Order values count down from the list size, so the first item gets the highest
                // value. With 3 items the orders are 3, 2, 1. A list with one item, or none,
                // writes nothing.
                if (list != null && list.size() > 1) {
                    int size = list.size();
                    for (CategoryDeleteRequest categoryDeleteRequest : list) {
                        Category category = categoryDeleteRequest.category;
                        category.lastUpdateDate = new Date();
                        SyncManager syncManager = categoryViewModel.database;
                        AppDatabase.executor.execute(new CategoryOrderTask(syncManager, category, size));
                        size--;
                    }
                }
                // The pending sync counter is incremented even when no order was written.
                DriveSyncManager.getInstance(categoryViewModel.getContext()).incrementPending();
                return;
            case 3:
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setAlpha(1.0f);
                ColorsEditActivity colorsEditActivity = (ColorsEditActivity) baseActivity;
                ExecutorViewModel executorViewModel = colorsEditActivity.viewModel;
                List<ColorEntry> list2 = colorsEditActivity.colorAdapter.colors;
                MultiTypeHolder multiTypeHolder = executorViewModel.executor;
                // The background write receives clones rather than the adapter's own entry
                // objects. An entry that cannot be cloned is left out of the saved list.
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
                List<app.model.view.Document> list3 = reorderActivity.adapter.items;
                boolean z = false;
                if (list3 != null) {
                    // Orders are rewritten as 0-based positions, and only documents whose order
                    // changed are updated and stamped. For example, moving the last of three items
                    // to the top changes all three.
                    int i2 = 0;
                    while (i2 < list3.size()) {
                        Document document = list3.get(i2).document;
                        if (document.order != i2) {
                            document.order = i2;
                            document.lastUpdateDate = new Date();
                            summaryViewModel.database.updateDocument(document);
                            z = true;
                        }
                        i2++;
                    }
                    // The sync counter is incremented only if at least one document changed. A
                    // null list does nothing at all.
                    if (z) {
                        DriveSyncManager.getInstance(summaryViewModel.getContext()).incrementPending();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
