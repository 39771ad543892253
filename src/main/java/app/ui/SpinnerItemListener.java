package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.util.Date;

import app.adapter.CategorySpinnerAdapter;
import app.backup.export.DriveSyncManager;
import app.files.AppPrefs;
import app.model.Category;
import app.relation.CategoryDeleteRequest;
import app.sync.CategorySaveTask;
import work.opale.mydocs.CategoryAddActivity;
import work.opale.mydocs.CategoryEditActivity;
import work.opale.mydocs.CategoryListActivity;
import work.opale.mydocs.data.AppDatabase;

/**
 * Item selection of the screens' spinners; kind selects the screen: 1 Backup (auto-sync
 * interval), 2 CategoryAdd and 3 CategoryEdit (parent category; position 0 is "no parent"),
 * 4 CategoryList (new parent of the category the move menu put in the spinner's tag).
 */
public final class SpinnerItemListener implements AdapterView.OnItemSelectedListener {

    private static final int[] SYNC_INTERVALS = {60000, 300000, 600000, 900000, 1800000, 3600000};

    public final Object activity;
    public final int kind;

    public SpinnerItemListener(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
            case 1:
                AppPrefs.prefs.edit().putInt("auto_sync_interval", SYNC_INTERVALS[position]).apply();
                // The auto-sync loop (DriveSyncManager's thread) reads the interval on every tick;
                // getInstance starts it if nothing has yet.
                DriveSyncManager.getInstance((Context) activity);
                return;
            case 2: {
                CategoryAddActivity addActivity = (CategoryAddActivity) activity;
                addActivity.viewModel.parentCategoryId = parentId(addActivity.spinnerAdapter, position);
                addActivity.spinnerAdapter.selectedPosition = position;
                return;
            }
            case 3: {
                CategoryEditActivity editActivity = (CategoryEditActivity) activity;
                editActivity.viewModel.parentCategoryId = parentId(editActivity.spinnerAdapter, position);
                editActivity.spinnerAdapter.selectedPosition = position;
                return;
            }
            default: {
                CategoryListActivity listActivity = (CategoryListActivity) activity;
                Spinner spinner = (Spinner) listActivity.binding.spinner;
                // Only a move started from the row menu (the request in the tag) is stored; the
                // report of the current parent preselected there is not the user's pick.
                CategoryDeleteRequest request = (CategoryDeleteRequest) spinner.getTag();
                if (request == null || position == listActivity.spinnerAdapter.selectedPosition) {
                    return;
                }
                spinner.setTag(null);
                Category category = request.category;
                category.parentId = parentId(listActivity.spinnerAdapter, position);
                category.lastUpdateDate = new Date();
                AppDatabase.executor.execute(new CategorySaveTask(listActivity.viewModel.database, category, 0));
                DriveSyncManager.getInstance(listActivity).incrementPending();
            }
        }
    }

    private static long parentId(CategorySpinnerAdapter adapter, int position) {
        return position <= 0 ? 0L : ((Category) adapter.items.get(position)).id;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
