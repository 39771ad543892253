package app.listeners;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.io.IOException;
import java.util.ArrayList;

import app.backup.export.DriveAppDataHelper;
import app.category.MetaDao;
import app.logging.Logger2;
import app.model.Field;
import app.relation.CategoryDeleteRequest;
import work.opale.mydocs.DocumentAddActivity;
import work.opale.mydocs.DocumentEditActivity;

/**
 * Background work started from a listener; kind picks the job. Kind 1 deletes all the app's data
 * on Drive (payload a DriveAppDataHelper, binding the progress card) and then runs kind 4 (5 if it
 * failed) on the UI thread, which stops the indicator, full only on success, and shows the close
 * button. Kinds 2 (add screen) and 3 (edit
 * screen) load the values already stored for a field of the category and give them to its input
 * as suggestions.
 */
public final class BackupRunnable implements Runnable {
    public final Activity activity;
    public final Object payload;
    public final Object binding;
    public final Object view;
    public final int kind;

    public BackupRunnable(Activity activity, Object payload, Object binding, Object view, int kind) {
        this.activity = activity;
        this.payload = payload;
        this.binding = binding;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                int next = 4;
                try {
                    ((DriveAppDataHelper) this.payload).deleteAllAppData();
                } catch (IOException e) {
                    Logger2.logError(e, new StringBuilder("deleteAllAppData : "), "BackupActivity");
                    next = 5;
                }
                this.activity.runOnUiThread(new BackupRunnable(this.activity, this.payload, this.binding, this.view, next));
                return;
            case 2:
            case 3:
                Field field = (Field) this.payload;
                long categoryId = ((CategoryDeleteRequest) this.binding).category.id;
                ArrayList<String> values = this.kind == 2
                        ? ((DocumentAddActivity) this.activity).viewModel.executor.getMetaValues(field.name, categoryId)
                        : ((DocumentEditActivity) this.activity).viewModel.imageExecutor.getMetaValues(field.name, categoryId);
                AutoCompleteTextView input = (AutoCompleteTextView) this.view;
                ArrayAdapter adapter = new ArrayAdapter(this.activity, android.R.layout.simple_dropdown_item_1line, values);
                input.post(new AdapterAttachRunnable(input, adapter, this.kind - 2));
                return;
            default:
                MetaDao card = (MetaDao) this.binding;
                CircularProgressIndicator indicator = (CircularProgressIndicator) card.updateAdapter;
                indicator.setIndeterminate(false);
                indicator.setProgress(this.kind == 4 ? 100 : 0);
                ((View) card.deleteAdapter).setVisibility(View.VISIBLE);
                return;
        }
    }
}
