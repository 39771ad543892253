/*
 * Holds the title text and icon of one category list row so the adapter can bind them without
 * repeated lookups.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class HeaderViewHolder extends RecyclerView.ViewHolder {

    public TextView titleText;

    public ImageView iconView;

    public HeaderViewHolder(View itemView) {
        super(itemView);
    }

}
