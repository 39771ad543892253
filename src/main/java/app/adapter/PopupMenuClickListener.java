/*
 * Click handler for a page thumbnail card of PageThumbAdapter. Mode 0 only reads the item at the
 * holder's position. Any other mode opens the page popup menu on the card, shows Delete in red,
 * shows Edit only for bitmap pages or image files, and passes menu choices to
 * DocumentMenuClickListener with the row position.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import app.files.FileUtils;
import app.model.DocumentFile;
import work.opale.mydocs.R;

public final class PopupMenuClickListener implements View.OnClickListener {

    public final int mode;
    public final PageThumbAdapter adapter;
    public final CardViewHolder holder;

    public PopupMenuClickListener(PageThumbAdapter adapter, CardViewHolder holder, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                // A row that is being removed reports NO_POSITION, so the click is ignored rather
                // than reading index -1.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                adapter.items.get(position);
                return;
            }
            default: {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                Object item = adapter.items.get(position);
            MaterialCardView cardView = holder.card;
            Context context = adapter.context;
            // Anchors the menu on holder.card, which must have been assigned for the menu to open.
            PopupMenu popupMenu = new PopupMenu(context, cardView);
            popupMenu.inflate(R.menu.menu_list_document_pages);
            MenuItem deleteItem = popupMenu.getMenu().findItem(R.id.page_delete);
            // findItem returns null when the inflated menu has no such id, so the styling is
            // skipped in that case.
            if (deleteItem != null) {
                CharSequence title = deleteItem.getTitle();
                SpannableString colored = new SpannableString(title);
                int color = context.getColor(R.color.armsRed);
                // The span runs from 0 to the title's full length, so the whole Delete label turns
                // red.
                colored.setSpan(new ForegroundColorSpan(color), 0, colored.length(), 0);
                deleteItem.setTitle(colored);
            }
            MenuItem editItem = popupMenu.getMenu().findItem(R.id.page_edit);
            if (editItem != null) {
                // Edit starts hidden and is revealed only for an in-memory Bitmap page or a
                // DocumentFile whose name is an image file.
                editItem.setVisible(false);
                if (item instanceof Bitmap) {
                    editItem.setVisible(true);
                }
                if (item instanceof DocumentFile && FileUtils.isImageFile(((DocumentFile) item).name)) {
                    editItem.setVisible(true);
                }
            }
            // The position is fixed when the menu opens; if the list changes while the menu is
            // open, the choice still refers to that old index.
            popupMenu.setOnMenuItemClickListener(new DocumentMenuClickListener(adapter, position, 1));
                popupMenu.show();
                return;
            }
        }
    }
}
