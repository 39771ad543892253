/*
 * Binds a list of documents to card rows, pairing each position's app.relation.Document (a
 * document plus an optional category) in items with the ListItem at the same index in files.
 * onCreateViewHolder inflates a card and caches its subviews in a DocumentViewHolder.
 * onBindViewHolder then fills in the title, the thumbnail or type icon, the marked icon, the
 * colour card and the category icon. Night mode and the fallback colour are read once, in the
 * constructor.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import app.files.AppPrefs;
import app.files.FileTypes;
import app.files.ListItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import app.listeners.BaseActivity;
import app.model.Category;
import app.model.Document;
import work.opale.mydocs.R;

public final class DocumentListAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Holds app.relation.Document entries; its size is the item count.
     */
    public final ArrayList items;
    /**
     * Read at the same index as items, so it must be at least as long as items or binding throws.
     */
    public ArrayList files;
    public final int backgroundColor;
    /**
     * Captured once, so a later night mode change only shows in a newly built adapter.
     */
    public final boolean darkMode;

    public DocumentListAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList();
        this.files = new ArrayList();
        this.backgroundColor = context.getColor(R.color.armsBackground);
        this.darkMode = AppPrefs.isNightMode();
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DocumentViewHolder vh = (DocumentViewHolder) holder;
        app.relation.Document vmItem = (app.relation.Document) this.items.get(position);
        // For a null entry nothing is set, and a recycled holder keeps whatever an earlier row
        // showed.
        if (vmItem != null) {
            Document doc = vmItem.document;
            Category category = vmItem.category;
            ListItem file = (ListItem) this.files.get(position);
            vh.title.setText(doc.name);
            ImageView thumbImg = vh.thumbnail;
            thumbImg.setVisibility(View.VISIBLE);
            // doc.thumbnail only decides whether a thumbnail is wanted; the image actually loaded
            // is the ListItem's file. When that file is null, only the placeholder is shown.
            if (doc.thumbnail != null) {
                Picasso loader = Picasso.get();
                File thumbnailFile = file.thumbnail;
                RequestCreator request;
                if (thumbnailFile == null) {
                    request = loader.load((Uri) null);
                } else {
                    request = loader.load(Uri.fromFile(thumbnailFile));
                }
                request.placeholder(R.drawable.placeholder);
                request.noFade();
                request.into(thumbImg);
            } else {
                // Recycled rows may still have a pending Picasso load from an earlier document;
                // cancelling it stops that image from later replacing the type icon.
                Picasso.get().cancelRequest(thumbImg);
                thumbImg.setImageResource(FileTypes.getIconResId(doc.type));
            }
            vh.statusIcon.setVisibility(doc.marked ? View.VISIBLE : View.GONE);
            // A colour of 0 hides the colour card entirely.
            vh.cardView.setVisibility(doc.color == 0 ? View.GONE : View.VISIBLE);
            vh.cardView.setCardBackgroundColor(doc.color);
            ImageView icon = vh.colorIcon;
            boolean night = this.darkMode;
            // At night the category colour tints the glyph on a fixed dark background; by day it
            // fills the background behind a white glyph.
            if (category != null) {
                if (night) {
                    icon.setBackgroundColor(0xff232427);
                    icon.setColorFilter(category.color);
                } else {
                    icon.setBackgroundColor(category.color);
                    icon.setColorFilter(0xffffffff);
                }
                // The context must be a BaseActivity, otherwise this cast throws.
                icon.setImageDrawable(((BaseActivity) this.context).loadIconDrawable(category.icon));
            } else {
                int bg = this.backgroundColor;
                if (night) {
                    icon.setBackgroundColor(0xff232427);
                    icon.setColorFilter(bg);
                } else {
                    icon.setBackgroundColor(bg);
                    icon.setColorFilter(0xffffffff);
                }
                icon.setImageResource(R.drawable.ic_folder_white_svg);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.cardview_document, parent, false);
        DocumentViewHolder vh = new DocumentViewHolder(view);
        vh.rootView = view;
        vh.thumbnail = view.findViewById(R.id.imageViewThumbnail);
        vh.title = view.findViewById(R.id.tvSearchResult);
        vh.statusIcon = view.findViewById(R.id.imageViewEncryptionStatus);
        vh.colorIcon = view.findViewById(R.id.imageViewColor);
        vh.cardView = view.findViewById(R.id.contentCard);
        ImageView moreBtn = view.findViewById(R.id.imageViewMainMenu);
        // Only the more button gets a listener here, an ItemTouchListener in mode 2 that holds the
        // parent and this holder.
        moreBtn.setOnTouchListener(new ItemTouchListener(parent, vh, 2));
        return vh;
    }
}
