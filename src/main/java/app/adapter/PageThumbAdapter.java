/*
 * Shows page thumbnails for a document from a bitmaps list that runs alongside items. setData
 * diffs the old and new items to animate the change, then replaces both lists. Binding reads only
 * bitmaps, so both lists must stay the same length and order. The whole row and its card each get
 * their own PopupMenuClickListener.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;
import work.opale.mydocs.R;

public final class PageThumbAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final ArrayList items = new ArrayList();
    public final ArrayList bitmaps = new ArrayList();
    /**
     * Set by the owning screen; DocumentMenuClickListener casts it to DialogHolder when a page
     * menu item is chosen.
     */
    public ItemHolder listener;

    public PageThumbAdapter(Context context) {
        this.context = context;
    }

    public final void setData(ArrayList arrayList, ArrayList arrayList2) {
        // The diff must be built while items still holds the old list, because that list is
        // cleared right after.
        ItemDiffCallback itemDiffCallback = new ItemDiffCallback(this.items, arrayList, 5);
        DiffUtil.calculateDiff(itemDiffCallback).dispatchUpdatesTo(this);
        this.items.clear();
        this.items.addAll(arrayList);
        this.bitmaps.clear();
        this.bitmaps.addAll(arrayList2);
    }

    @Override
    // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        // The row count follows items, not bitmaps, so a shorter bitmaps list makes binding throw
        // IndexOutOfBoundsException.
        return this.items.size();
    }

    @Override
    // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((CardViewHolder) viewHolder).icon.setImageBitmap((Bitmap) this.bitmaps.get(i));
    }

    @Override
    // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_image_page, viewGroup, false);
        CardViewHolder cardViewHolder = new CardViewHolder(inflate);
        cardViewHolder.icon = (ImageView) inflate.findViewById(R.id.page_image);
        cardViewHolder.card = (MaterialCardView) inflate.findViewById(R.id.page_card);
        cardViewHolder.itemView.setOnClickListener(new PopupMenuClickListener(this, cardViewHolder, 0));
        cardViewHolder.card.setOnClickListener(new PopupMenuClickListener(this, cardViewHolder, 1));
        return cardViewHolder;
    }
}
