/*
 * Shows ColorEntry swatches and supports a selection mode in which each swatch shows an overlay
 * and a check box. Clicks go through ClickDispatcher with action 11, and touches go through
 * ItemTouchListener with mode 1. When selectionMode changes, the adapter casts itemClickListener
 * to ColorsEditActivity. It then shows that activity's floating action button only while at least
 * one entry is selected, and hides it outside selection mode.
 */
package app.adapter;

import app.clicks.ClickDispatcher;
import app.model.ColorEntry;
import work.opale.mydocs.ColorsEditActivity;
import work.opale.mydocs.R;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public final class ColorsAdapter extends RecyclerView.Adapter {

    public final ArrayList items = new ArrayList();

    public boolean selectionMode;

    /**
     * Must be a ColorsEditActivity when non-null, because setSelectionMode casts it to reach the
     * activity's button and color adapter.
     */
    public SelectionListener itemClickListener;

    /**
     * Counts entries whose selected flag is set; an empty list gives 0.
     */
    public int getSelectedCount() {
        int count = 0;
        for (ColorEntry item : (ArrayList<ColorEntry>) items) {
            if (item.selected)
                count++;
        }
        return count;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSelectionMode(boolean selectionMode) {
        // Records whether the mode actually changed; the activity's button is updated only in that
        // case.
        boolean needToUpdateParent = this.selectionMode != selectionMode;
        this.selectionMode = selectionMode;
        // Entering selection mode rewrites the selected flag of each entry before the rebind.
        if (selectionMode) {
            for (int i = 0; i < items.size(); i++) {
                ColorEntry item = (ColorEntry) items.get(i);
                item.selected = i == RecyclerView.NO_POSITION;
                if (item.selected && itemClickListener != null) {
                    ColorsEditActivity activity = (ColorsEditActivity) itemClickListener;
                    ((FloatingActionButton) activity.binding.fab).setVisibility(
                            activity.colorAdapter.getSelectedCount() > 0 ? View.VISIBLE : View.GONE);
                }
            }
        }
        // A full rebind is used because every row's overlay visibility depends on selectionMode.
        notifyDataSetChanged();
        if (needToUpdateParent && itemClickListener != null) {
            ColorsEditActivity activity = (ColorsEditActivity) itemClickListener;
            // In selection mode the button stays hidden while the selected count is 0.
            if (selectionMode) {
                ((FloatingActionButton) activity.binding.fab).setVisibility(
                        activity.colorAdapter.getSelectedCount() <= 0 ? View.GONE : View.VISIBLE);
            } else {
                ((FloatingActionButton) activity.binding.fab).setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(2131558483, parent, false);
        ColorViewHolder colorViewHolder = new ColorViewHolder(view);
        colorViewHolder.colorCard = view.findViewById(R.id.colorCard);
        colorViewHolder.checkOverlay = view.findViewById(R.id.checkOverlay);
        colorViewHolder.checkBox = view.findViewById(R.id.checkIcon);
        colorViewHolder.itemView.setOnClickListener(
                new ClickDispatcher(this, colorViewHolder, 11));
        colorViewHolder.itemView.setOnTouchListener(
                new ItemTouchListener(this, colorViewHolder, 1));
        return colorViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ColorViewHolder viewHolder = (ColorViewHolder) holder;
        ColorEntry item = (ColorEntry) items.get(position);
        viewHolder.colorCard.setCardBackgroundColor(item.value);
        viewHolder.checkOverlay.setVisibility(
                selectionMode ? View.VISIBLE : View.INVISIBLE);
        viewHolder.checkBox.setChecked(item.selected);
        // Entries whose value is 0 never show a check box, even in selection mode.
        viewHolder.checkBox.setVisibility(
                item.value == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
