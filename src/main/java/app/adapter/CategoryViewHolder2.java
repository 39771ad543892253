/*
 * Holds the views of one category card row so the category adapter can fill them on bind without
 * repeated lookups; the adapter assigns every field after construction.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class CategoryViewHolder2 extends RecyclerView.ViewHolder {

    public TextView nameText;

    public TextView itemsText;

    /**
     * Set to the row's root view; its background carries the enabled or disabled color and its
     * start padding the subcategory indent.
     */
    public View colorView;

    public TextView countText;

    public ImageButton menuButton;

    public CardView cardView;

    public CategoryViewHolder2(View itemView) {
        super(itemView);
    }

}
