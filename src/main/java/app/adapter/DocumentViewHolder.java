/*
 * Caches the views of one document card so binding needs no further findViewById calls; the
 * constructor leaves every field null and DocumentListAdapter.onCreateViewHolder fills them.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class DocumentViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public ImageView thumbnail;
    public TextView title;
    public ImageView statusIcon;
    public ImageView colorIcon;
    public CardView cardView;

    public DocumentViewHolder(View itemView) {
        super(itemView);
    }
}
