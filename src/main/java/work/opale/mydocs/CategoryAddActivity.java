/*
 * Creates a new category from a name, a colour, an icon picked in an IconDialog, a parent chosen
 * in a spinner and a list of fields. The fields can be removed and reordered by drag. State lives
 * in a CategoryListViewModel, so the chosen icon, colour, parent ID and field list outlast a
 * configuration change. The field list is a LiveData observed by a CategoryAddObserver. The save
 * item (action_sort) checks the trimmed name, builds a Category from the view model's values and
 * hands it with the field list to a background task on AppDatabase.executor, then closes the
 * screen. The icon preview always uses one colour scheme, kept in applyPreviewColor, which swaps
 * background and tint in night mode.
 */
package work.opale.mydocs;

import com.maltaisn.icondialog.IconDialog;
import com.maltaisn.icondialog.IconDialogSettings;
import com.maltaisn.icondialog.data.Icon;
import com.maltaisn.icondialog.filter.DefaultIconFilter;
import com.maltaisn.icondialog.pack.IconPack;

import app.listeners.BaseActivity;
import app.listeners.CategoryAddClickListener;
import app.listeners.CategoryAddObserver;
import app.listeners.ListCacheObserver;
import app.listeners.ReorderClearCallback;

import app.adapter.TextItemAdapter;
import app.adapter.CategorySpinnerAdapter;

import app.category.ColorDao;

import app.model.Category;
import app.model.Field;

import app.binding.activity.SearchScreenBinding;

import androidx.viewbinding.ViewBindings;

import app.clicks.ClickDispatcher;

import app.ui.SpinnerItemListener;

import app.tasks.ActivityResultTask;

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

import app.documents.CategoryListViewModel;

import androidx.lifecycle.ViewModelProvider;
import app.viewmodel2.DispatchRunnable;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;

import work.opale.mydocs.data.AppDatabase;
import work.opale.mydocs.util.App;

/**
 * Acts as the adapter's item click listener and holder listener and as the IconDialog callback, so
 * all three routes lead back to this activity.
 */
public class CategoryAddActivity extends BaseActivity implements ItemClickListener, ItemHolderListener, IconDialog.Callback {
    public static final int DEFAULT_VALUE;

    public SearchScreenBinding binding;
    public CategoryListViewModel viewModel;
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
        View view = getLayoutInflater().inflate(2131558431, null, false);
        // missingId always holds the ID being looked up, so a null result reports exactly that
        // view in the exception at the end.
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
                        // Some views are only checked for presence and not kept; the layout must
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
                                                                // The final argument 0 goes to the binding;
                                                                // CategoryEditActivity passes 1 to the same
                                                                // constructor.
                                                                binding = new SearchScreenBinding(rootLayout, contentFrame, iconImage, searchInput, divider, itemList,
                                                                        clearButton, categorySpinner, footerView, 0);
                                                                setContentView(rootLayout);

                                                                setupToolbar();
                                                                setTitle(R.string.new_category); // Toolbar title

                                                                viewModel = (CategoryListViewModel) new ViewModelProvider(this).get(CategoryListViewModel.class);
                                                                // Falls back to 0 when the starting intent carries
                                                                // no parentCategoryId extra.
                                                                viewModel.parentCategoryId = getIntent().getLongExtra("parentCategoryId", 0L);
                                                                int color = viewModel.defaultColor;
                                                                viewModel.defaultColor = color;
                                                                // The divider shows the colour held by the view
                                                                // model, so a colour chosen before a recreation is
                                                                // shown again.
                                                                binding.divider.setBackgroundColor(color);

                                                                adapter = new TextItemAdapter();
                                                                adapter.clickListener = this;
                                                                adapter.holderListener = this;
                                                                // Fixed size is off, so changes to the items may
                                                                // change the list's size on screen.
                                                                binding.itemList.setHasFixedSize(false);
                                                                binding.itemList.setLayoutManager(new LinearLayoutManager(this));

                                                                binding.itemList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
                                                                binding.itemList.setAdapter(adapter);

                                                                // A new category starts with one placeholder field
                                                                // holding the clickToAdd text. The empty check adds
                                                                // it only once, so a list kept in the view model
                                                                // across recreation is not topped up again.
                                                                if (viewModel.getCategories().isEmpty()) {
                                                                    String defaultValue = getString(R.string.clickToAdd); // default value
                                                                    List list = viewModel.getCategories();
                                                                    list.add(new Field(defaultValue));
                                                                    // The same list object is changed and then set
                                                                    // again, so observers of fields are notified.
                                                                    viewModel.fields.setValue(list);
                                                                }

                                                                viewModel.fields.observe(this, new CategoryAddObserver(this, 0));

