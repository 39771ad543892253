/*
 * Shows a selectable list of categories preceded by one fixed extra row. Adapter position 0 is
 * that extra row, and position n maps to categories.get(n - 1). The constructor reads the saved
 * "main_screen_category_id" preference and turns it into selectedIndex, which onBindViewHolder
 * uses to highlight one row. Row clicks go through ClickDispatcher with action 12, and getItemId
 * maps positions back to category ids, with 0 for the extra row.
 */
package app.adapter;

import app.settings.CategorySelectListener;
import app.clicks.ClickDispatcher;
import app.files.AppPrefs;
import app.files.BackupUtils;
import app.listeners.AttrIds;
import app.listeners.BaseActivity;
import app.model.Category;
import work.opale.mydocs.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public final class CategoryListAdapter extends RecyclerView.Adapter {

    public final Context context;

    /**
     * The list passed in is kept as is, so the caller's later changes appear on the next bind.
     */
    public final List categories;

    public final int highlightColor;

    public final int headerColor;

    /**
     * This is an adapter position, not a list index: 0 selects the extra row, and category i sits
     * at i + 1.
     */
    public int selectedIndex = 0;

    public CategorySelectListener listener;

    public CategoryListAdapter(Context context, ArrayList categories) {
        this.context = context;
        this.categories = categories;
        @SuppressLint("ResourceType")
        TypedArray outlineAttrs = context.getTheme()
                .obtainStyledAttributes(AttrIds.attrIdsSecond);
        highlightColor = outlineAttrs.getColor(19, Color.GRAY);
        headerColor = outlineAttrs.getColor(15, Color.GRAY);
        outlineAttrs.recycle();
        // If no category has the saved id, selectedIndex stays 0 and the extra first row is
        // highlighted.
        long extra = AppPrefs.prefs.getLong("main_screen_category_id", 0L);
        // The loop does not stop at a match, so when ids repeat the last matching category is
        // selected.
        for (int i = 0; i < categories.size(); i++) {
            if (((Category) categories.get(i)).id == extra)
                selectedIndex = i + 1;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(2131558579, parent, false);
        HeaderViewHolder headerViewHolder = new HeaderViewHolder(view);
        headerViewHolder.titleText = view.findViewById(2131361956);
        CardView cardView = view.findViewById(2131361949);
        headerViewHolder.iconView = view.findViewById(R.id.category_color);
        CardView cardView2 = view.findViewById(R.id.category_card);
        // The listener is set once per holder; ClickDispatcher receives the holder rather than a
        // fixed position.
        headerViewHolder.itemView.setOnClickListener(
                new ClickDispatcher(this, headerViewHolder, 12));
        return headerViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
        if (position == 0) {
            // The first row has no Category behind it, so it uses the theme's header color, a
            // fixed icon and a fixed title string.
            viewHolder.iconView.setBackgroundColor(headerColor);
            Drawable extra = ((BaseActivity)context).loadIconDrawable(730);
            viewHolder.iconView.setImageDrawable(extra);
            viewHolder.titleText.setText(2131952162);
            // Start padding is forced to 0 so that a holder recycled from an indented subcategory
            // row loses the indent.
            viewHolder.itemView.setPaddingRelative(0, viewHolder.itemView.getPaddingTop(), viewHolder.itemView.getPaddingEnd(), viewHolder.itemView.getPaddingBottom());
        } else {
            // The index is shifted by one because position 0 is taken by the extra row; position 3
            // reads categories.get(2).
            Category category = (Category) categories.get(position - 1);
            viewHolder.iconView.setBackgroundColor(category.color);
            Drawable drawable = ((BaseActivity)context).loadIconDrawable(category.icon);
            viewHolder.iconView.setImageDrawable(drawable);
            viewHolder.titleText.setText(category.name);
            int indent;
            // Subcategories (non-zero parentId) get a 16dp start indent, e.g. 48px at density 3.0;
            // the other paddings are kept.
            if (category.parentId == 0) {
                indent = 0;
            } else {
                AtomicLong counter = BackupUtils.idCounter;
                indent = Math.round(16f * context.getResources().getDisplayMetrics().density);
            }
            viewHolder.itemView.setPaddingRelative(
                    indent,
                    viewHolder.itemView.getPaddingTop(),
                    viewHolder.itemView.getPaddingEnd(),
                    viewHolder.itemView.getPaddingBottom()
            );
        }
        // The background is set on every bind so a recycled holder does not keep an earlier
        // highlight.
        viewHolder.itemView.setBackgroundColor(
                position == selectedIndex ? highlightColor : Color.TRANSPARENT);
    }

    // The first row is the entry for all categories
    @Override
    public int getItemCount() {
        return categories.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        // Follows the same shift as onBindViewHolder: position 0 maps to id 0, and every other
        // position maps to its category's id.
        return position == 0 ? 0 : ((Category) categories.get(position - 1)).id;
    }

}
