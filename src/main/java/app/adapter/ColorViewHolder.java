/*
 * Holds the views of one color swatch row: the card that shows the color, the overlay shown in
 * selection mode and the check box bound to the entry's selected flag; the adapter assigns them
 * after construction.
 */
package app.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class ColorViewHolder extends RecyclerView.ViewHolder {

    public CardView colorCard;

    public FrameLayout checkOverlay;

    public CheckBox checkBox;

    public ColorViewHolder(View itemView) {
        super(itemView);
    }

}
