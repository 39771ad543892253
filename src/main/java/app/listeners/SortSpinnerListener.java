/*
 * Handles selections in the sort spinner built for a category. A new position becomes the
 * category's and the activity's sort order and is stored by a RowInsertTask on the database
 * executor. The change is then marked as pending with DriveSyncManager, and a follow-up task is
 * posted on the document list after 500 ms.
 */
package app.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.backup.SyncManager;
import app.backup.export.DriveSyncManager;
import app.dispatch.BackgroundTask;
import app.documents.CategoryDetailViewModel;
import app.model.Category;
import app.sync.RowInsertTask;
import work.opale.mydocs.DocumentListActivity;
import work.opale.mydocs.data.AppDatabase;

public final class SortSpinnerListener implements android.widget.AdapterView.OnItemSelectedListener {
    public final DocumentListActivity activity;
    public final Category item;

    public SortSpinnerListener(DocumentListActivity documentListActivity, Category category) {
        super();
        this.activity = documentListActivity;
        this.item = category;
    }

    @Override
    public final void onItemSelected(android.widget.AdapterView parent, View view, int position, long id) {
        // The comparison is against the category's current filter, updated on each selection.
        // Selecting that current position, including the spinner's first callback, does nothing.
        if (position != item.groupingOrder) {
            // Updating item.groupingOrder here makes a later selection of the same position do
            // nothing.
            item.groupingOrder = position;
            activity.sortOrder = position;

            CategoryDetailViewModel viewModel = activity.viewModel2;
            long rootFolderId = activity.categoryId;
            SyncManager database = viewModel.database2;

            // The position is written on the shared executor, not the UI thread, before the
            // pending count is raised.
            AppDatabase.executor.execute(new RowInsertTask(database, rootFolderId, position));

            DriveSyncManager.getInstance(viewModel.getApplication()).incrementPending();

            ((RecyclerView) activity.binding.documentList).postDelayed(new BackgroundTask(this, 16), 500L);
        }
    }

    @Override
    public final void onNothingSelected(android.widget.AdapterView parent) {
    }
}
