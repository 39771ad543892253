/*
 * Binds a list of CategoryDeleteRequest entries into category cards. Each row shows the category
 * name with its icon, the card color, an optional bullet list of field names, a stripe colored by
 * the enabled flag, and a count looked up in itemCounts. onCreateViewHolder inflates the row and
 * wires a drag-handle touch listener and a menu-button click listener, each given this adapter and
 * the holder. onBindViewHolder fills the holder from items at the given position. Callers fill
 * items, itemCounts and showItems and assign the three listener fields from outside.
 */
package app.adapter;

import app.clicks.ClickDispatcher;
import app.files.BackupUtils;
import app.files.ItemClickListener;
import app.files.ItemHolderListener;
import app.files.ItemListener;
import app.listeners.ActionClickListener;
import app.listeners.AttrIds;
import app.listeners.BaseActivity;
import app.model.Field;
import app.relation.CategoryDeleteRequest;
import work.opale.mydocs.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public final class CategoryAdapter2 extends RecyclerView.Adapter {

    /**
     * Holds CategoryDeleteRequest objects; the index in this list is the adapter position used by
     * onBindViewHolder and getItemCount.
     */
    public final ArrayList items = new ArrayList();

    public final Context context;

    /**
     * Resolved once in the constructor from a theme attribute and used for the stripe of enabled
     * categories.
     */
    public final int activeColor;

    /**
     * Read from index 7 of the styled attribute array, falling back to gray if the theme has no
     * value there; used for disabled categories.
     */
    public final int inactiveColor;

    /**
     * When false, onBindViewHolder hides the field list and skips building its text.
     */
    public boolean showItems = true;

    /**
     * Keyed by category id; a missing key or a null value leaves the count shown as "0".
     */
    public HashMap itemCounts = new HashMap();

    public CategoryAdapter2(Context context) {
        this.context = context;
        TypedValue typedValue = new TypedValue();
        // The attribute resolves to a color resource id, so the actual color is then fetched
        // through ContextCompat.
        context.getTheme().resolveAttribute(2130968868, typedValue, true);
        activeColor = ContextCompat.getColor(context, typedValue.resourceId);
        @SuppressLint("ResourceType")
        TypedArray outlineAttrs = context.getTheme().obtainStyledAttributes(AttrIds.attrIdsSecond);
        inactiveColor = outlineAttrs.getColor(7, Color.GRAY);
        // A TypedArray must be recycled after reading, so the color is copied into a final field
        // first.
        outlineAttrs.recycle();
    }

    public ItemListener itemLongClickListener;

    public ItemHolderListener itemHolderListener;

    public ItemClickListener itemClickListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(2131558568, parent, false);
        CategoryViewHolder2 categoryViewHolder2 = new CategoryViewHolder2(view);
        categoryViewHolder2.colorView = view;
        categoryViewHolder2.nameText = view.findViewById(R.id.category_name);
        categoryViewHolder2.itemsText = view.findViewById(R.id.category_items);
        ImageView dragHandle = view.findViewById(R.id.drag_handle);
        categoryViewHolder2.countText = view.findViewById(R.id.count_text);
        ImageButton menuButton = view.findViewById(R.id.menu_button);
        categoryViewHolder2.menuButton = menuButton;
        categoryViewHolder2.cardView = view.findViewById(R.id.category_card);
        Context context = parent.getContext();
        // Touches on the drag handle go through ItemTouchListener with mode 0; the holder is
        // passed so the listener can find the row it belongs to.
        dragHandle.setOnTouchListener(new ItemTouchListener(this, categoryViewHolder2, 0));
        // Menu clicks are dispatched with action 5, carrying the parent's context along with the
        // adapter and holder.
        menuButton.setOnClickListener(new ActionClickListener(5, this, categoryViewHolder2, context));
        return categoryViewHolder2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder2 viewHolder = (CategoryViewHolder2) holder;
        CategoryDeleteRequest request = (CategoryDeleteRequest) items.get(position);
        viewHolder.nameText.setText(request.category.name);
        viewHolder.cardView.setCardBackgroundColor(request.category.color);
        // The view's context is cast to BaseActivity to load the icon, so rows can only be bound
        // inside such an activity.
        Drawable iconDrawable = ((BaseActivity)viewHolder.itemsText.getContext()).loadIconDrawable(
                request.category.icon);
        viewHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(
                iconDrawable, null, null, null);
        viewHolder.itemsText.setVisibility(showItems ? View.VISIBLE : View.GONE);
        if (showItems) {
            StringBuilder buffer = new StringBuilder();
            // Each field becomes a "• name" line; for fields A and B the buffer is "• A\n• B\n"
            // before trimming.
            for (Field str : (List<Field>) request.fields) {
                buffer.append("• ").append(str.name).append("\n");
            }
            // Drops the trailing newline so the text ends on the last name; an empty field list
            // gives empty text.
            if (buffer.length() > 0)
                buffer.delete(buffer.length() - 1, buffer.length());
            viewHolder.itemsText.setText(buffer.toString());
        }
        if (request.category.enabled) {
            viewHolder.colorView.setBackgroundColor(activeColor);
        } else {
            viewHolder.colorView.setBackgroundColor(inactiveColor);
        }
        // Reset before the lookup because a recycled holder may still show another category's
        // count.
        viewHolder.countText.setText("0");
        if (itemCounts.containsKey(request.category.id)) {
            Integer integer = (Integer) itemCounts.get(request.category.id);
            if (integer != null)
                viewHolder.countText.setText(String.valueOf(integer));
        }
        // Set on every bind; the dispatcher uses action 10 and receives the holder that is
        // currently bound.
        viewHolder.colorView.setOnClickListener(
                new ClickDispatcher(this, viewHolder, 10));
        // Subcategories are indented
        int indent;
        // A parentId of 0 marks a top-level category; any other value indents the row by 28dp,
        // e.g. 56px at density 2.0.
        if (request.category.parentId == 0) {
            indent = 0;
        } else {
            AtomicLong counter = BackupUtils.idCounter;
            indent = Math.round(28f * context.getResources().getDisplayMetrics().density);
        }
        // Padding is set in both cases so that a holder recycled from a subcategory row does not
        // keep its indent.
        viewHolder.colorView.setPaddingRelative(indent, 0, 0, 0);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
