/*
 * Holds the views shared by every document list row and looks them up once when the holder is
 * built, so binding code can set them without searching again. Subclasses add the views of their
 * own row layout, which ItemAdapter fills in after this constructor returns.
 */
package app.adapter;

import work.opale.mydocs.R;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder2 extends RecyclerView.ViewHolder {
    public final ImageView thumbnail;
    public View rootView;
    public final TextView titleText;
    public final TextView countText;
    public final ImageView checkIcon;
    // Category tag icon
    public final ImageView tagIcon;
    public final CardView thumbCard;
    // Task progress ("done/total")
    public final TextView progressText;
    public final TextView subtitleText;

    public BaseViewHolder2(ItemAdapter itemAdapter, View rootView) {
        super(rootView);
        this.rootView = rootView;
        this.thumbnail    = rootView.findViewById(R.id.thumbnail);
        this.titleText    = rootView.findViewById(R.id.titleText);
        this.countText    = rootView.findViewById(R.id.countText);
        this.checkIcon    = rootView.findViewById(R.id.checkIcon);
        this.tagIcon      = rootView.findViewById(R.id.tagIcon);
        this.thumbCard    = rootView.findViewById(R.id.thumbCard);
        this.progressText = rootView.findViewById(R.id.progressText);
        this.subtitleText = rootView.findViewById(R.id.subtitleText);

        // The inflated root passed in is registered for the context menu here, before ItemAdapter
        // may point rootView at an inner view; the cast requires the adapter's context to be an
        // Activity.
        Activity activity = (Activity) itemAdapter.context;
        activity.registerForContextMenu(rootView);
    }
}
