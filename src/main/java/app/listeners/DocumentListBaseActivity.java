/*
 * Shared base for activities that list documents in a RecyclerView with multi-selection. onCreate
 * wires up the view model, a LiveData observer and the DialogHolder used as the action-mode
 * callback. setupList builds the layout manager and a fresh ItemAdapter from preferences while
 * keeping the current items. Item clicks either toggle selection while the adapter is active or
 * open the viewer. rollUpTotals is a static helper that adds each category's count into all of its
 * ancestors.
 */
package app.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.view.ActionMode;
import androidx.core.app.ActivityOptionsCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.adapter.ItemAdapter;
import app.adapter.SortMode;
import app.dialogs.DialogHolder;
import app.category.ColorDao;
import app.documents.ListingBaseViewModel;
import app.files.ActionCallback;
import app.files.AppPrefs;
import app.files.ItemClickListener;
import app.relation.CategoryCount;
import app.relation.Document;
import work.opale.mydocs.DocumentListActivity;
import work.opale.mydocs.DocumentViewerActivity;
import work.opale.mydocs.R;

@SuppressWarnings("UnnecessaryLocalVariable")
public abstract class DocumentListBaseActivity extends BaseActivity implements ItemClickListener, ActionCallback, SortMode {

    /** Tipo de lista padrão (0: lista, 1: detalhes, 2: grade). */
    public static final int DEFAULT_LIST_TYPE;

    static {
        DEFAULT_LIST_TYPE = 0;
    }

    // Composants
    public ListingBaseViewModel viewModel;
    public RecyclerView recyclerView;
    public ItemAdapter adapter;
    public ActionMode actionMode;
    /**
     * The callback passed to startSupportActionMode; it is created in onCreate, so toggleSelection
     * relies on onCreate having run.
     */
    public DialogHolder actionCallback;

    /**
     * Soma as contagens de cada categoria filha na categoria pai, sobre uma cópia da lista.
     *
     * @param data a lista de contagens
     */
    public static ArrayList rollUpTotals(List data) {
        // Step 1: Copy
        ArrayList counts = new ArrayList<>();
        // The sums below go into these clone() results, while each added amount is read from the
        // matching entry in data.
        for (Object t : data) counts.add(((CategoryCount) t).clone());

        // Step 2: Add children counts to their parents
        for (Object a : data) {
            // A parentId of 0 marks a top-level category. Every entry whose id matches the parent,
            // and each ancestor above it, receives the child's own count.
            Object c = a;
            // Walks up from a to its ancestors. For example, A(id 1, parent 0, count 2), B(2, 1,
            // 3) and C(3, 2, 5) end as A 10, B 8, C 5: B adds 3 to A, then C adds 5 to B and to A.
            // The depth bound stops the walk after counts.size() steps if parent links form a
            // loop.
            for (int depth = 0; c != null && ((CategoryCount) c).parentCategoryId != 0 && depth < counts.size(); depth++) {
                Object parent = null;
                for (Object p : counts) {
                    // Every entry with the matching id receives the count; with duplicate ids, the
                    // walk continues from the last match.
                    if (((CategoryCount) p).categoryId == ((CategoryCount) c).parentCategoryId) {
                        ((CategoryCount) p).count += ((CategoryCount) a).count;
                        parent = p;
                    }
                }
                // With no match, parent stays null and the walk ends for an unknown parent id.
                c = parent;
            }
        }
        // An empty input gives an empty list.
        return counts;
    }

    /**
     * Alterna a seleção de uma posição.
     *
     * @param position a posição do item
     */
    public final void toggleSelection(int position) {
        // Step 1: Start action mode if needed
        if (actionMode == null) {
            DialogHolder callback = actionCallback;
            // Action mode starts lazily on the first selection, and adapter.active switches item
            // clicks into selection mode.
            actionMode = startSupportActionMode(callback);
            adapter.active = true;
        }

        // Step 2: Toggle selection
        Set selected = adapter.selectedPositions;
        // Positions are boxed into the set, so remove works on the value rather than on an index.
        if (selected.contains(position)) {
            selected.remove(position);
        } else {
            selected.add(position);
        }
        // Only the touched row is rebound to show its new selection state.
        adapter.notifyItemChanged(position);

        // Step 3: Close action mode if no selections
        int count = adapter.selectedPositions.size();
        if (count == 0) {
            // Deselecting the last item ends the action mode and leaves selection mode.
            actionMode.finish();
            adapter.active = false;
        } else {
            // The title shows the number selected, such as "3", and invalidate lets the callback
            // refresh its menu.
            actionMode.setTitle(String.valueOf(count));
            actionMode.invalidate();
        }
    }

