/*
 * Row holder for TextItemAdapter that looks up the title, remove and menu views of its row and
 * forwards a click on the remove view to the adapter's click listener with the row position and
 * its Field.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Field;
import work.opale.mydocs.R;

public final class ClickableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final TextView title;
    public final ImageView moreButton;
    public final TextItemAdapter adapter;

    public ClickableViewHolder(TextItemAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        title = itemView.findViewById(R.id.tvFieldTitle);
        ImageView layout = itemView.findViewById(R.id.removeEntry);
        moreButton = itemView.findViewById(R.id.imageViewMainMenu);
        // Only the removeEntry view takes clicks, not the whole row.
        layout.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // The position is NO_POSITION while the row is being removed or the adapter data is
        // changing, so the click is dropped rather than indexing the list with -1.
        int position = getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (this.adapter.clickListener != null) {
            // The cast relies on every entry of adapter.items being a Field, the same assumption
            // onBindViewHolder makes.
            Field field = (Field) this.adapter.items.get(position);
            this.adapter.clickListener.onItemClick(v, position, field);
        }
    }
}
