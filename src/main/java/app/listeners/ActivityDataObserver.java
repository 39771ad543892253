/*
 * Refreshes the category widgets of four different screens from LiveData emissions, with one
 * observer class serving all of them. The value passed to onChanged is the freshly emitted data,
 * and the value captured at construction supplies the screen's own context. Edit screens get their
 * parent or type spinner rebuilt and reselected. The document list gets a grouping spinner filled
 * from strings. The main screen gets a title set once, after which every observer it owns on that
 * LiveData is detached. Each branch writes straight into the host activity's public binding,
 * adapter and view-model fields, so it must run on the main thread.
 */
package app.listeners;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.adapter.CategorySpinnerAdapter;
import app.binding.activity.DetailScreenBinding;
import app.documents.DocumentEditViewModel;
import app.files.CategoryOrderHelper;
import app.model.Category;
import app.relation.CategoryDeleteRequest;
import work.opale.mydocs.CategoryEditActivity;
import work.opale.mydocs.DocumentEditActivity;
import work.opale.mydocs.DocumentListActivity;
import work.opale.mydocs.MainActivity;
import work.opale.mydocs.R;

/**
 * Kind selects the expected host and state types. Kind 0 is CategoryEditActivity with a Category,
 * kind 1 is DocumentEditActivity with a Category that may be null, kind 2 is DocumentListActivity
 * with a Category, and any other kind is MainActivity with a LiveData. A mismatch throws
 * ClassCastException.
 */
public final class ActivityDataObserver implements Observer {
    /**
     * Fixed at construction and read on every emission to pick the branch and the casts.
     */
    public final int kind;
    public final BaseActivity activity;
    /**
     * Context for the chosen branch: a Category for kinds 0 to 2, or the observed LiveData itself
     * for the main screen.
     */
    public final Object state;

    public ActivityDataObserver(BaseActivity baseActivity, Object obj, int i) {
        this.kind = i;
        this.activity = baseActivity;
        this.state = obj;
    }