    /**
     * Configura o layout, o adaptador e o item de menu marcado da lista.
     */
    public final void setupList() {
        // 0 is a compact list, 1 a detailed list and 2 a grid; any other value falls back to a
        // linear layout.
        int viewType = AppPrefs.prefs.getInt("list_type", DEFAULT_LIST_TYPE);

        RecyclerView.LayoutManager layoutManager;
        if (viewType == 2) {
            String pref = AppPrefs.prefs.getString("grid_columns_count", "3");
            // The column count is stored as a string, so a non-numeric value makes parseInt throw.
            int spans = Integer.parseInt(pref);
            layoutManager = new GridLayoutManager(this, spans);
        } else {
            layoutManager = new LinearLayoutManager(this);
        }
        recyclerView.setLayoutManager(layoutManager);

        ItemAdapter adapter = new ItemAdapter(this);
        adapter.listener = this;
        adapter.selectionListener = this;
        adapter.actionHandler = this;
        // The old adapter's items are captured before it is replaced, so switching layout keeps
        // the shown documents; the first call starts with an empty list.
        List current = (this.adapter != null) ? this.adapter.items : new ArrayList();
        this.adapter = adapter;
        recyclerView.setAdapter(this.adapter);
        // The new adapter is first given an empty list and then refilled below.
        this.adapter.updateItems(new ArrayList());
        if (this instanceof DocumentListActivity) {
            DocumentListActivity acti = (DocumentListActivity) this;
            // A DocumentListActivity re-sorts the kept items with its own filter key and sort
            // order.
            this.adapter.sortAndUpdate(current, acti.filterKey, acti.sortOrder);
        } else {
            this.adapter.updateItems(current);
        }

        if (optionsMenu != null) {
            int itemId = -1;
            if (viewType == 0) itemId = R.id.action_list_type_compact;
            else if (viewType == 1) itemId = R.id.action_list_type_detailed;
            else if (viewType == 2) itemId = R.id.action_list_type_list;
            // Only the menu item for a known view type is checked, and nothing happens while the
            // options menu does not exist yet.
            if (itemId != -1) optionsMenu.findItem(itemId).setChecked(true);
        }
    }

    @Override
	public void onItemClick(View v, int position, Object target) {
        Document doc = (Document) target;
        // While selection mode is active, a click only toggles selection.
        if (adapter.active) {
            toggleSelection(position);
        } else {
            Intent intent = new Intent(this, DocumentViewerActivity.class);
            intent.putExtra("documentId", doc.document.id);
            // Animations default to off when the preference is unset.
            boolean withAnimation = AppPrefs.prefs.getBoolean("animations", false);
            if (withAnimation) {
                // Transição compartilhada da miniatura para a próxima atividade
                // With a thumbnail the row shows the image; without one, the file-type icon.
                int itemId = doc.document.thumbnail != null ? R.id.image
                        : R.id.document_type_icon;
                // The shared view is looked up in the clicked row: the image when the document has
                // a thumbnail, the type icon when it has none.
                ImageView sharedImage = v.findViewById(itemId);
                // If the row lacks that view, the viewer opens without a transition.
                if (sharedImage != null) {
                    Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(this, sharedImage, getString(R.string.work_opale_thumbnail_name_transition)).toBundle();
                    startActivity(intent, bundle);
                } else {
                    startActivity(intent);
                }
            } else {
                /* Transição normal */
                startActivity(intent);
            }
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The view model is scoped to this activity. The next line observes getByType(2) on the
        // ColorDao in the view model's executor payload with ListCacheObserver(4), tied to this
        // activity's lifecycle.
        viewModel = (ListingBaseViewModel) new ViewModelProvider(this).get(ListingBaseViewModel.class);
        ((ColorDao) viewModel.executor.payload).getByType(2).observe(this, new ListCacheObserver(4));
        // Created in onCreate, so the action-mode callback exists before any toggleSelection call.
        this.actionCallback = new DialogHolder(this);
    }
}
