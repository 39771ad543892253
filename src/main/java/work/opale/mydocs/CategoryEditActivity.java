package work.opale.mydocs;

import iconpicker.MenuItemClickListener;
import iconpicker.IconPickerDialog;
import iconpicker.IconDialogSettings;
import iconpicker.ShowPolicy;
import iconpicker.ShowBehavior;
import iconpicker.SearchVisibility;

import icons.IconItem;

import iconfilter.IconDialogOptions;

import app.backup.SyncManager;

import app.listeners.BaseActivity;
import app.listeners.CategoryEditObserver;
import ui.CategoryUpdateTask;
import ui.ColorUpdateObserver;
import app.listeners.ConfirmActionClickListener;
import app.listeners.DialogClickListener;
import ui.ParentCategoryObserver;
import app.listeners.ReorderClearCallback;

import app.adapter.TextItemAdapter;
import app.adapter.CategorySpinnerAdapter;

import app.category.ColorDao;
import app.category.FieldDao;
import dao.FieldQueryCallable;

import app.model.Field;
import app.model.Category;

import app.binding.activity.SearchScreenBinding;

import views.ViewBinder;

import dialogs.ShowDialogClickListener;

import selection.SpinnerItemListener;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.g0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.o_2;

import app.files.ItemClickListener;
import app.files.ItemHolderListener;

import viewmodel.CategoryEditViewModel;

import app.viewmodel2.BackupProgressDialog;

import java.util.ArrayList;
import java.util.List;

import recycler.DragHelper;
import recycler.SortComparator;

import database.SqlQuery;
import database.AppRoomDatabase;

import work.opale.mydocs.data.AppDatabase;
import work.opale.mydocs.util.App;

/**
 * Screen for editing the category passed in the "category" extra. It covers the name, icon, color,
 * parent and the ordered field list, and a field is removed only after confirmation.
 */
public class CategoryEditActivity extends BaseActivity implements ItemClickListener, ItemHolderListener, MenuItemClickListener {
    public static final int DEFAULT_MODE;

    public SearchScreenBinding binding;
    public CategoryEditViewModel viewModel;
    public TextItemAdapter adapter;
    public DragHelper itemTouchHelper;
    public CategorySpinnerAdapter spinnerAdapter;

