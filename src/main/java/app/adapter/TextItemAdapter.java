/*
 * Shows a list of Field entries by name, one cardview_text_item row each. A click on a row's
 * remove view reaches clickListener through ClickableViewHolder, and each row's menu button gets
 * an ItemTouchListener in mode 3.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.files.ItemClickListener;
import app.files.ItemHolderListener;
import app.model.Field;
import work.opale.mydocs.R;

public final class TextItemAdapter extends RecyclerView.Adapter {
    /**
     * Both binding and clicks cast each entry to Field, so only Field objects may be stored here.
     */
    public final ArrayList items;
    public ItemHolderListener holderListener;
    /**
     * May stay null, in which case ClickableViewHolder ignores clicks.
     */
    public ItemClickListener clickListener;

    public TextItemAdapter() {
        this.items = new ArrayList();
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ClickableViewHolder vh = (ClickableViewHolder) holder;
        Field field = (Field) this.items.get(position);
        vh.title.setText(field.name);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_text_item, parent, false);
        ClickableViewHolder vh = new ClickableViewHolder(this, view);
        vh.moreButton.setOnTouchListener(new ItemTouchListener(this, vh, 3));
        return vh;
    }
}
