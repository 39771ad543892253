/*
 * Feeds documents to a RecyclerView in one of three row styles chosen by the stored list_type
 * preference: detail (0), compact (1) or grid (2). updateItems and sortAndUpdate replace the
 * document list, dispatch a DiffUtil result and rebuild sections, a parallel list of per-row
 * display data that onBindViewHolder reads by position. onCreateViewHolder inflates the layout for
 * the style and wires the listeners, and onBindViewHolder fills each row. Colours and filters are
 * resolved once in the constructor and reused on every bind.
 */
package app.adapter;

import work.opale.mydocs.R;
import app.clicks.ClickDispatcher;
import androidx.recyclerview.widget.DiffUtil;
import app.files.ActionCallback;
import app.files.ItemClickListener;
import app.files.AppPrefs;
import app.files.FileTypes;
import app.files.FileUtils;
import app.files.ListItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import app.relation.Document;
import app.listeners.AttrIds;
import app.listeners.BaseActivity;
import app.listeners.DocumentListBaseActivity;
import app.model.Category;
import app.model.Meta;
import app.model.Task2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.color.MaterialColors;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

public final class ItemAdapter extends RecyclerView.Adapter {

    /**
     * Long-press selection is ignored while this is null; ItemLongClickListener casts it to
     * DocumentListBaseActivity.
     */
    public ActionCallback actionHandler;
    public boolean active;
    public final Context context;
    public final int defaultColor;
    public final boolean isDark;
    /**
     * Built by ListItem.buildItems from items; onBindViewHolder reads it at the same index as
     * items, so it is rebuilt after every change to items.
     */
    public ArrayList<ListItem> sections;
    // Selected adapter positions.
    public final LinkedHashSet<Integer> selectedPositions;
    // Hides the creation date row in the detail list.
    public boolean hideCreationDate;

    // ── Colour infrastructure ──────────────────────────────────────────────
    public final int accentColor;
    /**
     * Built from textColor, it tints the progress drawables while some tasks remain open;
     * highlightFilter replaces it once all are done.
     */
    public final PorterDuffColorFilter accentFilter;
    public final int highlightColor;
    public final PorterDuffColorFilter highlightFilter;
    public final int surfaceColor;
    public final int textColor;

    public final ArrayList<Document> items = new ArrayList<>();
    /**
     * Read once when the adapter is built, so a later change to the preference only affects
     * adapters created afterwards; it picks both the layout in onCreateViewHolder and the holder
     * cast in onBindViewHolder.
     */
    public final int listType = AppPrefs.prefs.getInt("list_type", 0);
    public ItemClickListener selectionListener;
    public SortMode listener;


    /**
     * Resolves every colour once: textColor from index 20 of AttrIds.attrIdsSecond with gray as
     * the fallback, accent and surface from the Material theme with fixed fallbacks, and the two
     * SRC_IN filters from those. Building the adapter also sets the static FileUtils.MONTH_NAMES
     * from resources, which any other code reading that field then sees.
     */
    public ItemAdapter(DocumentListBaseActivity context) {
        this.selectedPositions = new LinkedHashSet<>();
        this.context = context;
        this.sections = new ArrayList<>();
        this.defaultColor = context.getColor(R.color.colorContentLight);
        this.isDark = AppPrefs.isNightMode();
        this.hideCreationDate = AppPrefs.prefs.getBoolean("hide_creation_date", false);
        TypedArray attrs = context.getTheme().obtainStyledAttributes(AttrIds.attrIdsSecond);
        this.textColor = attrs.getColor(20, Color.GRAY);
        attrs.recycle();
        this.accentColor = MaterialColors.getColor(context, R.attr.colorPrimary, 0xFF5CBBB7);
        this.surfaceColor = MaterialColors.getColor(context, R.attr.colorSurface, 0xFFFFFFFF);
        this.highlightColor = context.getColor(R.color.highlight);
        this.accentFilter = new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN);
        this.highlightFilter = new PorterDuffColorFilter(highlightColor, PorterDuff.Mode.SRC_IN);

