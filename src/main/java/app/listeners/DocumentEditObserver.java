/*
 * Observes three LiveData streams of the document edit screen, chosen by mode. The default mode
 * diffs a new attachment list into the adapter. Mode 1 hands thumbnails to their adapter. Mode 0
 * rebuilds one text input per field of the current category, prefilled from saved metadata values.
 * Each mode also shows or hides an empty-state view, or clears the field container, to match the
 * new data.
 */
package app.listeners;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DiffUtil;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.adapter.CheckListAdapter;
import app.adapter.ItemDiffCallback;
import app.relation.CategoryDeleteRequest;
import app.files.AppPrefs;
import app.model.Field;
import work.opale.mydocs.DocumentEditActivity;
import work.opale.mydocs.R;

public final class DocumentEditObserver implements Observer {
    private final int mode;
    private final DocumentEditActivity activity;

    public DocumentEditObserver(DocumentEditActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.mode) {
            default:
                List list = (List) obj;
                CheckListAdapter checkListAdapter = this.activity.attachmentAdapter;
                // The diff runs against the adapter's old items before they are replaced. Clearing
                // first would compare against an empty list. For example, old [a, b] and new [b,
                // c] dispatch a removal of a and an insertion of c.
                DiffUtil.calculateDiff(new ItemDiffCallback(checkListAdapter.items, list, 6)).dispatchUpdatesTo(checkListAdapter);
                checkListAdapter.items.clear();
                checkListAdapter.items.addAll(list);
                // 0 is VISIBLE and 8 is GONE.
                this.activity.binding.emptyAttachmentsView.setVisibility(list.isEmpty() ? 0 : 8);
                return;
            case 1:
                // The new list is passed together with the view model's current thumbnails value.
                this.activity.thumbnailAdapter.setData((ArrayList) obj, (ArrayList) this.activity.viewModel.thumbnails.getValue());
                this.activity.binding.emptyThumbnailsView.setVisibility(((ArrayList) obj).isEmpty() ? 0 : 8);
                return;
            case 0:
                CategoryDeleteRequest deleteRequest = (CategoryDeleteRequest) obj;
                this.activity.viewModel.deleteState.setValue(deleteRequest.category);
                this.activity.binding.chipGroup.removeAllViews();
                // The fields are read from loadingState, not from the incoming request. With no
                // value there, the container stays empty.
                CategoryDeleteRequest categoryDeleteRequest = (CategoryDeleteRequest) this.activity.viewModel.loadingState.getValue();
                if (categoryDeleteRequest != null) {
                    HashMap map = (HashMap) this.activity.viewModel.metaValues.getValue();
                    StringBuilder sb = new StringBuilder();
                    sb.append("  [");
                    sb.append(this.activity.getResources().getString(R.string.label_required_field));
                    sb.append("] ");
                    // For a field named "Number", the hint is "Number  [" plus the required label
                    // plus "] ".
                    String requiredSuffix = sb.toString();
                    for (Field field : categoryDeleteRequest.fields) {
                        FieldInputBinding fieldBinding = FieldInputBinding.inflate(this.activity.getLayoutInflater());
                        ((TextInputLayout) fieldBinding.inputLayout).setHint(field.name + requiredSuffix);
                        MaterialAutoCompleteTextView materialAutoCompleteTextView = (MaterialAutoCompleteTextView) fieldBinding.editText;
                        // The preference defaults to false, which gives single-line inputs.
                        materialAutoCompleteTextView.setSingleLine(!AppPrefs.prefs.getBoolean("metas_input_multiline", false));
                        // The tag holds the field name, matching the keys of the metadata map.
                        materialAutoCompleteTextView.setTag(field.name);
                        if (map.containsKey(field.name)) {
                            materialAutoCompleteTextView.setText((CharSequence) map.get(field.name));
                        }
                        materialAutoCompleteTextView.addTextChangedListener(new FieldTextWatcher(this.activity, field, 2));
                        // Starts one thread per field, each given that field's input view.
                        new Thread(new BackupRunnable(this.activity, field, categoryDeleteRequest, materialAutoCompleteTextView, 3)).start();
                        this.activity.binding.chipGroup.addView((TextInputLayout) fieldBinding.inputLayout);
                    }
                    return;
                }
                return;
        }
    }
}
