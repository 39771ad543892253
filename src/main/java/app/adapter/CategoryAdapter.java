/*
 * Shows category tiles in a RecyclerView, followed by one extra "add" tile at the end. items holds
 * the categories. counts holds CategoryCount entries, which are matched to categories by id each
 * time a tile is bound. Both lists are public and read on every bind, so callers replace them and
 * then notify the adapter. Category tiles get click and long-click listeners that receive this
 * adapter and the holder, while the add tile gets its own click listener.
 */
package app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import app.clicks.ClickDispatcher;
import app.files.AppPrefs;
import app.files.BackupUtils;
import androidx.core.graphics.ColorUtils;
import app.listeners.BaseActivity;
import app.model.Category;
import app.relation.CategoryCount;
import androidx.core.widget.ImageViewCompat;
import work.opale.mydocs.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public final class CategoryAdapter extends RecyclerView.Adapter {
    public final Context context;
    public CategoryActionListener listener;
    public final long id;
    public List<Category> items = new ArrayList<>();
    /**
     * Raw list of CategoryCount objects; each entry is cast on bind, so any other type in it
     * throws ClassCastException.
     */
    public List counts = new ArrayList();

    public CategoryAdapter(Context context) {
        this.id = 0L;
        this.context = context;
    }

    @Override
    // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        // One row more than the categories, for the trailing add tile; 3 categories give 4 rows,
        // and an empty list still gives 1.
        return this.items.size() + 1;
    }

    @Override
    // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int i) {
        // Only the last position is type 1, the add tile; with 3 categories, position 3 is type 1
        // and positions 0 to 2 are type 0.
        return i == this.items.size() ? 1 : 0;
    }

    @Override
    // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
        // The add tile at the last position needs no data, so nothing is bound for it.
        if (i != this.items.size()) {
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) baseViewHolder;
            Category category = (Category) this.items.get(i);
            String trim = category.name.trim();
            categoryViewHolder.title.setText(trim);
            // Names containing a space may wrap onto two lines without an ellipsis, while single
            // words stay on one line and are cut with an ellipsis; "Bank papers" gets 2 lines,
            // "Insurance" gets 1.
            categoryViewHolder.title.setEllipsize(trim.contains(" ") ? null : TextUtils.TruncateAt.END);
            categoryViewHolder.title.setLines(trim.contains(" ") ? 2 : 1);
            int backgroundColor;
            if (AppPrefs.isNightMode()) {
                // Color int 0 is fully transparent, so in night mode the card carries no tint of
                // its own.
                backgroundColor = 0;
            } else {
                AtomicLong counter = BackupUtils.counter;
                // -1 is opaque white, so the category color is moved 60% toward white; opaque red
                // 0xFFFF0000 becomes 0xFFFF9999.
                backgroundColor = ColorUtils.blendARGB(category.color, -1, 0.6f);
            }
            // A new mutated drawable from the constant state keeps tint changes from reaching
            // other drawables built from the same state; the context must be a BaseActivity or
            // this cast throws.
            Drawable drawableMutate = ((BaseActivity) this.context).loadIconDrawable(category.icon).getConstantState().newDrawable().mutate();
            categoryViewHolder.icon.setImageDrawable(drawableMutate);
            ImageViewCompat.setImageTintList(categoryViewHolder.icon, ColorStateList.valueOf(category.color));
            categoryViewHolder.count.setTextColor(category.color);
            // Stays empty when no entry matches this category or its count is 0, so zero shows no
            // number; a count of 7 shows "7".
            String strValueOf = "";
            for (Object entry : this.counts) {
                CategoryCount categoryCount = (CategoryCount) entry;
                // The first entry with this category's id decides, and the scan stops there even
                // if that count is 0.
                if (categoryCount.categoryId == category.id) {
                    if (categoryCount.count != 0) {
                        strValueOf = String.valueOf(categoryCount.count);
                    }
                    break;
                }
            }
            categoryViewHolder.count.setText(strValueOf);
            categoryViewHolder.card.setCardBackgroundColor(backgroundColor);
            return;
        }
    }

    @Override
    // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflaterFrom = LayoutInflater.from(viewGroup.getContext());
        // Type 0 from getItemViewType is a category tile; any other type gets the add tile.
        if (i == 0) {
            View viewInflate = layoutInflaterFrom.inflate(R.layout.item_category, viewGroup, false);
            CategoryViewHolder categoryViewHolder = new CategoryViewHolder(viewInflate);
            // Views are looked up once here and kept in the holder, so binding only sets their
            // contents.
            categoryViewHolder.title = (TextView) viewInflate.findViewById(R.id.category_title);
            categoryViewHolder.card = (CardView) viewInflate.findViewById(R.id.category_card);
            categoryViewHolder.icon = (ImageView) viewInflate.findViewById(R.id.category_icon);
            categoryViewHolder.count = (TextView) viewInflate.findViewById(R.id.tag_count);
            categoryViewHolder.itemView.setOnClickListener(new ClickDispatcher(this, categoryViewHolder, 9));
            categoryViewHolder.itemView.setOnLongClickListener(new ItemLongClickListener(this, categoryViewHolder, 2));
            return categoryViewHolder;
        }
        View viewInflate2 = layoutInflaterFrom.inflate(R.layout.item_category_add, viewGroup, false);
        BaseViewHolder baseViewHolder = new BaseViewHolder(viewInflate2);
        baseViewHolder.itemView.setOnClickListener(new AddCategoryClickListener(this));
        return baseViewHolder;
    }

    /**
     * Keeps a caller-given id; the one-argument constructor sets it to 0.
     */
    public CategoryAdapter(Context context, long j) {
        this.context = context;
        this.id = j;
    }
}
