/*
 * Handles long presses on rows of the document and category lists, with the behaviour fixed by a
 * mode given at construction. Each case reads the row's position through getAdapterPosition when
 * the press happens, so it stays correct after rows move. It then asks ItemAdapter for its popup
 * menu, toggles selection through the list activity, or builds a category popup whose clicks go to
 * DocumentMenuListener. Returning true consumes the press; returning false leaves it unhandled.
 */
package app.adapter;

import work.opale.mydocs.R;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import app.relation.Document;
import app.listeners.DocumentListBaseActivity;
import app.model.Category;

/**
 * RecyclerView item long-click listener.
 *
 * mode 0: opens the document card menu of an {@link ItemAdapter} item.
 * mode 1: toggles the selection of an {@link ItemAdapter} item.
 * other:  opens the menu of a {@link CategoryAdapter} item.
 */
public final class ItemLongClickListener implements View.OnLongClickListener {

    public final int mode;
    public final RecyclerView.Adapter adapter;
    public final RecyclerView.ViewHolder holder;

    public ItemLongClickListener(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        switch (mode) {
            case 0:
            {
                ItemAdapter itemAdapter = (ItemAdapter) adapter;
        BaseViewHolder2 viewHolder = (BaseViewHolder2) holder;
        // NO_POSITION means the holder no longer maps to a row, for example while it is being
        // removed, so the press is left unhandled.
        if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return false;
        itemAdapter.showItemMenu(viewHolder.getAdapterPosition(), viewHolder.rootView);
        return true;
            }
            case 1:
            {

                ItemAdapter itemAdapter = (ItemAdapter) adapter;
        BaseViewHolder2 viewHolder = (BaseViewHolder2) holder;

        // Without an action handler the press is not consumed; when one is set, it must be a
        // DocumentListBaseActivity for the cast below.
        if (itemAdapter.actionHandler == null) return false;

        int position = viewHolder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) return false;
        Document item = itemAdapter.items.get(position);

        DocumentListBaseActivity activity = (DocumentListBaseActivity) itemAdapter.actionHandler;
        // The activity toggles selection, keyed by the row's current adapter position.
        activity.toggleSelection(position);

        return true;
            }
            default:
            {
                CategoryAdapter itemAdapter = (CategoryAdapter) adapter;
                BaseViewHolder viewHolder = (BaseViewHolder) holder;
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return false;
                Category item = itemAdapter.items.get(position);
                Context appContext = itemAdapter.context;

                PopupMenu popupMenu = new PopupMenu(appContext, v);
                popupMenu.inflate(R.menu.menu_item_card);

                // Lock (disable) is shown only for enabled categories.
                popupMenu.getMenu().findItem(R.id.category_lock).setVisible(item.enabled);

                MenuItem shareItem = popupMenu.getMenu().findItem(R.id.category_delete);
                // findItem returns null when the menu has no such id. The delete title is coloured
                // red over its whole length.
                if (shareItem != null) {
                    SpannableString s = new SpannableString(shareItem.getTitle());
                    s.setSpan(new ForegroundColorSpan(appContext.getColor(R.color.colorRedStd)), 0, s.length(), 0);
                    shareItem.setTitle(s);
                }

                // The category menu passes mode 0 to DocumentMenuListener together with the
                // position and the Category, where ItemAdapter's document menu passes 1.
                popupMenu.setOnMenuItemClickListener(new DocumentMenuListener(itemAdapter, position, item, 0));
                popupMenu.show();
                return true;
            }
        }
    }
}
