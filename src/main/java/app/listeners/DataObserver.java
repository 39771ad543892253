/*
 * Receives LiveData updates and applies them to one of four targets, picked by the kind code: the
 * colors list, the document viewer screen, the reorder list, or a category filter view model. The
 * list targets follow one pattern: compute a DiffUtil diff from the adapter's current items to the
 * new list, dispatch it, then replace the items. The document viewer branch rebuilds its whole
 * detail panel from the new Document. It keeps the page change listener it registers in a field,
 * so the next update can swap that listener out.
 */
package app.listeners;

import androidx.lifecycle.Observer;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.util.Linkify;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.adapter.ColorsAdapter;
import app.adapter.DocumentListAdapter;
import app.adapter.DocumentPagerAdapter;
import app.adapter.ItemDiffCallback;
import app.binding.activity.RowHolder;
import androidx.recyclerview.widget.DiffUtil;
import app.documents.CategoryFilterViewModel;
import app.files.FileUtils;
import app.files.ListItem;
import app.model.DocumentFile;
import app.model.Meta;
import app.model.Task2;
import app.relation.Document;
import app.sort.SortComparator;
import app.viewmodel2.ValueMapper;

import work.opale.mydocs.ColorsEditActivity;
import work.opale.mydocs.DocumentViewerActivity;
import work.opale.mydocs.R;
import work.opale.mydocs.ReorderActivity;
import work.opale.mydocs.util.HackyViewPager;

public final class DataObserver implements Observer {

    /**
     * Picks the branch in onChanged and the type that target is cast to: 0 for ColorsEditActivity,
     * 1 for DocumentViewerActivity, 2 for ReorderActivity, and any other value for
     * CategoryFilterViewModel.
     */
    public final int kind;
    public final Object target;
    /**
     * Listener registered on the viewer pager by the last document update; it stays null until the
     * first update.
     */
    private DocumentPageChangeListener pageChangeListener;

