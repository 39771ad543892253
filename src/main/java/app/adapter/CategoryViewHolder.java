/*
 * Category tile holder whose four view fields stay null until CategoryAdapter.onCreateViewHolder
 * fills them in after construction.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public final class CategoryViewHolder extends BaseViewHolder {
    public TextView title;
    public CardView card;
    public ImageView icon;
    public TextView count;

    public CategoryViewHolder(View view) {
        super(view);
    }
}
