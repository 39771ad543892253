/*
 * Edits an existing category passed in the intent extra "category". It shows the category's name,
 * colour and icon and lists its fields from the database. The user can rename it, change its
 * colour, icon and parent, reorder fields by drag and delete a field after a confirmation. The
 * category object is held in a DocumentFormViewModel; the icon callback writes straight into it,
 * and the save item (action_sort) copies the trimmed name and parent into it before handing it
 * with the field list to a background task. Fields come from a Room LiveData query on the fields
 * table, so the list is delivered again whenever that table changes, and a second observer watches
 * the view model's own field list. Without the extra, the screen shows a toast and closes before
 * any view model work.
 */
package work.opale.mydocs;

import com.maltaisn.icondialog.IconDialog;
import com.maltaisn.icondialog.IconDialogSettings;

import com.maltaisn.icondialog.data.Icon;

import com.maltaisn.icondialog.filter.DefaultIconFilter;

import com.maltaisn.icondialog.pack.IconPack;

import app.listeners.BaseActivity;
import app.listeners.CategoryEditObserver;
import app.listeners.BackgroundTask;
import app.listeners.ListCacheObserver;
import app.listeners.ConfirmActionClickListener;
import app.listeners.DialogClickListener;
import app.listeners.ActivityDataObserver;
import app.listeners.ActionClickListener;
import app.listeners.DialogFocusListener;
import app.listeners.DismissDialogClickListener;
import app.listeners.SoftInputResetListener;
import app.category.MetaDao;
import android.app.Dialog;
import android.widget.Button;
import com.google.android.material.textfield.TextInputLayout;
import app.listeners.ReorderClearCallback;

import app.adapter.TextItemAdapter;
import app.adapter.CategorySpinnerAdapter;

import app.category.ColorDao;
import app.category.FieldDao;
import app.category.QueryCallable;

import app.model.Field;
import app.model.Category;

import app.binding.activity.SearchScreenBinding;

import androidx.viewbinding.ViewBindings;

import app.clicks.ClickDispatcher;

import app.ui.SpinnerItemListener;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.files.ItemClickListener;
import app.files.ItemHolderListener;

import app.documents.DocumentFormViewModel;

import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import work.opale.mydocs.data.AppDatabase;
import work.opale.mydocs.util.App;

/**
 * Acts as the adapter's item click and holder listener and as the IconDialog callback, the same
 * roles CategoryAddActivity takes for a new category.
 */
public class CategoryEditActivity extends BaseActivity implements ItemClickListener, ItemHolderListener, IconDialog.Callback {
    public static final int DEFAULT_VALUE;