        FileUtils.MONTH_NAMES = context.getResources().getStringArray(R.array.month_names);
    }

    /**
     * calculateDiff runs to completion while items still holds the old list; items is then
     * refilled and sections rebuilt so that each position again has matching display data.
     */
    public void updateItems(List<Document> newItems) {
        DiffUtil.calculateDiff(new ItemDiffCallback(items, newItems, 2)).dispatchUpdatesTo(this);

        items.clear();
        items.addAll(newItems);
        sections = ListItem.buildItems(context, items);
    }

    /**
     * Sorts newItems in place and marks group headers, then runs the same diff-and-replace steps
     * as updateItems. With a null sortField the list keeps its given order and each document keeps
     * whatever subtitle it already had.
     */
    public void sortAndUpdate(List<Document> newItems, String sortField, int sortOrder) {
        if (sortField != null) {
            // Sort orders 2 and 4 are descending
            int order = (sortOrder == 2 || sortOrder == 4) ? -1 : 1;

            // The comparator gets the raw sortOrder plus the derived direction: sortOrder 4 gives
            // order -1, sortOrder 3 gives 1.
            Collections.sort(newItems, new FieldComparator(sortField, sortOrder, order));

            String lastSubtitle = null;
            for (Document doc : newItems) {
                // Clearing first removes headers left from an earlier sort, so that only the first
                // document of each run of equal labels carries one.
                doc.subtitle = null;
                Meta meta = doc.getMeta(sortField);
                String subtitle;
                if (meta != null) {
                    // Grid rows show the bare value and other styles prefix the field name: a Meta
                    // named Color with value red gives red in the grid and Color : red elsewhere.
                    if (listType == 2)
                        subtitle = meta.value;
                    else
                        subtitle = meta.name + " : " + meta.value;
                } else {
                    // Documents lacking the field sort last and share one "unknown" header.
                    if (listType == 2)
                        subtitle = context.getString(R.string.unknown);
                    else
                        subtitle = sortField + " : " + context.getString(R.string.unknown);
                }
                // Each label is compared only with the previous one, so documents labelled red,
                // red, blue get headers on the first and third.
                if (!subtitle.equals(lastSubtitle)) {
                    doc.subtitle = subtitle;
                    lastSubtitle = subtitle;
                }
            }
        }

        DiffUtil.calculateDiff(new ItemDiffCallback(items, newItems, 2)).dispatchUpdatesTo(this);

        items.clear();
        items.addAll(newItems);
        sections = ListItem.buildItems(context, items);
    }
    // ─────────────────────────────────────────────────────────────────────


    public void showItemMenu(int position, View anchorView) {
        // Builds the document card popup for the given adapter position, anchored at the end of
        // anchorView; the item_delete entry (held in shareItem) gets a red title over its full
        // length.
        Context appContext = context;
        PopupMenu popupMenu = new PopupMenu(appContext, anchorView, Gravity.END);
        popupMenu.inflate(R.menu.menu_doc_card);

        MenuItem shareItem = popupMenu.getMenu().findItem(R.id.item_delete);
        if (shareItem != null) {
            SpannableString s = new SpannableString(shareItem.getTitle());
            s.setSpan(new ForegroundColorSpan(appContext.getColor(R.color.colorRedStd)), 0, s.length(), 0);
            shareItem.setTitle(s);
        }

        Document item = items.get(position);
        // Exactly one of archive and unarchive is visible: marked documents offer unarchive, all
        // others archive.
        if (item.document.marked) {
            popupMenu.getMenu().findItem(R.id.item_archive).setVisible(false);
            popupMenu.getMenu().findItem(R.id.item_unarchive).setVisible(true);
        } else {
            popupMenu.getMenu().findItem(R.id.item_archive).setVisible(true);
            popupMenu.getMenu().findItem(R.id.item_unarchive).setVisible(false);
        }

        // Clicks go to DocumentMenuListener with the position and Document captured now and mode
        // 1, where the category menu in ItemLongClickListener passes 0.
        popupMenu.setOnMenuItemClickListener(new DocumentMenuListener(this, position, item, 1));
        popupMenu.show();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        BaseViewHolder2 viewHolder = null;
        int viewId = listType;

        if (viewId == 1) {
            View view = inflater.inflate(R.layout.item_document_compact, parent, false);
            CompactViewHolder holder = new CompactViewHolder(this, view);
            viewHolder = holder;
            holder.rootView = view.findViewById(R.id.compactRootView);
        } else if (viewId == 2) {
            View view = inflater.inflate(R.layout.item_document_grid, parent, false);
            GridViewHolder holder = new GridViewHolder(this, view);
            viewHolder = holder;
            holder.leftIcon = view.findViewById(R.id.typeIcon);
            holder.rightIcon = view.findViewById(R.id.statusIcon);
            holder.selectionOverlay = view.findViewById(R.id.selectionOverlay);
        } else if (viewId == 0) {
            View view = inflater.inflate(R.layout.item_document, parent, false);
            DetailViewHolder holder = new DetailViewHolder(this, view);
            viewHolder = holder;
            // Binding later casts this view to CardView, so documentRootView must be a CardView in
            // item_document.
            holder.rootView = view.findViewById(R.id.documentRootView);
            holder.nameText = view.findViewById(R.id.nameText);
            holder.dateText = view.findViewById(R.id.dateText);
            holder.colorStrip = view.findViewById(R.id.colorStrip);
            holder.typeIcon = view.findViewById(R.id.typeIcon);
            holder.statusIcon = view.findViewById(R.id.statusIcon);
            holder.menuButton = view.findViewById(R.id.menuButton);
            View thumbnail = holder.thumbnail;
            // Clipping to the outline keeps the thumbnail and card content inside the shape of
            // their backgrounds, such as rounded corners.
            if (thumbnail != null) thumbnail.setClipToOutline(true);
            View cardContent = holder.rootView;
            if (cardContent != null) cardContent.setClipToOutline(true);

            // Only detail rows have the menu button; ClickDispatcher code 13 handles it with this
            // holder.
            holder.menuButton.setOnClickListener(new ClickDispatcher(this, viewHolder, 13));

            // metas_max_lines is stored as a string and parsed here with 4 as the default; a
            // non-numeric value makes Integer.parseInt throw NumberFormatException.
            holder.dateText.setMaxLines(Integer.parseInt(AppPrefs.prefs.getString("metas_max_lines", "4")));
        }

        if (viewId != 0) {
            viewHolder.rootView.setOnLongClickListener(new ItemLongClickListener(this, viewHolder, 0));
        }

        View rootView = viewHolder.rootView;
        if (rootView != null) {
            // Taps on the row go to ClickDispatcher with code 14; the null checks cover a layout
            // without the inner root id, where findViewById returns null.
            rootView.setOnClickListener(new ClickDispatcher(this, viewHolder, 14));
        }

        View rootView2 = viewHolder.rootView;
        if (rootView2 != null) {
            rootView2.setOnLongClickListener(new ItemLongClickListener(this, viewHolder, 1));
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DetailViewHolder holder2;
        CompactViewHolder holder3;
        BaseViewHolder2 viewHolder = (BaseViewHolder2) holder;
        Document item = items.get(position);
        if (item == null) return;

        app.model.Document doc      = item.document;
        Category           category = item.category;
        List               matches  = item.files;
        ListItem           section  = sections.get(position);

        boolean isSelectMode = selectedPositions.contains(position);

        // ── Title ──────────────────────────────────────────────────────────────
        viewHolder.titleText.setText(doc.name);

        // ── Thumbnail / File-type icon ────────────────────────────────────────
        ImageView thumbIcon = viewHolder.thumbnail;
        thumbIcon.setVisibility(View.VISIBLE);
        // With a thumbnail, Picasso loads the row's ListItem file with the microphone placeholder
        // and no fade-in; a null file is passed on as a null Uri.
        if (doc.thumbnail != null) {
            Picasso loader = Picasso.get();
            File t = section.thumbnail;
            loader.getClass();

            RequestCreator imageRequest;
            if (t == null) {
                RequestCreator req = loader.load((Uri) null);
                imageRequest = req;
            } else {
                Uri uri = Uri.fromFile(t);
                RequestCreator req2 = loader.load(uri);
                imageRequest = req2;
            }

            imageRequest.placeholder(R.drawable.ic_microphone);
            imageRequest.noFade();
            imageRequest.into(thumbIcon);
        } else {
            // Recycled views need the cancel: a load still pending for an earlier row could
            // otherwise land on this ImageView after the type icon is set.
            Picasso.get().cancelRequest(thumbIcon);
            thumbIcon.setImageResource(FileTypes.getIconResId(doc.type));
        }

        String matchCount = String.valueOf(matches.size());
        viewHolder.countText.setText(matchCount);
        // The count shows only for more than one file: 1 file hides it, 3 files show 3.
        viewHolder.countText.setVisibility(matches.size() > 1 ? View.VISIBLE : View.GONE);

        // ── Marked indicator ───────────────────────────────────────────────────
        viewHolder.checkIcon.setVisibility(doc.marked ? View.VISIBLE : View.GONE);

        // ── Document colour card ───────────────────────────────────────────────
        viewHolder.thumbCard.setVisibility(doc.color != 0 ? View.VISIBLE : View.GONE);
        viewHolder.thumbCard.setCardBackgroundColor(doc.color);

        // Counts done tasks: with 3 tasks of which 2 are done, the text reads 2/3 in textColor and
        // the drawables get accentFilter; at 3/3 both switch to highlightColor and
        // highlightFilter. Grid rows get empty text and show only the drawables.
        int totalTasks = item.tasks.size();
        int completed = 0;
        for (Task2 task2 : item.tasks) {
            if (task2.done) {
                completed += 1;
            }
        }
        boolean hasProgress = totalTasks > 0;
        viewHolder.progressText.setVisibility(hasProgress ? View.VISIBLE : View.GONE);
        viewHolder.progressText.setTextColor(totalTasks == completed ? highlightColor : textColor);
        // Text and tints are left as they are when there are no tasks, because the view is already
        // hidden.
        if (totalTasks != 0)
            viewHolder.progressText.setText(listType == 2 ? "" : completed + "/" + totalTasks);
        if (totalTasks != 0) {
            Drawable[] drawables = viewHolder.progressText.getCompoundDrawablesRelative();
            if (totalTasks == completed) {
                for (Drawable drawable : drawables) {
                    if (drawable != null) {
                        drawable.setColorFilter(highlightFilter);
                    }
                }
            } else {
                for (Drawable drawable : drawables) {
                    if (drawable != null) {
                        drawable.setColorFilter(accentFilter);
                    }
                }
            }
        }

        // ── Subtitle (group label set by sortAndUpdate) ────────────────────────
        viewHolder.subtitleText.setText(item.subtitle);
        viewHolder.subtitleText.setVisibility(item.subtitle != null ? View.VISIBLE : View.GONE);

        // ── View-mode-specific row ─────────────────────────────────────────────
        int surfaceCard = surfaceColor;
        int accentBorder = accentColor;
        int grayColor = defaultColor;
        if (listType == 0) {
            holder2 = (DetailViewHolder) viewHolder;
            // The date row is hidden when hideCreationDate is set; the metas row hides when empty.
            holder2.nameText.setText(section.date);
            holder2.nameText.setVisibility(hideCreationDate ? View.GONE : View.VISIBLE);
            holder2.dateText.setText(section.metas);
            if (section.metas.isEmpty()) {
                holder2.dateText.setVisibility(View.GONE);
            } else {
                holder2.dateText.setVisibility(View.VISIBLE);
            }

            // colorStrip: category colour, default colour without a category.
            View v = holder2.colorStrip;
            if (category != null) {
                v.setBackgroundColor(category.color);
            } else {
                v.setBackgroundColor(grayColor);
            }

            // With a thumbnail the type icon is hidden and type 1 documents show statusIcon;
            // without one the thumbnail is hidden and typeIcon shows the file-type icon.
            holder2.statusIcon.setVisibility(View.GONE);
            if (doc.thumbnail != null) {
                holder2.typeIcon.setVisibility(View.GONE);
                if (doc.type == 1) {
                    holder2.statusIcon.setVisibility(View.VISIBLE);
                }
            } else {
                thumbIcon.setVisibility(View.GONE);
                holder2.typeIcon.setVisibility(View.VISIBLE);
                holder2.typeIcon.setImageResource(FileTypes.getIconResId(doc.type));
            }

            // Selection state: card background uses the accent colour when selected.
            ((CardView) holder2.rootView).setCardBackgroundColor(isSelectMode ? accentBorder : surfaceCard);

        } else if (listType == 1) {
            holder3 = (CompactViewHolder) viewHolder;
            holder3.rootView.setBackgroundColor(isSelectMode ? accentBorder : surfaceCard);

        } else if (listType == 2) {
            // Grid rows follow the detail icon rules with leftIcon and rightIcon, and show
            // selection with an overlay view instead of a background colour.
            GridViewHolder holder4 = (GridViewHolder) viewHolder;
            holder4.rightIcon.setVisibility(View.GONE);
            if (doc.thumbnail != null) {
                holder4.leftIcon.setVisibility(View.GONE);
                if (doc.type == 1) {
                    holder4.rightIcon.setVisibility(View.VISIBLE);
                }
            } else {
                thumbIcon.setVisibility(View.GONE);
                holder4.leftIcon.setVisibility(View.VISIBLE);
                holder4.leftIcon.setImageResource(FileTypes.getIconResId(doc.type));
            }

            holder4.selectionOverlay.setVisibility(isSelectMode ? View.VISIBLE : View.GONE);
        }

        // ── Category tag icon ─────────────────────────────────────────────────
        int tagTintColor = -1;
        boolean darkMode = isDark;
        // In dark mode the icon sits on a fixed background value and is tinted with the category
        // colour; in light mode the category colour fills the background and the tint stays -1.
        // Without a category, defaultColor takes the place of the category colour and a square
        // drawable replaces the category icon.
        if (category != null) {
            if (darkMode) {
                viewHolder.tagIcon.setBackgroundColor(-14474201);
                tagTintColor = category.color;
            } else {
                viewHolder.tagIcon.setBackgroundColor(category.color);
            }
            viewHolder.tagIcon.setColorFilter(tagTintColor);
            BaseActivity baseActivity = (BaseActivity) context;
            // The hosting BaseActivity resolves the icon, so the adapter's context must be one.
            viewHolder.tagIcon.setImageDrawable(baseActivity.loadIconDrawable(category.icon));
        } else {
            if (darkMode) {
                viewHolder.tagIcon.setBackgroundColor(-14474201);
                viewHolder.tagIcon.setColorFilter(grayColor);
            } else {
                viewHolder.tagIcon.setBackgroundColor(grayColor);
                viewHolder.tagIcon.setColorFilter(-1);
            }
            viewHolder.tagIcon.setImageResource(R.drawable.area_square);
        }
    }
}
