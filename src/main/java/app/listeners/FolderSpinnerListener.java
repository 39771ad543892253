/*
 * Handles selections in the category's grouping spinner. A choice that differs from the category's
 * grouping is applied to the activity and stored through a SetNameTask on the database executor.
 * Clearing the grouping also resets and stores the sort order. Each write marks one more pending
 * change with DriveSyncManager, and a follow-up task is posted on the document list after 500 ms.
 */
package app.listeners;

import android.view.View;
import android.widget.ArrayAdapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import app.backup.SyncManager;
import app.backup.export.DriveSyncManager;
import app.dispatch.BackgroundTask;
import app.documents.CategoryDetailViewModel;
import app.model.Category;
import app.sync.RowInsertTask;
import app.sync.SetNameTask;
import work.opale.mydocs.DocumentListActivity;
import work.opale.mydocs.data.AppDatabase;

public final class FolderSpinnerListener implements android.widget.AdapterView.OnItemSelectedListener {
    public final DocumentListActivity activity;
    public final ArrayAdapter adapter;
    public final Category item;

    public FolderSpinnerListener(DocumentListActivity documentListActivity, ArrayAdapter arrayAdapter, Category category) {
        super();
        this.activity = documentListActivity;
        this.adapter = arrayAdapter;
        this.item = category;
    }

    @Override
    public final void onItemSelected(android.widget.AdapterView parent, View view, int position, long id) {
        // Position 0 means no grouping and maps to null; any other position uses that entry's
        // string, e.g. entry 2's text becomes the new filterKey.
        String sortingName = (position == 0) ? null : (String) adapter.getItem(position);

        // item.groupingBy is not changed here, so each comparison is against the value the
        // category had when this listener was built.
        if (!Objects.equals(sortingName, item.groupingBy)) {
            activity.filterKey = sortingName;

            CategoryDetailViewModel viewModel = activity.viewModel2;
            long rootFolderId = activity.categoryId;
            SyncManager database = viewModel.database2;
            // The database write runs on the shared executor rather than the UI thread, and
            // incrementPending records it as one pending change.
            AppDatabase.executor.execute(new SetNameTask(database, rootFolderId, sortingName));

            DriveSyncManager.getInstance(viewModel.getApplication()).incrementPending();

            // Clearing the grouping also resets the sort order to 0 and stores it, so that path
            // makes two writes and two pending increments.
            if (activity.filterKey == null) {
                activity.sortOrder = 0;
                CategoryDetailViewModel viewModel2 = activity.viewModel2;
                long rootFolderId2 = activity.categoryId;
                SyncManager database2 = viewModel2.database2;
                AppDatabase.executor.execute(new RowInsertTask(database2, rootFolderId2, 0));

                DriveSyncManager.getInstance(viewModel2.getApplication()).incrementPending();
            }

            ((RecyclerView) activity.binding.documentList).postDelayed(new BackgroundTask(this, 15), 500L);
        }
    }

    @Override
    public final void onNothingSelected(android.widget.AdapterView parent) {
    }
}
