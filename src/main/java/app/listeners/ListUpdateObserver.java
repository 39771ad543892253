/*
 * Observes list LiveData for two screens, picked by kind. Kind 0 fills the document add screen's
 * category spinner and decides which category is selected; any other kind shows the main screen's
 * document list. documentId steers both branches: it names the category to preselect in the first,
 * and when it is nonzero it hides the main screen's extra button in the second. The count observer
 * is created lazily and kept in a field, so each instance registers it at most once.
 */
package app.listeners;

import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;
import android.widget.Button;


import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.adapter.CategorySpinnerAdapter;
import app.binding.activity.DetailScreenBinding;
import app.documents.DocumentAddViewModel;
import app.relation.CategoryDeleteRequest;
import app.relation.Document;

import work.opale.mydocs.DocumentAddActivity;
import work.opale.mydocs.MainActivity;
import work.opale.mydocs.R;

public final class ListUpdateObserver implements Observer {

    /**
     * Kind 0 matches this value against category ids; the other kind only checks whether it is 0.
     */
    public final long documentId;
    public final int kind;
    public final BaseActivity activity;

    /**
     * Observer of the count LiveData; it stays null until the first list update with documentId 0.
     */
    private MainObserver countObserver;

    public ListUpdateObserver(BaseActivity context, long j, int i) {
        this.kind = i;
        this.activity = context;
        this.documentId = j;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 0:
                DocumentAddActivity activity = (DocumentAddActivity) this.activity;
                List list = (List) value;
                SimpleDateFormat dateFormat = DocumentAddActivity.dateFormat;
                activity.getClass();
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    CategoryDeleteRequest categoryDeleteRequest = (CategoryDeleteRequest) it.next();
                    // Every entry is prepared before the spinner adapter is built from the same
                    // list.
                    categoryDeleteRequest.prepare();
                }
                // An empty category list shows a Snackbar of duration -1 (LENGTH_SHORT) with a
                // SnackbarRedirectCallback for this activity attached.
                if (list.isEmpty()) {
                    DetailScreenBinding binding = activity.binding;
                    Snackbar snackbarMake = Snackbar.make(binding.root, R.string.cannot_continue_without_category, -1);
                    snackbarMake.addCallback(new SnackbarRedirectCallback(activity));
                    snackbarMake.show();
                }
                activity.spinnerAdapter = CategorySpinnerAdapter.fromCategories(activity, list);
                activity.binding.typeSpinner.setAdapter(activity.spinnerAdapter);
                // With a nonzero id, the entry whose category id matches becomes the selection;
                // setValue is skipped for an equal value, so observers are not notified again for
                // the same entry.
                if (this.documentId != 0) {
                    Iterator it2 = list.iterator();
                    while (it2.hasNext()) {
                        CategoryDeleteRequest categoryDeleteRequest2 = (CategoryDeleteRequest) it2.next();
                        if (categoryDeleteRequest2.category.id == this.documentId) {
                            MutableLiveData loadingState = activity.viewModel.loadingState;
                            if (!Objects.equals(loadingState.getValue(), categoryDeleteRequest2)) {
                                loadingState.setValue(categoryDeleteRequest2);
                            }
                        }
                    }
                }
                // If nothing is selected yet, the first entry is chosen; for example, entries for
                // categories 5 and 8 with documentId 0 select the entry for 5.
                if (((CategoryDeleteRequest) activity.viewModel.loadingState.getValue()) == null && !list.isEmpty()) {
                    DocumentAddViewModel documentAddViewModel = activity.viewModel;
                    CategoryDeleteRequest in = (CategoryDeleteRequest) list.get(0);
                    MutableLiveData loadingState = documentAddViewModel.loadingState;
                    if (!Objects.equals(loadingState.getValue(), in)) {
                        loadingState.setValue(in);
                    }
                }
                // The spinner moves to the selected category's index in the adapter items, which
                // were built from this same list.
                if (((CategoryDeleteRequest) activity.viewModel.loadingState.getValue()) != null) {
                    activity.binding.typeSpinner.setSelection(activity.spinnerAdapter.items.indexOf(((CategoryDeleteRequest) activity.viewModel.loadingState.getValue()).category));
                }
                break;
            default:
                MainActivity activity2 = (MainActivity) this.activity;
                List list2 = (List) value;
                int i = MainActivity.NO_FLAGS;
                activity2.getClass();
                // The files and metas of every entry are prepared before the adapter receives the
                // list.
                DocumentLists.prepareFiles(list2);
                DocumentLists.prepareMetas(list2);
                activity2.binding.loadingView.setVisibility(8);
                // The empty view and its three buttons share one visibility: shown (0) for an
                // empty list, gone (8) otherwise.
                boolean zIsEmpty = list2.isEmpty();
                activity2.binding.emptyView.setVisibility(zIsEmpty ? 0 : 8);
                ((Button) activity2.binding.actionView).setVisibility(zIsEmpty ? 0 : 8);
                ((Button) activity2.binding.iconView).setVisibility(zIsEmpty ? 0 : 8);
                ((Button) activity2.binding.labelText).setVisibility(zIsEmpty ? 0 : 8);
                activity2.adapter.updateItems(list2);
                // With an id of 0 the document count decides the "more" button (MainObserver 9);
                // with a main category all its documents are listed, so the button is hidden.
                if (this.documentId == 0) {
                    // Only the first update with id 0 registers the count observer, so later
                    // updates add no further observers to countLive.
                    if (this.countObserver == null) {
                        this.countObserver = new MainObserver(activity2, 9);
                        activity2.viewModel3.countLive.observe(activity2, this.countObserver);
                    }
                } else {
                    activity2.binding.secondIconView.setVisibility(8);
                }
                break;
        }
    }
}