    public SearchScreenBinding binding;
    public DocumentFormViewModel viewModel;
    public TextItemAdapter adapter;
    public ItemTouchHelper itemTouchHelper;
    public CategorySpinnerAdapter spinnerAdapter;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // inflate the layout and bind its views
        View view = getLayoutInflater().inflate(2131558432, null, false);
        // missingId always holds the ID being looked up, so a null result reports that view by
        // resource name in the exception at the end.
        int missingId = 2131361866;
        FrameLayout contentFrame = (FrameLayout) ViewBindings.findChildViewById(view, 2131361866);
        if (contentFrame != null) {
            missingId = 2131361872;
            ImageView iconImage = (ImageView) ViewBindings.findChildViewById(view, 2131361872);
            if (iconImage != null) {
                missingId = 2131361955;
                EditText searchInput = (EditText) ViewBindings.findChildViewById(view, 2131361955);
                if (searchInput != null) {
                    missingId = 2131361986;
                    View divider = ViewBindings.findChildViewById(view, 2131361986);
                    if (divider != null) {
                        missingId = 2131361990;
                        // Views checked here only for presence are not kept, but the layout must
                        // still contain them, or onCreate throws.
                        if ((TextView) ViewBindings.findChildViewById(view, 2131361990) != null) {
                            missingId = 2131362107;
                            if ((TextView) ViewBindings.findChildViewById(view, 2131362107) != null) {
                                missingId = 2131362108;
                                RecyclerView itemList = (RecyclerView) ViewBindings.findChildViewById(view, 2131362108);
                                if (itemList != null) {
                                    missingId = 2131362180;
                                    ImageButton clearButton = (ImageButton) ViewBindings.findChildViewById(view, 2131362180);
                                    if (clearButton != null) {
                                        missingId = 2131362181;
                                        if ((TextView) ViewBindings.findChildViewById(view, 2131362181) != null) {
                                            missingId = 2131362236;
                                            if ((NestedScrollView) ViewBindings.findChildViewById(view, 2131362236) != null) {
                                                missingId = 2131362330;
                                                if ((TextView) ViewBindings.findChildViewById(view, 2131362330) != null) {
                                                    missingId = 2131362388;
                                                    Spinner categorySpinner = (Spinner) ViewBindings.findChildViewById(view, 2131362388);
                                                    if (categorySpinner != null) {
                                                        missingId = 2131362480;
                                                        View footerView = ViewBindings.findChildViewById(view, 2131362480);
                                                        if (footerView != null) {
                                                            missingId = 2131362524;
                                                            if ((TextView) ViewBindings.findChildViewById(view, 2131362524) != null) {
                                                                // The cast requires the inflated layout's root to be
                                                                // a CoordinatorLayout.
                                                                CoordinatorLayout rootLayout = (CoordinatorLayout) view;
                                                                // Same binding as in CategoryAddActivity, built here
                                                                // with final argument 1 instead of 0.
                                                                binding = new SearchScreenBinding(rootLayout, contentFrame, iconImage, searchInput, divider, itemList,
                                                                        clearButton, categorySpinner, footerView, 1);
                                                                setContentView(rootLayout);

                                                                setupToolbar();
                                                                setTitle(R.string.edit_category); // Toolbar title

                                                                // get category to edit
                                                                Category category = getIntent().getParcelableExtra("category");
                                                                // Without a category, the activity ends here and
                                                                // viewModel stays unset, so none of the setup below
                                                                // runs.
                                                                if(category == null) {
                                                                    Toast.makeText(this, R.string.info_cat_select, Toast.LENGTH_SHORT).show();
                                                                    finish();
                                                                    return;
                                                                }

                                                                viewModel = (DocumentFormViewModel) new ViewModelProvider(this).get(DocumentFormViewModel.class);
                                                                // The view model holds this very category object, so
                                                                // the icon, name and parent edits made later change
                                                                // it in place before it is saved.
                                                                viewModel.category = category;

                                                                // The name field, the divider and the icon button
                                                                // start from the stored category's name, colour and
                                                                // icon.
                                                                binding.searchInput.setText(category.name);
                                                                binding.divider.setBackgroundColor(category.color);
                                                                applyPreviewColor(category.color);

                                                                Drawable drawable = loadIconDrawable(category.icon);
                                                                binding.clearButton.setImageDrawable(drawable);

                                                                adapter = new TextItemAdapter();
                                                                adapter.clickListener = this;
                                                                adapter.holderListener = this;
                                                                binding.itemList.setHasFixedSize(false);
                                                                binding.itemList.setLayoutManager(new LinearLayoutManager(this));

                                                                binding.itemList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
                                                                binding.itemList.setAdapter(adapter);

                                                                // observe the fields of this category
                                                                FieldDao fieldDao = (FieldDao) viewModel.fieldRepository.payload;
                                                                // A query with one argument, the category's id,
                                                                // returns its fields sorted by the order column; for
                                                                // a category with id 7 that is every field row with
                                                                // category_id 7, lowest order first. The LiveData
                                                                // tracks the fields table, so any write to it reruns
                                                                // the query and delivers the new rows to
                                                                // CategoryEditObserver mode 0.
                                                                RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                                                                        "SELECT * FROM fields WHERE category_id = ? ORDER BY `order` ASC", 1);
                                                                // SQLite arguments start at index 1, so this fills
                                                                // the single placeholder.
                                                                query.bindLong(1, category.id);
                                                                ((RoomDatabase) fieldDao.database).getInvalidationTracker()
                                                                        .createLiveData(new String[]{"fields"}, false,
                                                                                new QueryCallable(fieldDao, query, 1))
                                                                        .observe(this, new CategoryEditObserver(this, 0));
                                                                // A second observer, mode 1, receives the field list
                                                                // kept in the view model, separate from the database
                                                                // rows above.
                                                                viewModel.fields.observe(this, new CategoryEditObserver(this, 1));
                                                                // Tapping the image opens the name dialog built in
                                                                // showNameDialog.
                                                                binding.iconImage.setOnClickListener(v -> showNameDialog());
                                                                ((ColorDao) viewModel.colorRepository.payload).getByType(1).observe(this, new ListCacheObserver(1));
                                                                // The colour click dispatcher gets the category
                                                                // itself, in mode 3, so it has the category object
                                                                // whose colour is being edited.
                                                                binding.divider.setOnClickListener(new ClickDispatcher(this, category, 3));

                                                                // An IconDialog fragment already in the fragment
                                                                // manager under the tag "icon-dialog" is reused; a
                                                                // new one with fresh settings is built only when
                                                                // none is found.
                                                                IconDialog d = (IconDialog) getSupportFragmentManager().findFragmentByTag("icon-dialog");
                                                                if (d == null) {
                                                                    DefaultIconFilter pack = new DefaultIconFilter();
                                                                    IconDialogSettings settings = new IconDialogSettings(pack, IconDialog.SearchVisibility.IF_LANGUAGE_AVAILABLE,
                                                                            IconDialog.HeadersVisibility.STICKY, IconDialog.TitleVisibility.IF_SEARCH_HIDDEN, 2131951924, 1, false, true, false);
                                                                    d = new IconDialog();
                                                                    d.settings = settings;
                                                                }

                                                                // The icon button's dispatcher receives this dialog
                                                                // instance, in mode 4.
                                                                binding.clearButton.setOnClickListener(new ClickDispatcher(this, d, 4));

                                                                // init spinner and its item listener
                                                                viewModel.categoryRepository.getAllCategories().observe(this, new ActivityDataObserver(this, category, 0));
                                                                // The category list observer gets the edited
                                                                // category as well; the spinner's listener runs in
                                                                // mode 3 here.
                                                                spinnerAdapter = new CategorySpinnerAdapter(this);
                                                                binding.categorySpinner.setAdapter(spinnerAdapter);
                                                                binding.categorySpinner.setOnItemSelectedListener(new SpinnerItemListener(this, 3));

                                                                // drag to reorder the field list
                                                                ReorderClearCallback reorderClearCallback = new ReorderClearCallback(this, 51, 1);
                                                                // The helper is attached at the end of onCreate;
                                                                // onHolderBound depends on it being set before any
                                                                // drag starts.
                                                                itemTouchHelper = new ItemTouchHelper(reorderClearCallback);
                                                                itemTouchHelper.attachToRecyclerView(binding.itemList);

                                                                // info shown for an empty list
                                                                loadBannerAd(binding.contentFrame, getString(R.string.info_no_results));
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
     * Day mode gives the colour as background with a white icon; night mode gives a fixed
     * background value with the colour as the icon tint.
     */
    public final void applyPreviewColor(@ColorInt int color) {
        binding.clearButton.setBackgroundColor(nightMode ? -14474201 : color);
        binding.clearButton.setColorFilter(nightMode ? color : Color.WHITE);
    }

    @Override
    public final void onIconDialogIconsSelected(IconDialog dialog, List<Icon> icons) {
        // Only the first selected icon is used; an empty selection changes nothing.
        if(icons.size() > 0) {
            Icon selectedIcon = icons.get(0);

            // remember the icon and display it
            int iconId = selectedIcon.getId();
            // The ID is written into the category in the view model, so the next save stores it;
            // the new drawable is set here without a tint call.
            viewModel.category.icon = iconId;
            binding.clearButton.setImageDrawable(loadIconDrawable(iconId));
        }
    }

    @Override
    public final void onIconDialogCancelled() {
        // reset icon tint
        Drawable drawable = binding.clearButton.getDrawable();
        // Night mode tints with the category's colour and day mode with white, the same pairing
        // applyPreviewColor uses.
        drawable.setTint(nightMode ? viewModel.category.color : Color.WHITE);
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        super.onOptionsItemSelected(item);

        // On this screen action_sort is the save action; the other items are left to the base
        // class.
        if( item.getItemId() == R.id.action_sort ) {

            // The name is trimmed, so input of only spaces counts as empty, shows the info toast
            // and leaves the screen open.
            String input = binding.searchInput.getText().toString().trim();
            if (!TextUtils.isEmpty(input)) {
                boolean changedParent = false;

                viewModel.category.name = input;
                // Only a real parent change sets changedParent and resets order to -1. For
                // example, parentId 3 with 5 in the view model becomes parentId 5, changedParent
                // true and order -1, while 3 in both keeps the stored order.
                if(viewModel.category.parentId != viewModel.parentCategoryId) {
                    viewModel.category.parentId = viewModel.parentCategoryId;
                    changedParent = true;
                    viewModel.category.order = -1;
                }

                List list = viewModel.getCategories();
                // BackgroundTask runs on the database executor in mode 2 with the repository, the
                // category, the field list and changedParent; finish() does not wait for it.
                AppDatabase.executor.execute(new BackgroundTask(viewModel.categoryRepository, viewModel.category, list, changedParent, 2));
                finish();
            }
            else {
                Toast.makeText(this, R.string.info_add_category, Toast.LENGTH_SHORT).show();
            }
        }

        return true;
    }

    // ask before removing a field
    @Override
    public final void onItemClick(View view, int position, final Object itemData) {
        // The adapter's items are Field objects; a click on any view other than removeEntry does
        // nothing.
        final Field field = (Field) itemData;
        int id = view.getId();

        // Deletion waits for a confirmation: the positive button hands the field to
        // ConfirmActionClickListener mode 2, and the negative one uses DialogClickListener mode 5.
        if (id == R.id.removeEntry) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.delete_field);
            builder.setPositiveButton(R.string.delete, new ConfirmActionClickListener(this, field, 2));
            builder.setNegativeButton(2131951716, new DialogClickListener(5));
            builder.show();
        }
    }

    @Override
    public final void onHolderBound(RecyclerView.ViewHolder holder) {
        // Called by the adapter with a bound holder; starts a drag through the helper created in
        // onCreate.
        itemTouchHelper.startDrag(holder);
    }

    @Override
    public final IconPack getIconDialogIconPack() {
        // The application loads its icon pack on first use and keeps it.
        return ((App) getApplication()).loadIconPack();
    }

    /** Pencil tapped: the name dialog of the edited screen (twin of CategoryAddClickListener 0). */
    public final void showNameDialog() {
        // The window background is made transparent, so only the inflated card's own background
        // shows around the content.
        Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The MetaDao binding supplies the card's views, and its root becomes the dialog's
        // content.
        MetaDao dialogBinding = MetaDao.inflateInputCard(getLayoutInflater());
        dialog.setContentView(dialogBinding.getRoot());
        ((TextView) dialogBinding.deleteByNameQuery).setText(R.string.set_name_for_category);
        ((TextInputLayout) dialogBinding.updateAdapter).setHint(R.string.category_name);
        // The positive button is relabelled to apply and gets an ActionClickListener in mode 2
        // with this activity, the card binding and the dialog.
        Button btnPositive = (Button) dialogBinding.deleteAllQuery;
        btnPositive.setText(R.string.apply);
        btnPositive.setOnClickListener(new ActionClickListener(2, this, dialogBinding, dialog));
        ((Button) dialogBinding.insertAdapter).setOnClickListener(new DismissDialogClickListener(dialog, 6));
        // The dismiss and show listeners are set before show(), so both are in place for the first
        // showing.
        dialog.setOnDismissListener(new SoftInputResetListener(this, 1));
        dialog.setOnShowListener(new DialogFocusListener(dialogBinding, 1));
        dialog.show();
    }
}
