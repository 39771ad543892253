/*
 * Edits the colour palette of one colour type, taken from the type intent extra, and shows it as a
 * five-column grid. onCreate binds the layout and rejects any type other than 1 or 2. For a valid
 * type it observes the DAO query for that type, attaches drag and swipe handling, and wires the
 * three floating buttons and a back-press callback. The add button opens a colour picker, and the
 * picker's result goes to addColor, which builds a new entry placed after the current items and
 * passes it to a ColorEntryTask on AppDatabase.executor.
 */
package work.opale.mydocs;

import app.listeners.BaseActivity;
import app.listeners.ReorderClearCallback;
import app.listeners.DataObserver;
import app.listeners.ColorsClickListener;

import app.adapter.SelectionListener;
import app.adapter.ColorsAdapter;

import app.category.ColorDao;
import app.binding.ActivityColorsEditBinding;
import app.files.BackupFileNamer;
import app.model.ColorEntry;
import app.sync.ColorEntryTask;

import app.util.DbUtil;

import work.opale.mydocs.data.AppDatabase;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.documents.ExecutorViewModel;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.ui.BackPressCallback;

import androidx.lifecycle.ViewModelProvider;

import androidx.recyclerview.widget.ItemTouchHelper;


public class ColorsEditActivity extends BaseActivity implements SelectionListener {
    public ActivityColorsEditBinding binding;
    public ExecutorViewModel viewModel;
    public ColorsAdapter colorAdapter;
    public ItemTouchHelper itemTouchHelper;
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(2131558434, null, false);
        // Bind the layout's views; a missing one aborts with its resource name
        int missingId = 2131361868;
        FloatingActionButton addButton = (FloatingActionButton) DbUtil.findChildViewById(2131361868, view);
        if (addButton != null) {
            missingId = 2131361995;
            RecyclerView recyclerView = (RecyclerView) DbUtil.findChildViewById(2131361995, view);
            if (recyclerView != null) {
                missingId = 2131362031;
                FloatingActionButton secondButton = (FloatingActionButton) DbUtil.findChildViewById(2131362031, view);
                if (secondButton != null) {
                    missingId = 2131362477;
                    FloatingActionButton thirdButton = (FloatingActionButton) DbUtil.findChildViewById(2131362477, view);
                    if (thirdButton != null) {
                        CoordinatorLayout root = (CoordinatorLayout) view;
                        binding = new ActivityColorsEditBinding(root, addButton, recyclerView, secondButton, thirdButton);
                        setContentView(root);
                        setupToolbar();
                        setTitle(getString(R.string.editor_search_task));
                        // A missing extra reads as 0, which the check below rejects, as it does
                        // any value other than 1 or 2.
                        int type = getIntent().getIntExtra("type", 0);
                        if (type != 1 && type != 2) {
                            // The method returns before the adapter, observer and buttons are set
                            // up, so nothing is queried for a rejected type.
                            Toast.makeText(this, "Invalid color type : " + type, Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }
                        colorAdapter = new ColorsAdapter();
                        ((RecyclerView) binding.recyclerView).setLayoutManager(new GridLayoutManager(this, 5));
                        ((RecyclerView) binding.recyclerView).setHasFixedSize(false);
                        ((RecyclerView) binding.recyclerView).setAdapter(colorAdapter);
                        // Selection events from the grid come back to this activity through
                        // SelectionListener.
                        colorAdapter.itemClickListener = this;
                        // The DAO is reached through the view model's executor payload; after the
                        // type check, the ternary below always queries the same value as type.
                        viewModel = (ExecutorViewModel) new ViewModelProvider(this).get(ExecutorViewModel.class);
                        (type == 1 ? ((ColorDao) viewModel.executor.payload).getByType(1) : ((ColorDao) viewModel.executor.payload).getByType(2)).observe(this, new DataObserver(this, 0));
                        // Drag and swipe support for the grid, attached to the RecyclerView right
                        // after.
                        ReorderClearCallback swipeToDelete = new ReorderClearCallback(this, 51, 3);
                        itemTouchHelper = new ItemTouchHelper(swipeToDelete);
                        itemTouchHelper.attachToRecyclerView((RecyclerView) binding.recyclerView);
                        ((FloatingActionButton) binding.addButton).setOnClickListener(v -> BackupFileNamer.showColorPicker(this, 0, color -> addColor(color, type)));
                        ((FloatingActionButton) binding.thirdButton).setOnClickListener(new ColorsClickListener(this, 0));
                        ((FloatingActionButton) binding.fab).setOnClickListener(new ColorsClickListener(this, 1));
                        // Registered with the activity as lifecycle owner, so the callback is
                        // removed when the activity is destroyed.
                        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, true, 3));
                        return;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
    
    public static final int DEFAULT_VALUE = 0;

    /** Stores the picked colour as a new entry of the screen's type, after the existing ones. */
    public final void addColor(int color, int type) {
        ColorEntry entry = new ColorEntry(color, type);
        // The order is the adapter's current item count: with three colours at orders 0 to 2, the
        // new entry gets 3, one past the last.
        entry.order = colorAdapter.items.size();
        // The update date is copied from the add date, so a new entry starts with both dates
        // equal.
        entry.lastUpdateDate = entry.addDate;
        // The entry is stored through a ColorEntryTask run by AppDatabase.executor; this method
        // does not touch the adapter itself.
        AppDatabase.executor.execute(new ColorEntryTask(viewModel.executor, entry, 0));
    }
}