    public DataObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 0:
                ColorsEditActivity activity = (ColorsEditActivity) this.target;
                // The value is the whole new color list, not a change set.
                List list = (List) value;
                ColorsAdapter colorAdapter = activity.colorAdapter;
                ArrayList items = colorAdapter.items;
                ItemDiffCallback itemDiffCallback = new ItemDiffCallback(items, list, 1);
                // The diff is dispatched before items is cleared and refilled, so it is taken
                // against the previous contents.
                DiffUtil.calculateDiff(itemDiffCallback).dispatchUpdatesTo(colorAdapter);
                items.clear();
                items.addAll(list);
                if (!colorAdapter.selectionMode) {
                    ((FloatingActionButton) activity.binding.fab).setVisibility(8);
                    return;
                }
                FloatingActionButton fabMenu = (FloatingActionButton) activity.binding.fab;
                int selectedCount = colorAdapter.getSelectedCount();
                // The FAB shows only in selection mode with at least one color selected; selection
                // mode with 0 selected gives visibility 8 (GONE).
                fabMenu.setVisibility(selectedCount <= 0 ? 8 : 0);
                return;
            case 1:
                DocumentViewerActivity activity2 = (DocumentViewerActivity) this.target;
                Document newDocument = (Document) value;
                SimpleDateFormat dateFormat = DocumentViewerActivity.DATE_FORMAT;
                activity2.getClass();
                if (newDocument != null) {
                    // Files and metas are sorted in place with comparator codes 6 and 5 before
                    // anything is indexed or displayed.
                    Collections.sort(newDocument.files, new SortComparator(6));
                }
                if (newDocument != null) {
                    Collections.sort(newDocument.metas, new SortComparator(5));
                }
                // When a document is already shown and only its favorite flag differs, just the
                // menu icon is swapped and the rest of the screen is left as it was built.
                if (activity2.document != null && activity2.favorite != newDocument.document.marked) {
                    Menu menu2 = activity2.optionsMenu;
                    if (menu2 != null) {
                        menu2.findItem(R.id.action_category_delete).setIcon(newDocument.document.marked ? R.drawable.ic_favorite_green : R.drawable.ic_not_favorite);
                    }
                    activity2.document = newDocument;
                    return;
                }
                activity2.document = newDocument;
                activity2.setTitle(newDocument.document.name);
                // extras maps a file index to a dimension label; it is cleared so labels from the
                // previous document do not linger.
                activity2.extras.clear();
                if (activity2.document.files != null && !activity2.document.files.isEmpty()) {
                    // The loop covers every file but labels only image files that exist on disk.
                    for (int i = 0; i < activity2.document.files.size(); i++) {
                        DocumentFile documentFile = (DocumentFile) activity2.document.files.get(i);
                        File file = FileUtils.getDocumentFile(activity2, documentFile.name);
                        if (FileUtils.isImageFile(documentFile.name) && file.exists()) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // inJustDecodeBounds makes decodeFile read only the image size into
                            // outWidth and outHeight, without allocating pixels.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                            StringBuilder sb = new StringBuilder();
                            sb.append(options.outWidth);
                            sb.append(" x ");
                            // The label is keyed by the file's index in the sorted list, so the
                            // entry for index 0 later feeds the summary text of the first page.
                            activity2.extras.put(i, ValueMapper.appendIntAndString(sb, options.outHeight, " px"));
                        }
                    }
                }
                ((RowHolder) activity2.binding.buttonIds).detailText.setText(newDocument.document.name);
                // The subtitle joins the localized date label with the creation date formatted by
                // DATE_FORMAT.
                String str = activity2.getString(R.string.date) + " : " + DocumentViewerActivity.DATE_FORMAT.format(newDocument.document.creationDate);
                ((RowHolder) activity2.binding.buttonIds).subtitleText.setText(str);
                // Without a category, the tag falls back to the uncategorized text, a gray
                // background and a fixed icon.
                if (newDocument.category != null) {
                    ((RowHolder) activity2.binding.buttonIds).titleText.setText(newDocument.category.name);
                    ((RowHolder) activity2.binding.buttonIds).titleText.setBackgroundColor(newDocument.category.color);
                    Drawable loadIconDrawable = activity2.loadIconDrawable(newDocument.category.icon);
                    ((RowHolder) activity2.binding.buttonIds).titleText.setCompoundDrawablesWithIntrinsicBounds(loadIconDrawable, (Drawable) null, (Drawable) null, (Drawable) null);
                } else {
                    ((RowHolder) activity2.binding.buttonIds).titleText.setText(R.string.un_categorized);
                    ((RowHolder) activity2.binding.buttonIds).titleText.setBackgroundResource(R.color.gray);
                    ((RowHolder) activity2.binding.buttonIds).titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_no_class, 0, 0, 0);
                }
                // In night mode the tag's left drawable is tinted with SRC_IN, so its own color is
                // replaced completely.
                if (activity2.nightMode && ((RowHolder) activity2.binding.buttonIds).titleText.getCompoundDrawables().length > 0) {
                    Drawable drawable = ((RowHolder) activity2.binding.buttonIds).titleText.getCompoundDrawables()[0];
                    if (drawable != null) {
                        drawable.setColorFilter(-14474201, PorterDuff.Mode.SRC_IN);
                    }
                }
                ((CardView) ((RowHolder) activity2.binding.buttonIds).actionView).setVisibility(newDocument.document.color != 0 ? 0 : 8);
                ((CardView) ((RowHolder) activity2.binding.buttonIds).actionView).setCardBackgroundColor(newDocument.document.color);
                if (newDocument.metas != null && !newDocument.metas.isEmpty()) {
                    StringBuilder sb2 = new StringBuilder();
                    Iterator it = newDocument.metas.iterator();
                    while (it.hasNext()) {
                        Meta meta = (Meta) it.next();
                        sb2.append(meta.name);
                        sb2.append(" : ");
                        sb2.append(meta.value);
                        sb2.append("\n");
                    }
                    // Each meta line ends with a newline, so the last newline is removed; for
                    // example metas (A, 1) and (B, 2) give "A : 1\nB : 2".
                    if (sb2.length() > 1) {
                        sb2.delete(sb2.length() - 1, sb2.length());
                    }
                    ((RowHolder) activity2.binding.buttonIds).labelText.setText(sb2);
                    ((RowHolder) activity2.binding.buttonIds).labelText.setVisibility(0);
                } else {
                    ((RowHolder) activity2.binding.buttonIds).labelText.setVisibility(8);
                }
                // Mask 5 combines Linkify.WEB_URLS and PHONE_NUMBERS, so web addresses and phone
                // numbers in the metas become links.
                Linkify.addLinks(((RowHolder) activity2.binding.buttonIds).labelText, 5);
                Menu menu3 = activity2.optionsMenu;
                if (menu3 != null) {
                    menu3.findItem(R.id.action_category_delete).setIcon(newDocument.document.marked ? R.drawable.ic_favorite_green : R.drawable.ic_not_favorite);
                }
                // The task rows are removed before they are rebuilt, so repeated updates do not
                // stack duplicate checkboxes.
                if (newDocument.tasks != null && !newDocument.tasks.isEmpty()) {
                    ((LinearLayoutCompat) ((RowHolder) activity2.binding.buttonIds).rowsLayout).removeAllViews();
                    ((LinearLayoutCompat) ((RowHolder) activity2.binding.buttonIds).rowsLayout).setVisibility(0);
                    ((TextView) ((RowHolder) activity2.binding.buttonIds).footer).setVisibility(0);
                    Iterator it2 = newDocument.tasks.iterator();
                    while (it2.hasNext()) {
                        Task2 task2 = (Task2) it2.next();
                        CheckBox checkBox = new CheckBox(activity2);
                        checkBox.setText(task2.content);
                        checkBox.setChecked(task2.done);
                        // Flag 16 is Paint.STRIKE_THRU_TEXT_FLAG: a done task gains it through OR,
                        // and an open task loses it through AND with -17, the bitwise complement
                        // of 16.
                        checkBox.setPaintFlags(task2.done ? checkBox.getPaintFlags() | 16 : checkBox.getPaintFlags() & (-17));
                        checkBox.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                        // Each checkbox gets its own ActionClickListener with code 4, holding its
                        // task and the checkbox itself.
                        checkBox.setOnClickListener(new ActionClickListener(4, activity2, task2, checkBox));
                        ((LinearLayoutCompat) ((RowHolder) activity2.binding.buttonIds).rowsLayout).addView(checkBox);
                    }
                } else {
                    ((LinearLayoutCompat) ((RowHolder) activity2.binding.buttonIds).rowsLayout).setVisibility(8);
                    ((TextView) ((RowHolder) activity2.binding.buttonIds).footer).setVisibility(8);
                }
                // Every update builds a new pager adapter, and the dot indicator is reattached to
                // the pager.
                DocumentPagerAdapter documentPagerAdapter = new DocumentPagerAdapter(newDocument);
                ((HackyViewPager) activity2.binding.layoutIds).setAdapter(documentPagerAdapter);
                ((WormDotsIndicator) activity2.binding.tintIds).setViewPager((HackyViewPager) activity2.binding.layoutIds);
                List list2 = newDocument.files;
                // The dots are hidden for fewer than two files, since a single page needs no
                // indicator.
                if (list2 != null && list2.size() < 2) {
                    ((WormDotsIndicator) activity2.binding.tintIds).setVisibility(8);
                } else {
                    ((WormDotsIndicator) activity2.binding.tintIds).setVisibility(0);
                }
                List list3 = newDocument.files;
                if (list3 != null && !list3.isEmpty()) {
                    // The size and summary describe only the first file; a missing extras entry,
                    // as for a non-image file, shows an empty summary.
                    String formatFileSize = FileUtils.formatFileSize(FileUtils.getDocumentSize(activity2, ((DocumentFile) newDocument.files.get(0)).name));
                    String str2 = activity2.getString(R.string.size) + " : " + formatFileSize;
                    ((RowHolder) activity2.binding.buttonIds).dateText.setText(str2);
                    TextView textView = ((RowHolder) activity2.binding.buttonIds).summaryText;
                    String str3 = (String) activity2.extras.get(0);
                    if (str3 == null) {
                        str3 = "";
                    }
                    textView.setText(str3);
                    String str4 = ((DocumentFile) newDocument.files.get(0)).name;
                    String fileExtension = FileUtils.getFileExtension(str4);
                    // When the first file is neither an image nor a pdf or txt file, the bottom
                    // sheet is set to state 3.
                    if (!FileUtils.isImageFile(str4) && !"pdf".equalsIgnoreCase(fileExtension) && !"txt".equalsIgnoreCase(fileExtension)) {
                        activity2.bottomSheet.setState(3);
                    }
                }
                // The previous listener is removed before a new one bound to this document is
                // added; otherwise every update would leave one more listener on the pager.
                if (this.pageChangeListener != null) {
                    ((HackyViewPager) activity2.binding.layoutIds).removeOnPageChangeListener(this.pageChangeListener);
                }
                this.pageChangeListener = new DocumentPageChangeListener(activity2, newDocument);
                ((HackyViewPager) activity2.binding.layoutIds).addOnPageChangeListener(this.pageChangeListener);
                ((LinearLayout) activity2.binding.checkBoxIds).setVisibility(!newDocument.files.isEmpty() ? 8 : 0);
                // With no files, the checkBoxIds layout was made visible above, the document name
                // fills textIds, and the bottom sheet also goes to state 3.
                if (newDocument.files.isEmpty()) {
                    ((TextView) activity2.binding.textIds).setText(newDocument.document.name);
                    activity2.bottomSheet.setState(3);
                }
                ((ImageView) ((RowHolder) activity2.binding.buttonIds).iconView).setOnClickListener(new DocumentViewerClickListener(activity2, 1));
                return;
            case 2:
                ReorderActivity reorderActivity = (ReorderActivity) this.target;
                List list4 = (List) value;
                ((TextView) reorderActivity.viewBinding.loadingText).setVisibility(8);
                // The loading text is hidden once a result arrives, and the empty message shows
                // only for an empty list.
                if (list4.isEmpty()) {
                    ((TextView) reorderActivity.viewBinding.reorderempty).setVisibility(0);
                } else {
                    ((TextView) reorderActivity.viewBinding.reorderempty).setVisibility(8);
                }
                DocumentListAdapter documentListAdapter = reorderActivity.adapter;
                ArrayList arrayList = documentListAdapter.items;
                ItemDiffCallback itemDiffCallback2 = new ItemDiffCallback(arrayList, list4, 3);
                DiffUtil.calculateDiff(itemDiffCallback2).dispatchUpdatesTo(documentListAdapter);
                arrayList.clear();
                arrayList.addAll(list4);
                // files is rebuilt from the refreshed items after the diff, so it matches the list
                // now on screen.
                documentListAdapter.files = ListItem.buildItems(documentListAdapter.context, arrayList);
                return;
            default:
                CategoryFilterViewModel categoryFilterViewModel = (CategoryFilterViewModel) this.target;
                List list5 = (List) value;
                // This branch mirrors the new list into the view model's list by clearing and
                // refilling it; no diff is dispatched.
                ArrayList arrayList2 = categoryFilterViewModel.list;
                arrayList2.clear();
                arrayList2.addAll(list5);
                return;
        }
    }
}
