/*
 * Grid row holder whose icon and overlay fields ItemAdapter sets from the grid layout after
 * construction.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;

public final class GridViewHolder extends BaseViewHolder2 {
    public ImageView leftIcon;
    public ImageView rightIcon;
    public View selectionOverlay;

    public GridViewHolder(ItemAdapter itemAdapter, View rootView) {
        super(itemAdapter, rootView);
    }
}