    static {
        DEFAULT_MODE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // inflate the layout and bind its views
        View view = getLayoutInflater().inflate(2131558432, null, false);
        // missingId is updated before every lookup, so the thrown message names the first required
        // view the layout lacks. Views that are checked but not kept must still exist.
        int missingId = 2131361866;
        FrameLayout contentFrame = (FrameLayout) ViewBinder.findChildViewById(2131361866, view);
        if (contentFrame != null) {
            missingId = 2131361872;
            ImageView iconImage = (ImageView) ViewBinder.findChildViewById(2131361872, view);
            if (iconImage != null) {
                missingId = 2131361955;
                EditText searchInput = (EditText) ViewBinder.findChildViewById(2131361955, view);
                if (searchInput != null) {
                    missingId = 2131361986;
                    View divider = ViewBinder.findChildViewById(2131361986, view);
                    if (divider != null) {
                        missingId = 2131361990;
                        if ((TextView) ViewBinder.findChildViewById(2131361990, view) != null) {
                            missingId = 2131362107;
                            if ((TextView) ViewBinder.findChildViewById(2131362107, view) != null) {
                                missingId = 2131362108;
                                RecyclerView itemList = (RecyclerView) ViewBinder.findChildViewById(2131362108, view);
                                if (itemList != null) {
                                    missingId = 2131362180;
                                    ImageButton clearButton = (ImageButton) ViewBinder.findChildViewById(2131362180, view);
                                    if (clearButton != null) {
                                        missingId = 2131362181;
                                        if ((TextView) ViewBinder.findChildViewById(2131362181, view) != null) {
                                            missingId = 2131362236;
                                            if ((NestedScrollView) ViewBinder.findChildViewById(2131362236, view) != null) {
                                                missingId = 2131362330;
                                                if ((TextView) ViewBinder.findChildViewById(2131362330, view) != null) {
                                                    missingId = 2131362388;
                                                    Spinner categorySpinner = (Spinner) ViewBinder.findChildViewById(2131362388, view);
                                                    if (categorySpinner != null) {
                                                        missingId = 2131362480;
                                                        View footerView = ViewBinder.findChildViewById(2131362480, view);
                                                        if (footerView != null) {
                                                            missingId = 2131362524;
                                                            if ((TextView) ViewBinder.findChildViewById(2131362524, view) != null) {
                                                                CoordinatorLayout rootLayout = (CoordinatorLayout) view;
                                                                binding = new SearchScreenBinding(rootLayout, contentFrame, iconImage, searchInput, divider, itemList,
                                                                        clearButton, categorySpinner, footerView, 1);
                                                                setContentView(rootLayout);

                                                                setupToolbar();
                                                                setTitle(R.string.edit_category); // Toolbar title

                                                                // get category to edit
                                                                Category category = getIntent().getParcelableExtra("category");
                                                                // Without the extra the screen closes. The return
                                                                // keeps the rest of setup from dereferencing a null
                                                                // category.
                                                                if(category == null) {
                                                                    Toast.makeText(this, R.string.info_cat_select, Toast.LENGTH_SHORT).show();
                                                                    finish();
                                                                    return;
                                                                }

                                                                viewModel = (CategoryEditViewModel) new BackupProgressDialog((g0_2) this).get(CategoryEditViewModel.class);
                                                                // The view model holds the category being edited,
                                                                // and icon, name and parent changes are written into
                                                                // it before save.
                                                                viewModel.category = category;

                                                                binding.searchInput.setText(category.name);
                                                                binding.divider.setBackgroundColor(category.color);
                                                                applyPreviewColor(category.color);

                                                                Drawable drawable = loadIconDrawable(category.icon);
                                                                binding.clearButton.setImageDrawable(drawable);

                                                                adapter = new TextItemAdapter();
                                                                adapter.clickListener = this;
                                                                adapter.holderListener = this;
                                                                // Not fixed size, because the field list grows and
                                                                // shrinks while editing.
                                                                binding.itemList.setHasFixedSize(false);
                                                                binding.itemList.setLayoutManager(new LinearLayoutManager());

                                                                binding.itemList.addItemDecoration(new SortComparator(this));
                                                                binding.itemList.setAdapter(adapter);

                                                                // observe the fields of this category
                                                                FieldDao fieldDao = (FieldDao) viewModel.fieldRepository.dao;
                                                                // The query has one argument slot, bound below to
                                                                // the category id. Rows come back sorted by their
                                                                // order column.
                                                                SqlQuery query = SqlQuery.acquire(1,
                                                                        "SELECT * FROM fields WHERE category_id = ? ORDER BY `order` ASC");
                                                                query.bindLong(1, category.id);
                                                                ((AppRoomDatabase) fieldDao.database).invalidationTracker
                                                                        .createLiveData(new String[]{"fields"}, false,
                                                                                new FieldQueryCallable(fieldDao, query, 1))
                                                                        .e(this, new CategoryEditObserver(this, 0));
                                                                viewModel.fields.e(this, new CategoryEditObserver(this, 1));
                                                                binding.iconImage.setOnClickListener(new com.google.android.material.datepicker.a(this, 2));
                                                                ((ColorDao) viewModel.colorRepository.dao).getColors(1).e(this, new ColorUpdateObserver(1));
                                                                binding.divider.setOnClickListener(new ShowDialogClickListener(this, category, 3));

                                                                // After recreation, the fragment manager restores an
                                                                // open dialog under this tag, and reusing it avoids
                                                                // a second copy. Settings are assigned only to a
                                                                // newly created dialog.
                                                                IconPickerDialog d = (IconPickerDialog) getSupportFragmentManager().findFragmentByTag("icon-dialog");
                                                                if (d == null) {
                                                                    IconDialogOptions pack = new IconDialogOptions();
                                                                    IconDialogSettings settings = new IconDialogSettings(pack, ShowPolicy.IF_LANGUAGE_AVAILABLE,
                                                                            ShowBehavior.STICKY, SearchVisibility.IF_SEARCH_HIDDEN, 2131951924, 1, false, true, false);
                                                                    d = new IconPickerDialog();
                                                                    d.settings = settings;
                                                                }

                                                                binding.clearButton.setOnClickListener(new ShowDialogClickListener(this, d, 4));

                                                                // init spinner and its item listener
                                                                viewModel.categoryRepository.getAllCategories().e(this, new ParentCategoryObserver(this, category, 0));
                                                                spinnerAdapter = new CategorySpinnerAdapter(this);
                                                                binding.categorySpinner.setAdapter(spinnerAdapter);
                                                                binding.categorySpinner.setOnItemSelectedListener(new SpinnerItemListener(this, 3));

                                                                // drag to reorder the field list
                                                                ReorderClearCallback reorderClearCallback = new ReorderClearCallback(this, 51, 1);
                                                                itemTouchHelper = new DragHelper(reorderClearCallback);
                                                                itemTouchHelper.attachTo(binding.itemList);

                                                                // info shown for an empty list
                                                                setupEmptyView(binding.contentFrame, getString(R.string.info_no_results));
                                                                return;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    /**
     * In night mode the color tints the icon on a fixed background of -14474201. Otherwise the
     * color fills the background and the icon is white.
     */
    public final void applyPreviewColor(@ColorInt int color) {
        binding.clearButton.setBackgroundColor(isNightMode ? -14474201 : color);
        binding.clearButton.setColorFilter(isNightMode ? color : Color.WHITE);
    }

    @Override
    public final void onIconsSelected(ArrayList icons) {
        // An empty selection leaves the icon unchanged. When several icons are given, the first
        // one is used.
        if(icons.size() > 0) {
            IconItem selectedIcon = (IconItem) icons.get(0);

            // remember the icon and display it
            int iconId = selectedIcon.id;
            // Stored on the edited category itself, so saving writes the new icon.
            viewModel.category.icon = iconId;
            binding.clearButton.setImageDrawable(loadIconDrawable(iconId));
        }
    }

    @Override
    public final void onIconDialogCancelled() {
        // reset icon tint
        Drawable drawable = binding.clearButton.getDrawable();
        drawable.setTint(isNightMode ? -14474201 : Color.WHITE);
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        super.onOptionsItemSelected(item);

        if( item.getItemId() == R.id.m_save_category ) {

            // Surrounding whitespace is trimmed, so a name of only spaces counts as empty and
            // shows the hint instead of saving.
            String input = binding.searchInput.getText().toString().trim();
            if (!TextUtils.isEmpty(input)) {
                boolean changedParent = false;

                viewModel.category.name = input;
                // Order is reset to -1 only when the parent changes. Otherwise the category keeps
                // its stored order value.
                if(viewModel.category.parentId != viewModel.parentCategoryId) {
                    viewModel.category.parentId = viewModel.parentCategoryId;
                    changedParent = true;
                    viewModel.category.order = -1;
                }

                List list = viewModel.getCategories();
                // changedParent tells the update task whether the parent moved. The task runs on
                // the database executor, and the screen closes without waiting for it.
                AppDatabase.databaseExecutor.execute(new CategoryUpdateTask(viewModel.categoryRepository, viewModel.category, list, changedParent, 2));
                finish();
            }
            else {
                Toast.makeText(this, R.string.info_add_category, Toast.LENGTH_SHORT).show();
            }
        }

        // Returns true for every item, including ones this screen does not handle.
        return true;
    }

    // ask before removing a field
    @Override
    public final void onItemClick(View view, int position, final Object itemData) {
        final Field field = (Field) itemData;
        int id = view.getId();

        // Nothing is removed here; the field is handed to the positive button's listener.
        if (id == R.id.removeEntry) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.delete_field);
            builder.setPositiveButton(R.string.delete, new ConfirmActionClickListener(this, field, 2));
            builder.setNegativeButton(2131951716, new DialogClickListener(5));
            builder.show();
        }
    }

    @Override
    public final void onHolderBound(o_2 holder) {
        // Uses the helper attached in onCreate, so it must not run before onCreate has finished.
        itemTouchHelper.startDrag(holder);
    }

    @Override
    public final SyncManager getSyncManager() {
        // Falls back to createSyncManager whenever the application holds no sync manager.
        App application = (App) getApplication();
        SyncManager syncManager = application.syncManager;
        return syncManager == null ? application.createSyncManager() : syncManager;
    }
}
