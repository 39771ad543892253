/*
 * Shows the category list in a RecyclerView, together with a category spinner, a text toggle that
 * switches between showing categories and their fields, and a banner ad. onCreate binds the layout
 * and makes this activity the adapter's click, long-click and holder listener. It also observes
 * the view model's category list and default category. The fields-visible choice is stored in
 * shared preferences, and onCreate and toggleFieldsVisible both read it with the same key and a
 * default of true, so the adapter flag and the toggle label agree. Row clicks open the edit
 * screen, the add menu action opens the add screen, and a holder callback starts a drag through
 * the ItemTouchHelper created in onCreate.
 */
package work.opale.mydocs;

import app.listeners.BaseActivity;
import app.listeners.CategoryListObserver;
import app.listeners.ReorderClearCallback;

import app.adapter.CategoryAdapter2;
import app.adapter.CategorySpinnerAdapter;

import app.binding.ActivityCategoryListBinding;

import app.relation.CategoryDeleteRequest;

import app.util.DbUtil;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.files.AppPrefs;
import app.files.ItemClickListener;
import app.files.ItemHolderListener;
import app.files.ItemListener;

import app.documents.CategoryViewModel;


import androidx.lifecycle.ViewModelProvider;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;

import app.ui.SpinnerItemListener;

public class CategoryListActivity extends BaseActivity implements ItemClickListener, ItemHolderListener, ItemListener {
    public ActivityCategoryListBinding binding;
    public CategoryAdapter2 adapter;
    /**
     * Created and attached in onCreate; onHolderBound calls startDrag on it, so it must be set
     * before the adapter reports any holder.
     */
    public ItemTouchHelper itemTouchHelper;
    public CategoryViewModel viewModel;
    
    public CategorySpinnerAdapter spinnerAdapter;
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent; the root is installed with setContentView only after every
        // child lookup succeeds.
        View view = getLayoutInflater().inflate(2131558433, null, false);
        // Bind the layout's views; a missing one aborts with its resource name
        int missingId = 2131361866;
        FrameLayout adContainer = (FrameLayout) DbUtil.findChildViewById(2131361866, view);
        if (adContainer != null) {
            missingId = 2131361957;
            Spinner spinner = (Spinner) DbUtil.findChildViewById(2131361957, view);
            if (spinner != null) {
                missingId = 2131362423;
                RecyclerView recyclerView = (RecyclerView) DbUtil.findChildViewById(2131362423, view);
                if (recyclerView != null) {
                    missingId = 2131362582;
                    TextView toggleText = (TextView) DbUtil.findChildViewById(2131362582, view);
                    if (toggleText != null) {
                        // The inflated root itself is cast, so a root of another type fails here
                        // with ClassCastException rather than with the named error below.
                        CoordinatorLayout root = (CoordinatorLayout) view;
                        binding = new ActivityCategoryListBinding(root, adContainer, spinner, recyclerView, toggleText);
                        setContentView(root);
                        setupToolbar();
                        setTitle(R.string.category_list_title);
                        adapter = new CategoryAdapter2(this);
                        // The activity is the adapter's long-click, holder and click listener, so
                        // row events come back to onItemClick, onHolderBound and the other
                        // interface methods here.
                        adapter.itemLongClickListener = this;
                        adapter.itemHolderListener = this;
                        adapter.itemClickListener = this;
                        // Same key and default of true as toggleFieldsVisible, so with no stored
                        // value the fields start shown and the label set below matches the flag.
                        adapter.showItems = AppPrefs.prefs.getBoolean("key_categories_fields_visible", true);
                        adapter.notifyDataSetChanged();
                        ((TextView) binding.toggleText).setText(AppPrefs.prefs.getBoolean("key_categories_fields_visible", true) ? R.string.go_to_categories : R.string.go_to_fields);
                        ((TextView) binding.toggleText).setOnClickListener(v -> toggleFieldsVisible());
                        ((RecyclerView) binding.recyclerView).setLayoutManager(new LinearLayoutManager(this));
                        ((RecyclerView) binding.recyclerView).setHasFixedSize(false);
                        ((RecyclerView) binding.recyclerView).setAdapter(adapter);
                        ((RecyclerView) binding.recyclerView).addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
                        // Taken from a provider scoped to this activity, so the same view model is
                        // returned after a configuration change.
                        viewModel = (CategoryViewModel) new ViewModelProvider(this).get(CategoryViewModel.class);
                        viewModel.categoryList.observe(this, new CategoryListObserver(this, 0));
                        
                        spinnerAdapter = new CategorySpinnerAdapter(this);
                        ((Spinner) binding.spinner).setAdapter(spinnerAdapter);
                        
                        ((Spinner) binding.spinner).setOnItemSelectedListener(new SpinnerItemListener(this, 4));
                        // Drag and swipe handling for the list; the helper built from it is also
                        // the one onHolderBound uses to start drags.
                        ReorderClearCallback swipeToDelete = new ReorderClearCallback(this, 51, 2);
                        itemTouchHelper = new ItemTouchHelper(swipeToDelete);
                        itemTouchHelper.attachToRecyclerView((RecyclerView) binding.recyclerView);
                        viewModel.defaultCategory.observe(this, new CategoryListObserver(this, 1));
                        loadBannerAd((FrameLayout) binding.adContainer, getString(R.string.ad_categories_list));
                        return;
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId then holds that view's ID, which
        // getResourceName turns into a readable name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
    
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The result of super is ignored and true is returned for every item, so only action_add
        // has an effect of its own here.
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.action_add) {
            startActivity(new Intent(this, CategoryAddActivity.class));
        }
        return true;
    }
    
    public static final int DEFAULT_VALUE = 0;

    /** Shows or hides the fields under each category, remembers it, and names the other view. */
    public final void toggleFieldsVisible() {
        // Negates the stored value; with nothing stored, the default true makes the first toggle
        // store false and hide the fields.
        boolean visible = !AppPrefs.prefs.getBoolean("key_categories_fields_visible", true);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the next read in onCreate sees the new value.
        AppPrefs.prefs.edit().putBoolean("key_categories_fields_visible", visible).apply();
        adapter.showItems = visible;
        // Rebinds every row so the new flag also applies to rows already on screen.
        adapter.notifyDataSetChanged();
        ((TextView) binding.toggleText).setText(visible ? R.string.go_to_categories : R.string.go_to_fields);
    }
    
    @Override
    public final void onItemClick(View itemView, int position, Object extra) {
        // The click's extra object must be a CategoryDeleteRequest, or the cast throws
        // ClassCastException; only its category is forwarded, under the key category.
        CategoryDeleteRequest request = (CategoryDeleteRequest) extra;
        Intent intent = new Intent(this, CategoryEditActivity.class);
        intent.putExtra("category", request.category);
        startActivity(intent);
    }
    
    @Override
    public final void onHolderBound(RecyclerView.ViewHolder holder) {
        // Starts a manual drag of the reported holder with the helper that onCreate attached to
        // the list.
        itemTouchHelper.startDrag(holder);
    }
}
