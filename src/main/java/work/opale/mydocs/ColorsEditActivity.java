package work.opale.mydocs;

import app.listeners.BaseActivity;
import app.listeners.ReorderClearCallback;
import app.listeners.DataObserver;
import app.listeners.ColorsClickListener;

import app.adapter.SelectionListener;
import app.adapter.ColorsAdapter;

import app.category.ColorDao;
import app.category.TaskDao;

import app.util.DbUtil;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.g0_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.documents.ExecutorViewModel;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.back.BackPressCallback;

import app.viewmodel2.BackupProgressDialog;

import app.touch.DragHelper;

import app.colors.ColorTypeClickListener;

/**
 * Grid editor for the colours of one type, which the "type" extra selects.
 */
public class ColorsEditActivity extends BaseActivity implements SelectionListener {
    public TaskDao binding;
    public ExecutorViewModel viewModel;
    public ColorsAdapter colorAdapter;
    public DragHelper itemTouchHelper;
    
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
                        binding = new TaskDao(root, addButton, recyclerView, secondButton, thirdButton);
                        setContentView(root);
                        setupToolbar();
                        setTitle(getString(R.string.editor_search_task));
                        // Only types 1 and 2 are accepted. A missing extra reads as 0, which is
                        // rejected with a toast and finish().
                        int type = getIntent().getIntExtra("type", 0);
                        if (type != 1 && type != 2) {
                            Toast.makeText(this, "Invalid color type : " + type, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                        colorAdapter = new ColorsAdapter();
                        ((RecyclerView) binding.recyclerView).setLayoutManager(new GridLayoutManager(5));
                        ((RecyclerView) binding.recyclerView).setHasFixedSize(false);
                        ((RecyclerView) binding.recyclerView).setAdapter(colorAdapter);
                        colorAdapter.itemClickListener = this;
                        viewModel = (ExecutorViewModel) new BackupProgressDialog((g0_2) this).get(ExecutorViewModel.class);
                        (type == 1 ? ((ColorDao) viewModel.executor.colorDao).getColors(1) : ((ColorDao) viewModel.executor.colorDao).getColors(2)).e(this, new DataObserver(this, 0));
                        ReorderClearCallback swipeToDelete = new ReorderClearCallback(this, 51, 3);
                        itemTouchHelper = new DragHelper(swipeToDelete);
                        itemTouchHelper.attachToRecyclerView((RecyclerView) binding.recyclerView);
                        ((FloatingActionButton) binding.addButton).setOnClickListener(new ColorTypeClickListener(this, type, 1));
                        ((FloatingActionButton) binding.thirdButton).setOnClickListener(new ColorsClickListener(this, 0));
                        ((FloatingActionButton) binding.secondButton).setOnClickListener(new ColorsClickListener(this, 1));
                        getOnBackPressedDispatcher().a(this, new BackPressCallback(this, true, 3));
                        return;
                    }
                }
            }
        }
        // Thrown only when a lookup returned null. missingId then names the first view that was
        // absent.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
    
    public static final int DEFAULT_VALUE = 0;
}
