/*
 * Row holder for a checklist entry whose delete and drag icons both report taps to the adapter's
 * ItemClickListener, along with the row position and its Task2 item.
 */
package app.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import app.model.Task2;
import work.opale.mydocs.R;

public final class CheckItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final CheckListAdapter adapter;
    public final CheckBox checkBox;

    /**
     * Both icons use this holder as their click listener, so onClick tells them apart only by the
     * view it passes on.
     */
    public CheckItemViewHolder(CheckListAdapter checkListAdapter, View view) {
        super(view);
        this.adapter = checkListAdapter;
        this.checkBox = (CheckBox) view.findViewById(R.id.tag_checkbox);
        ((ImageView) view.findViewById(R.id.tag_delete)).setOnClickListener(this);
        ((ImageView) view.findViewById(R.id.tag_drag)).setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        int adapterPosition = getAdapterPosition();
        CheckListAdapter checkListAdapter = this.adapter;
        // Skips when no listener is set or the row has no adapter position, such as while it is
        // being removed, so items.get never receives -1.
        if (checkListAdapter.listener != null && adapterPosition != RecyclerView.NO_POSITION) {
            Task2 task2 = (Task2) checkListAdapter.items.get(adapterPosition);
            checkListAdapter.listener.onItemClick(view, adapterPosition, task2);
        }
    }
}
