/*
 * Holds the card and icon views of one page thumbnail row; the constructor leaves both fields
 * null, so whoever creates the holder must assign them before use.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

public final class CardViewHolder extends RecyclerView.ViewHolder {
    public MaterialCardView card;
    public ImageView icon;

    public CardViewHolder(View itemView) {
        super(itemView);
    }
}
