/*
 * Detail list row holder whose extra fields stay null until ItemAdapter.onCreateViewHolder looks
 * them up in the item_document layout.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public final class DetailViewHolder extends BaseViewHolder2 {
    public View colorStrip;
    public ImageButton menuButton;
    public TextView dateText;
    public TextView nameText;
    public ImageView statusIcon;
    public ImageView typeIcon;

    public DetailViewHolder(ItemAdapter itemAdapter, View rootView) {
        super(itemAdapter, rootView);
    }
}