    /**
     * The argument is the emitted value: a List for kinds 0 to 2, a possibly null String
     * otherwise.
     */
    @Override
    public final void onChanged(Object obj) {
        BaseActivity baseActivity = this.activity;
        Object obj2 = this.state;
        switch (this.kind) {
            case 0:
                CategoryEditActivity categoryEditActivity = (CategoryEditActivity) baseActivity;
                Category category = (Category) obj2;
                List list = (List) obj;
                int i = CategoryEditActivity.DEFAULT_VALUE;
                // The helper is built from the full category list of this emission, so sibling and
                // child lookups reflect the latest data.
                CategoryOrderHelper categoryOrderHelper = new CategoryOrderHelper(1, list);
                ArrayList otherRootCategories = categoryOrderHelper.getOtherRootCategories(category);
                // A placeholder labelled with the "none" string goes in at position 0, shifting
                // every real category one place down.
                otherRootCategories.add(0, new Category(categoryEditActivity.getString(R.string.none)));
                CategorySpinnerAdapter categorySpinnerAdapter = categoryEditActivity.spinnerAdapter;
                categorySpinnerAdapter.items = otherRootCategories;
                categorySpinnerAdapter.notifyDataSetChanged();
                // Stays -1 when no entry's id equals the category's parentId. If several match,
                // the loop keeps the last one.
                int i2 = -1;
                for (int i3 = 0; i3 < otherRootCategories.size(); i3++) {
                    if (((Category) otherRootCategories.get(i3)).id == category.parentId) {
                        i2 = i3;
                    }
                }
                // a category with children cannot be moved under another parent
                boolean hasChild = categoryOrderHelper.hasChild(category);
                categoryEditActivity.binding.categorySpinner.setEnabled(!hasChild);
                categoryEditActivity.binding.categorySpinner.setSelection(i2);
                CategorySpinnerAdapter categorySpinnerAdapter2 = categoryEditActivity.spinnerAdapter;
                // The adapter keeps its own copy of the selected position, separate from the
                // spinner, and notifying redraws the rows with it.
                categorySpinnerAdapter2.selectedPosition = i2;
                categorySpinnerAdapter2.notifyDataSetChanged();
                return;
            case 1:
                DocumentEditActivity documentEditActivity = (DocumentEditActivity) baseActivity;
                Category category2 = (Category) obj2;
                // Entries here are CategoryDeleteRequest objects, each wrapping a category and
                // reached through its category field.
                List list2 = (List) obj;
                SimpleDateFormat simpleDateFormat = DocumentEditActivity.DATE_FORMAT;
                Iterator it = list2.iterator();
                // prepare() runs on every entry before the list feeds the spinner adapter.
                while (it.hasNext()) {
                    ((CategoryDeleteRequest) it.next()).prepare();
                }
                // With no categories at all, a short (-1) snackbar warns the user, and a callback
                // bound to this activity is attached to it.
                if (list2.isEmpty()) {
                    DetailScreenBinding detailScreenBinding = documentEditActivity.binding;
                    int spanCount = detailScreenBinding.kind;
                    Snackbar make = Snackbar.make(detailScreenBinding.root, R.string.new_category_warning, -1);
                    make.addCallback(new DocumentEditSnackbarCallback(documentEditActivity));
                    make.show();
                }
                // A fresh adapter is built on each emission and stored in selection, so the loop
                // below can mark its selectedPosition.
                CategorySpinnerAdapter fromCategories = CategorySpinnerAdapter.fromCategories(documentEditActivity, list2);
                documentEditActivity.selection = fromCategories;
                documentEditActivity.binding.typeSpinner.setAdapter(fromCategories);
                // Looks for the entry whose category id equals the given category's id and
                // remembers its index. For example, ids [3, 7, 9] and id 7 give i4 = 1. The view
                // model's value is replaced only when it differs, so observers are not notified
                // with an equal value.
                if (category2 != null) {
                    Iterator it2 = list2.iterator();
                    int i4 = 0;
                    while (it2.hasNext()) {
                        CategoryDeleteRequest categoryDeleteRequest = (CategoryDeleteRequest) it2.next();
                        if (category2.id == categoryDeleteRequest.category.id) {
                            MutableLiveData selectedCategory = documentEditActivity.viewModel.loadingState;
                            if (!Objects.equals(selectedCategory.getValue(), categoryDeleteRequest)) {
                                selectedCategory.setValue(categoryDeleteRequest);
                            }
                            documentEditActivity.selection.selectedPosition = i4;
                        }
                        i4++;
                    }
                } else if (!list2.isEmpty()) {
                    DocumentEditViewModel documentEditViewModel = documentEditActivity.viewModel;
                    CategoryDeleteRequest firstCategory = (CategoryDeleteRequest) list2.get(0);
                    MutableLiveData selectedCategory = documentEditViewModel.loadingState;
                    if (!Objects.equals(selectedCategory.getValue(), firstCategory)) {
                        selectedCategory.setValue(firstCategory);
                    }
                }
                // The spinner position comes from indexOf on the adapter's items, which compares
                // with equals. It does not use the index found in the loop above.
                documentEditActivity.binding.typeSpinner.setSelection(documentEditActivity.selection.items.indexOf(category2));
                return;
            case 2:
                DocumentListActivity documentListActivity = (DocumentListActivity) baseActivity;
                Category category3 = (Category) obj2;
                // Here the emission is a list of grouping strings rather than categories.
                List<String> list3 = (List) obj;
                int i5 = DocumentListActivity.DEFAULT_MODE;
                ArrayList arrayList = new ArrayList();
                // The dash placeholder sits at index 0, so a real value v ends up at position
                // list3.indexOf(v) + 1. For example, ["A", "B"] becomes [" - - - ", "A", "B"].
                arrayList.add(" - - - ");
                arrayList.addAll(list3);
                ArrayAdapter arrayAdapter = new ArrayAdapter(documentListActivity, 2131558578, arrayList);
                arrayAdapter.setDropDownViewResource(17367049);
                ((Spinner) documentListActivity.binding.categorySpinner).setAdapter(arrayAdapter);
                // If the category's groupingBy value is not in the list, indexOf gives -1 and the
                // spinner stays on its default position.
                int indexOf = arrayList.indexOf(category3.groupingBy);
                if (indexOf != -1) {
                    ((Spinner) documentListActivity.binding.categorySpinner).setSelection(indexOf);
                }
                ((Spinner) documentListActivity.binding.categorySpinner).setOnItemSelectedListener(new FolderSpinnerListener(documentListActivity, arrayAdapter, category3));
                return;
            default:
                MainActivity mainActivity = (MainActivity) baseActivity;
                LiveData liveData = (LiveData) obj2;
                // A null title falls back to the all_docs string resource.
                String str = (String) obj;
                if (str != null) {
                    mainActivity.binding.titleText.setText(str);
                } else {
                    mainActivity.binding.titleText.setText(R.string.all_docs);
                }
                // removeObservers(owner) drops every observer this activity registered on the
                // LiveData, so only the first emission sets the title.
                liveData.removeObservers(mainActivity);
                return;
        }
    }
}
