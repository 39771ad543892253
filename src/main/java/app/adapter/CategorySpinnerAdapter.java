/*
 * Adapts a list of Category objects for a spinner-style AdapterView. getView inflates a fresh row
 * on each call, showing the category's color, icon and name. getDropDownView builds on that row,
 * highlights selectedPosition and indents subcategories. fromCategories builds the list from
 * CategoryDeleteRequest objects by taking each one's category. A category with id 0 shows only its
 * name, with its card hidden.
 */
package app.adapter;

import app.files.BackupUtils;
import app.listeners.AttrIds;
import app.listeners.BaseActivity;
import app.model.Category;
import app.relation.CategoryDeleteRequest;
import work.opale.mydocs.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public final class CategorySpinnerAdapter extends BaseAdapter {

    public final Context context;

    /**
     * Holds Category objects; getItemId returns each one's id.
     */
    public List items;

    /**
     * Starts at NO_POSITION (-1), which matches no row, so nothing is highlighted until a caller
     * sets it.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;

    public final int highlightColor;

    public CategorySpinnerAdapter(Context context) {
        this(context, new ArrayList());
    }

    public CategorySpinnerAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        @SuppressLint("ResourceType")
        TypedArray tArray = context.getTheme().obtainStyledAttributes(AttrIds.attrIdsSecond);
        // Index 19 of the same attribute array the category list adapter reads for its highlight,
        // falling back to gray.
        highlightColor = tArray.getColor(19, Color.GRAY);
        tArray.recycle();
    }

    public static CategorySpinnerAdapter fromCategories(BaseActivity activity,
                                                        List categories) {
        ArrayList items = new ArrayList();
        // Keeps the order of the given requests and adds each request's category, even if two
        // share an id.
        for (CategoryDeleteRequest request : (List<CategoryDeleteRequest>) categories) {
            items.add(request.category);
        }
        return new CategorySpinnerAdapter(activity, items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return ((Category) items.get(position)).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Category category = (Category) items.get(position);
        // convertView is not reused, so every call inflates a new row.
        View view = LayoutInflater.from(context)
                .inflate(2131558579, parent, false);

        ImageView colorView = view.findViewById(R.id.category_color);
        TextView nameView = view.findViewById(2131361956);
        CardView cardView = view.findViewById(R.id.category_card);
        // Id 0 hides the card with INVISIBLE rather than GONE, so the card still takes up space
        // and the name lines up with rows that show one.
        if (category.id != 0) {
            colorView.setBackgroundColor(category.color);
            Drawable drawable = ((BaseActivity)context).loadIconDrawable(category.icon);
            colorView.setImageDrawable(drawable);
        } else {
            cardView.setVisibility(View.INVISIBLE);
        }
        nameView.setText(category.name);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // BaseAdapter's getDropDownView delegates to getView, so the drop-down row starts out
        // freshly inflated.
        View view = super.getDropDownView(position, convertView, parent);
        view.setBackgroundColor(position == selectedPosition ? highlightColor
                : Color.TRANSPARENT);
        Category category = (Category) items.get(position);
        // Subcategories are indented
        int indent = 0;
        // Subcategories get 32dp added to the existing start padding, e.g. 64px at density 2.0;
        // adding works because the row is newly built on each call.
        if (category.parentId != 0) {
            AtomicLong counter = BackupUtils.idCounter;
            indent = Math.round(16f * 2f * context.getResources().getDisplayMetrics().density);
        }
        view.setPaddingRelative(
                view.getPaddingStart() + indent, view.getPaddingTop(),
                view.getPaddingEnd(), view.getPaddingBottom()
        );
        return view;
    }

}
