/*
 * Handles touches on drag handles in several lists, chosen by kind: a press starts a drag or
 * notifies a holder listener, and any other action becomes a click. Kind 0 and the default report
 * the holder through an ItemHolderListener. Kind 1 starts an ItemTouchHelper drag in
 * ColorsEditActivity, and kind 2 starts one in ReorderActivity, found through the owner view's
 * context.
 */
package app.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import app.files.ItemHolderListener;
import app.model.ColorEntry;
import work.opale.mydocs.ColorsEditActivity;
import work.opale.mydocs.ReorderActivity;

public final class ItemTouchListener implements View.OnTouchListener {
    public final int kind;
    /**
     * Its type depends on kind: CategoryAdapter2, ColorsAdapter, a ViewGroup, or TextItemAdapter.
     */
    public final Object owner;
    public final RecyclerView.ViewHolder holder;

    public ItemTouchListener(Object owner, RecyclerView.ViewHolder holder, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (kind) {
            case 0:
                CategoryAdapter2 categoryAdapter2 = (CategoryAdapter2) owner;
                CategoryViewHolder2 categoryViewHolder2 = (CategoryViewHolder2) holder;
                categoryAdapter2.getClass();
                // Action 0 is MotionEvent.ACTION_DOWN; every other action, including move and up,
                // calls performClick.
                if (motionEvent.getAction() == 0) {
                    ItemHolderListener itemHolderListener = categoryAdapter2.itemHolderListener;
                    if (itemHolderListener != null) {
                        itemHolderListener.onHolderBound(categoryViewHolder2);
                    }
                } else {
                    view.performClick();
                }
                // Returning true consumes the whole gesture on this view.
                return true;
            case 1:
                ColorsAdapter colorsAdapter = (ColorsAdapter) owner;
                RecyclerView.ViewHolder viewHolder = (ColorViewHolder) holder;
                // While the colors list is in selection mode the touch is not handled, and false
                // lets it pass on.
                if (!colorsAdapter.selectionMode) {
                    int adapterPosition = viewHolder.getAdapterPosition();
                    // Without this check, items.get would receive -1 for a holder no longer in the
                    // adapter.
                    if (adapterPosition == RecyclerView.NO_POSITION) return false;
                    ColorEntry colorEntry = (ColorEntry) colorsAdapter.items.get(adapterPosition);
                    if (motionEvent.getAction() == 0) {
                        SelectionListener selectionListener = colorsAdapter.itemClickListener;
                        if (selectionListener != null) {
                            ((ColorsEditActivity) selectionListener).itemTouchHelper.startDrag(viewHolder);
                        }
                    } else {
                        view.performClick();
                    }
                    return true;
                }
                return false;
            case 2:
                ViewGroup viewGroup = (ViewGroup) owner;
                DocumentViewHolder documentViewHolder = (DocumentViewHolder) holder;
                if (motionEvent.getAction() == 0) {
                    // The owner view's context must be the ReorderActivity, or this cast throws.
                    ReorderActivity reorderActivity = (ReorderActivity) viewGroup.getContext();
                    reorderActivity.itemTouchHelper.startDrag(documentViewHolder);
                } else {
                    view.performClick();
                }
                // Unlike the other kinds this returns false, so the view's own touch handling
                // still runs.
                return false;
            default:
                TextItemAdapter textItemAdapter = (TextItemAdapter) owner;
                ClickableViewHolder clickableViewHolder = (ClickableViewHolder) holder;
                textItemAdapter.getClass();
                if (motionEvent.getAction() == 0) {
                    ItemHolderListener itemHolderListener2 = textItemAdapter.holderListener;
                    if (itemHolderListener2 != null) {
                        itemHolderListener2.onHolderBound(clickableViewHolder);
                    }
                } else {
                    view.performClick();
                }
                // Same flow as kind 0, using the TextItemAdapter's holderListener.
                return true;
        }
    }
}
