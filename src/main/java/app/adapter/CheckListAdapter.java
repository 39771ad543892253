/*
 * Lists Task2 checklist entries as checkbox rows, showing each entry's text and done state, with a
 * strike-through when it is done. Taps on the checkbox go to a ClickDispatcher that holds this
 * adapter and the holder, while the row's icons report through listener via CheckItemViewHolder.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;
import app.clicks.ClickDispatcher;
import app.files.ItemClickListener;
import app.model.Task2;
import work.opale.mydocs.R;

public final class CheckListAdapter extends RecyclerView.Adapter {
    /**
     * Raw list of Task2; rows cast each element on bind and on click.
     */
    public final ArrayList items = new ArrayList();
    public ItemClickListener listener;

    @Override
    // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CheckItemViewHolder checkItemViewHolder = (CheckItemViewHolder) viewHolder;
        Task2 task2 = (Task2) this.items.get(i);
        checkItemViewHolder.checkBox.setChecked(task2.done);
        String str = task2.content;
        TextView checkBox = checkItemViewHolder.checkBox;
        // The paint flag is set in both directions because holders are recycled: -17 clears the
        // bit that 16 sets, so a holder reused from a done row loses its strike-through.
        checkBox.setText(str);
        // strike through finished entries
        checkBox.setPaintFlags(task2.done ? checkBox.getPaintFlags() | 16 : checkBox.getPaintFlags() & (-17));
    }

    @Override
    // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_check, viewGroup, false);
        CheckItemViewHolder checkItemViewHolder = new CheckItemViewHolder(this, inflate);
        checkItemViewHolder.checkBox.setOnClickListener(new ClickDispatcher(this, checkItemViewHolder, 15));
        return checkItemViewHolder;
    }
}