                                                                // Uses the icon ID from the view model, which after
                                                                // a recreation is the icon chosen earlier.
                                                                Drawable drawable = loadIconDrawable(viewModel.iconId);
                                                                binding.clearButton.setImageDrawable(drawable);

                                                                applyPreviewColor(color);
                                                                binding.iconImage.setOnClickListener(new CategoryAddClickListener(this, 0));
                                                                ((ColorDao) viewModel.colorRepository.payload).getByType(1).observe(this, new ListCacheObserver(0));
                                                                binding.divider.setOnClickListener(new CategoryAddClickListener(this, 1));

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
                                                                // instance, in mode 2.
                                                                binding.clearButton.setOnClickListener(new ClickDispatcher(this, d, 2));

                                                                // init spinner and its item listener
                                                                viewModel.categoryRepository.getAllCategories().observe(this, new CategoryAddObserver(this, 1));
                                                                // The spinner adapter is created after the observer
                                                                // on all categories is registered; the spinner's
                                                                // listener runs in mode 2.
                                                                spinnerAdapter = new CategorySpinnerAdapter(this);
                                                                binding.categorySpinner.setAdapter(spinnerAdapter);
                                                                binding.categorySpinner.setOnItemSelectedListener(new SpinnerItemListener(this, 2));

                                                                // drag to reorder the field list
                                                                ReorderClearCallback reorderClearCallback = new ReorderClearCallback(this, 51, 0);
                                                                // The helper is attached at the end of onCreate;
                                                                // onHolderBound depends on it being set before any
                                                                // drag starts.
                                                                itemTouchHelper = new ItemTouchHelper(reorderClearCallback);
                                                                itemTouchHelper.attachToRecyclerView(binding.itemList);

                                                                // info shown for an empty list
                                                                loadBannerAd(binding.contentFrame, getString(R.string.info_no_list));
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
     * background value with the colour as the icon tint, so a chosen red shows as a red icon at
     * night and as a red button by day.
     */
    public final void applyPreviewColor(@ColorInt int color) {
        binding.clearButton.setBackgroundColor(nightMode ? -14474201 : color);
        binding.clearButton.setColorFilter(nightMode ? color : Color.WHITE);
    }

    @Override
    public final void onIconDialogIconsSelected(IconDialog dialog, List<Icon> icons) {
        // Only the first selected icon is used; an empty selection leaves the current icon in
        // place.
        if(icons.size() > 0) {
            Icon icon = icons.get(0);

            // remember the icon and display it
            viewModel.iconId = icon.getId();
            // The new drawable is tinted white, the day-mode tint from applyPreviewColor, whatever
            // the current mode.
            Drawable drawable = loadIconDrawable(icon.getId());
            drawable.setTint(Color.WHITE);
            binding.clearButton.setImageDrawable(drawable);
        }
    }

    @Override
    public final void onIconDialogCancelled() {
        // reset icon tint
        Drawable drawable = binding.clearButton.getDrawable();
        // Night mode tints with the view model's colour and day mode with white, the same pairing
        // applyPreviewColor uses.
        drawable.setTint(nightMode ? viewModel.defaultColor : Color.WHITE);
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        super.onOptionsItemSelected(item);

        // On this screen action_sort is the save action; the other items are left to the base
        // class.
        if( item.getItemId() == R.id.action_sort ) {

            // The name is trimmed, so input of only spaces counts as empty and shows the info
            // toast instead of saving.
            String input = binding.searchInput.getText().toString().trim();
            if (!TextUtils.isEmpty(input)) {
                Category category = new Category(input, viewModel.iconId, viewModel.defaultColor);
                category.parentId = viewModel.parentCategoryId;
                // Every new category is written with order -1, together with the parent ID chosen
                // in the view model.
                category.order = -1;
                List list = viewModel.getCategories();
                // The write runs on the database executor with the current field list, in
                // ActivityResultTask mode 5; finish() follows at once and does not wait for it.
                AppDatabase.executor.execute(new ActivityResultTask(5, viewModel.categoryRepository, category, list));
                finish();
            }
            else {
                Toast.makeText(this, R.string.info_add_category, Toast.LENGTH_SHORT).show();
            }
        }

        return true;
    }

    // remove a field from the list
    @Override
    public final void onItemClick(View view, int position, final Object itemData) {
        // The adapter's items are Field objects; a click on any view other than removeEntry does
        // nothing.
        final Field field = (Field) itemData;
        int id = view.getId();

        if (id == R.id.removeEntry) {
            // The removal goes to the field repository on the executor, while the list in the view
            // model is changed and set again at once, without waiting for the database.
            AppDatabase.executor.execute(new DispatchRunnable(viewModel.fieldRepository, field, 15));
            List list = viewModel.getCategories();
            list.remove(field);
            viewModel.fields.setValue(list);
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
}
