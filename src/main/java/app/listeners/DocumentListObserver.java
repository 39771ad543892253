/*
 * Observer for the document list screen's LiveData, with the kind given at construction choosing
 * how an emitted value is handled. Case 6 receives the category details. It seeds the title, query
 * and sort state, then re-registers observers on the view model's document list (kind 8, the
 * default branch) and on the meta names. Case 5 reloads the sub-categories when the hide-empty
 * flag changes and observes them with kind 7. The default branch prepares documents and hands them
 * to the adapter, sorted by the filterKey and sortOrder that case 6 and the spinners set. Kinds 0,
 * 3 and 4 rebuild the list, and cases 1 and 2 rebind rows or counts.
 */
package app.listeners;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Iterator;
import java.util.List;

import app.documents.CategoryDetailViewModel;
import app.model.Category;
import app.relation.CategoryDeleteRequest;
import app.relation.Document;
import work.opale.mydocs.DocumentListActivity;

public final class DocumentListObserver implements Observer {
    public final DocumentListActivity activity;
    public final int kind;

    public DocumentListObserver(DocumentListActivity activity, int i) {
        super();
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object data) {
        switch (this.kind) {
            case 0:
                this.activity.setupList();
                break;
            case 1:
                if (this.activity.adapter != null) {
                    // The value must be a Boolean; notifyItemRangeChanged rebinds every current
                    // row so they show the new flag without replacing the list. With no adapter
                    // the value is dropped.
                    this.activity.adapter.hideCreationDate = (Boolean) data;
                    this.activity.adapter.notifyItemRangeChanged(0, this.activity.adapter.items.size());
                }

                break;
            case 2:
                List categories = (List) data;
                DocumentListActivity commonActivity = this.activity;
                // rollUpTotals turns the category list into the counts shown by the document
                // adapter, and a full data-set change redraws every row with them.
                commonActivity.documentAdapter.counts = DocumentListBaseActivity.rollUpTotals(categories);
                commonActivity.documentAdapter.notifyDataSetChanged();
                break;
            case 3:
                this.activity.setupList();
                break;

            case 4:
                this.activity.setupList();
                break;

            case 5:
                boolean showContacts = ((Boolean) data).booleanValue();

                // Only a changed flag triggers the reload, so repeated emissions of the same value
                // do not reattach observers.
                if (this.activity.viewModel2.hideEmpty != showContacts) {
                    this.activity.viewModel2.hideEmpty = showContacts;
                    // Observers come off before the LiveData reference may be replaced, so the old
                    // query stops delivering to this activity.
                    this.activity.viewModel2.categories.removeObservers(this.activity);

                    CategoryDetailViewModel viewModel = this.activity.viewModel2;

                    // With a zero id the old LiveData is kept, so the observer added below
                    // attaches to the same object whose observers were just removed.
                    if (viewModel.categoryId != 0L) {
                        viewModel.categories = viewModel.database2.getSubCategories(viewModel.categoryId);
                    }

                    // Kind 7 is the sub-category handler further down.
                    if (this.activity.categoryId != 0L) {
                        this.activity.viewModel2.categories.observe(this.activity, new DocumentListObserver(this.activity, 7));
                    }
                }

                break;
            case 6:
                CategoryDeleteRequest details = (CategoryDeleteRequest) data;
                this.activity.category = details;

                // A null request, or one without a category, hides the parent box and leaves
                // title, query and sort state as they were; the request is still stored on the
                // activity.
                if (details != null && details.category != null) {
                    details.prepare();
                    Category category = details.category;
                    this.activity.setTitle(category.name);
                    this.activity.query = category.name;
                    // Seeding filterKey and sortOrder from the category makes the first document
                    // emission sort by the saved grouping.
                    this.activity.filterKey = category.groupingBy;
                    this.activity.sortOrder = category.groupingOrder;
                    // Removing first keeps a repeated emission of this case from stacking
                    // duplicate observers on the same activity.
                    this.activity.viewModel2.documents.removeObservers(this.activity);
                    this.activity.viewModel2.metaNames.removeObservers(this.activity);
                    this.activity.viewModel2.documents.observe(this.activity, new DocumentListObserver(this.activity, 8));
                    this.activity.viewModel2.metaNames.observe(this.activity, new ActivityDataObserver(this.activity, category, 2));
                    String label[] = new String[5];
                    label[0] = " - - - ";
                    label[1] = this.activity.getString(2131951665);
                    label[2] = this.activity.getString(2131951817);
                    label[3] = this.activity.getString(2131951783);
                    label[4] = this.activity.getString(2131951784);
                    // Five fixed labels with a dash placeholder first; the selected position is
                    // the sort order that SortSpinnerListener stores.
                    ArrayAdapter arrayAdapter = new ArrayAdapter(this.activity, 2131558578, label);
                    arrayAdapter.setDropDownViewResource(17367049);
                    ((Spinner) this.activity.binding.categoryListSpinner).setAdapter(arrayAdapter);

                    // The guard keeps setSelection within the five entries, so a groupingOrder of
                    // 5 or more leaves the spinner at position 0. The selection is set before the
                    // listener is attached, so the listener's first callback matches groupingOrder
                    // and does nothing.
                    if (arrayAdapter.getCount() > category.groupingOrder) {
                        ((Spinner) this.activity.binding.categoryListSpinner).setSelection(category.groupingOrder);
                    }

                    ((Spinner) this.activity.binding.categoryListSpinner).setOnItemSelectedListener(new SortSpinnerListener(this.activity, category));
                } else {
                    ((LinearLayout) this.activity.binding.parentBox).setVisibility(8);
                }
                break;

            case 7:
                // The list and the data message are both visible only when the list is non-empty,
                // and both are hidden when it is empty.
                List categories7 = (List) data;

                ((RecyclerView) this.activity.binding.list).setVisibility(categories7.isEmpty() ? 8 : 0);
                ((View) this.activity.binding.dataMessage).setVisibility(categories7.isEmpty() ? 8 : 0);

                // An empty list leaves documentAdapter.items unchanged; only a non-empty one
                // replaces them and hides the parent box.
                if (!categories7.isEmpty()) {
                    ((LinearLayout) this.activity.binding.parentBox).setVisibility(8);
                    this.activity.documentAdapter.items = categories7;
                    this.activity.documentAdapter.notifyDataSetChanged();
                }

                break;

            default:
                List<Document> documents = (List<Document>) data;

                // Both preparation passes run before the metas check and the sort below.
                DocumentLists.prepareFiles(documents);
                DocumentLists.prepareMetas(documents);

                ((TextView) this.activity.binding.listDocumentCount).setVisibility(8);
                if (documents.isEmpty()) {
                    ((TextView) this.activity.binding.listDocumentEmpty).setVisibility(0);
                } else {
                    ((TextView) this.activity.binding.listDocumentEmpty).setVisibility(8);
                }

                if (this.activity.query != null) {
                    // The title is the query followed by the document count, e.g. "Bills (4)" for
                    // four documents.
                    this.activity.setTitle(this.activity.query + " (" + documents.size() + ")");
                    boolean hasNote = false;

                    // The loop stops at the first document whose metas list is non-empty.
                    Iterator<Document> iterator = documents.iterator();
                    while (iterator.hasNext()) {
                        if (!iterator.next().metas.isEmpty()) {
                            hasNote = true;
                            break;
                        }
                    }

                    List sub = (List) this.activity.viewModel2.categories.getValue();
                    // The parent box appears only when there are no sub-categories and at least
                    // one document has metas; e.g. a null sub-category list and one document with
                    // metas makes it visible.
                    boolean hasSub = sub != null && !sub.isEmpty();
                    ((LinearLayout) this.activity.binding.parentBox).setVisibility(hasSub || !hasNote ? 8 : 0);
                }

                // The sort uses the filterKey and sortOrder last set by case 6 or by the spinner
                // listeners.
                this.activity.adapter.sortAndUpdate(documents, this.activity.filterKey, this.activity.sortOrder);
                break;
        }
    }
}
