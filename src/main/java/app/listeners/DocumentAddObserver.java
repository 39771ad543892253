/*
 * Observer for the document-editing screen's live data, with the action code choosing what it
 * redraws. Code 0 rebuilds one text input per field of the meta object held in loadingState. It
 * restores values already typed from the extras map and starts a background task for each field.
 * Code 1 passes new page items and the current thumbnails to the preview adapter. Other codes
 * apply a diffed attachment list to the image adapter. Both list branches show their empty-state
 * view only when the list is empty.
 */
package app.listeners;

import androidx.recyclerview.widget.DiffUtil;
import android.view.View;

import androidx.lifecycle.Observer;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.adapter.CheckListAdapter;
import app.adapter.ItemDiffCallback;
import app.relation.CategoryDeleteRequest;
import app.files.AppPrefs;
import app.model.Field;
import work.opale.mydocs.DocumentAddActivity;
import work.opale.mydocs.R;

public final class DocumentAddObserver implements Observer {
    public final DocumentAddActivity activity;
    public final int                 action;

    public DocumentAddObserver(DocumentAddActivity activity, int action) {
        this.action   = action;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object result) {
        int resultCode;
        View view;

        final DocumentAddActivity activity = this.activity;

        switch (this.action) {
            case 0:
                // Code 0 ignores the value passed in and reads loadingState itself. Clearing the
                // chip group first makes each change rebuild the inputs rather than append
                // duplicates.
                activity.binding.chipGroup.removeAllViews();

                CategoryDeleteRequest meta = (CategoryDeleteRequest) activity.viewModel.loadingState.getValue();

                if (meta != null) {
                    // Every hint is the field name followed by the bracketed optional label,
                    // padded with spaces.
                    String placeholder = "  [" + activity.getResources().getString(R.string.params_optional) + "] ";

                    Iterator itemIterator = ((List) meta.fields).iterator();

                    while (itemIterator.hasNext()) {

                        final Field fieldItem = (Field) itemIterator.next();

                        FieldInputBinding InputBinding = FieldInputBinding.inflate(activity.getLayoutInflater());

                        ((TextInputLayout) InputBinding.inputLayout).setHint(fieldItem.name + placeholder);

                        MaterialAutoCompleteTextView autoCompleteTextView = (MaterialAutoCompleteTextView) InputBinding.editText;

                        // The preference is inverted: with metas_input_multiline false, which is
                        // the default, each input is single-line.
                        autoCompleteTextView.setSingleLine(!AppPrefs.prefs.getBoolean("metas_input_multiline", false));

                        autoCompleteTextView.setTag(fieldItem.name);

                        activity.binding.chipGroup.addView((TextInputLayout) InputBinding.inputLayout);

                        // Saved values are restored before the text watcher is attached, so this
                        // setText does not trigger FieldTextWatcher. The extras map must not be
                        // null.
                        HashMap map = (HashMap) activity.viewModel.extras.getValue();

                        if (map.containsKey(fieldItem.name)) {

                            CharSequence extra = (CharSequence) map.get(fieldItem.name);
                            autoCompleteTextView.setText(extra);
                        }

                        autoCompleteTextView.addTextChangedListener(new FieldTextWatcher(activity, fieldItem, 1));

                        // A new thread is started for every field each time this branch runs; a
                        // meta with five fields starts five threads per change.
                        new Thread(new BackupRunnable(activity, fieldItem, meta, autoCompleteTextView, 2)).start();
                    }
                }

                break;
            case 1:
                final ArrayList adapterItems = (ArrayList) result;

                activity.previewAdapter.setData(adapterItems, (ArrayList) activity.viewModel.thumbnails.getValue());

                view = activity.binding.emptyThumbnailsView;
                // For example, an empty list makes the empty-thumbnails view VISIBLE, and one or
                // more items make it GONE.
                resultCode = adapterItems.isEmpty() ? View.VISIBLE : View.GONE;
                view.setVisibility(resultCode);

                break;
            default:
                ArrayList imageList = (ArrayList) result;

                CheckListAdapter imageAdapter = activity.imageAdapter;
                ArrayList oldItems = imageAdapter.items;
                // The diff is computed against the adapter's own list before it changes. That same
                // list object is then cleared and refilled in place, so the adapter keeps its
                // reference and ends up holding exactly the new items.
                DiffUtil.calculateDiff(new ItemDiffCallback(oldItems, imageList, 6)).dispatchUpdatesTo(imageAdapter);
                oldItems.clear();
                oldItems.addAll(imageList);

                view = activity.binding.emptyAttachmentsView;
                resultCode = imageList.isEmpty() ? View.VISIBLE : View.GONE;
                view.setVisibility(resultCode);

                break;
        }
    }
}
