/*
 * Handles one click in one of six cases chosen by kind: starting a backup export, adding a named
 * Field on either of two screens, adding a task to a new document, toggling a task's done state,
 * or opening a category's popup menu. Each case casts the three untyped arguments to the types it
 * expects, so whoever builds the listener must pair kind and arguments to match, or the click
 * fails with a ClassCastException. The dialog cases read their input from the binding, validate
 * it, update the activity's view model LiveData and dismiss the dialog only when input is
 * accepted. Rejected input leaves the dialog open, with a toast in every case except kind 3.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.adapter.CategoryAdapter2;
import app.adapter.CategoryViewHolder2;
import app.adapter.DocumentMenuClickListener;
import app.backup.export.DriveSyncManager;
import app.category.ColorDao;
import app.category.MetaDao;
import app.dispatch.BackgroundTask;
import app.documents.CategoryListViewModel;
import app.documents.DocumentAddViewModel;
import app.documents.DocumentDetailViewModel;
import app.documents.DocumentFormViewModel;
import shared.MultiTypeHolder;
import app.model.Category;
import app.model.Field;
import app.model.Task2;
import app.relation.CategoryDeleteRequest;
import app.sync.TaskEntryTask;
import work.opale.mydocs.BackupActivity;
import work.opale.mydocs.CategoryAddActivity;
import work.opale.mydocs.CategoryEditActivity;
import work.opale.mydocs.DocumentAddActivity;
import work.opale.mydocs.DocumentViewerActivity;
import work.opale.mydocs.data.AppDatabase;

/**
 * Click callbacks shared by several screens; kind selects the behaviour and
 * the meaning of the three arguments.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: values 0 to 4 have their own case, and any other value opens
     * the category popup menu.
     */
    public final int kind;
    /**
     * Read per kind: for 0 to 3 an activity, its input binding and the open dialog; for 4 the
     * activity, the Task2 and its check box; otherwise the adapter, the view holder and a Context.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public ActionClickListener(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                BackupActivity activity = (BackupActivity) first;
                ColorDao binding = (ColorDao) second;
                Dialog dialog = (Dialog) third;
                // This is the password field's text; it may be empty only when the encryption box
                // is unchecked.
                String password = ((EditText) binding.updateAdapter).getText().toString();
                CompoundButton encryptBox = (CheckBox) binding.deleteAdapter;
                // Encryption without a password is refused, and the dialog stays open for another
                // try.
                if (encryptBox.isChecked() && TextUtils.isEmpty(password)) {
                    Toast.makeText(activity, 2131952133, 0).show();
                } else {
                    // Both choices are stored on the view model before the picker opens, because
                    // the dialog is dismissed right after the launch.
                    activity.viewModel.changed = encryptBox.isChecked();
                    activity.viewModel.title = ((EditText) binding.updateAdapter).getText().toString();
                    // The suggested name embeds the current time formatted by
                    // BackupActivity.BACKUP_NAME_FORMAT, and the user can still change it in the picker.
                    String fileName = "MyDocs-" + BackupActivity.BACKUP_NAME_FORMAT.format(new Date()) + ".zip";
                    // ACTION_CREATE_DOCUMENT with CATEGORY_OPENABLE lets the user choose where a
                    // new zip is written; the chosen location comes back through
                    // exportFileLauncher.
                    Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
                    intent.addCategory("android.intent.category.OPENABLE");
                    intent.setType("application/zip");
                    intent.putExtra("android.intent.extra.TITLE", fileName);
                    activity.exportFileLauncher.launch(intent);
                    dialog.dismiss();
                }
                return;
            }
            case 1: {
                CategoryAddActivity activity = (CategoryAddActivity) first;
                MetaDao binding = (MetaDao) second;
                Dialog dialog = (Dialog) third;
                // The input is trimmed, so "  Notes " is checked as "Notes"; blank input is
                // refused.
                String title = ((EditText) binding.deleteAdapter).getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    Toast.makeText(activity, 2131951875, 0).show();
                    return;
                }
                // The duplicate check is an exact, case-sensitive equals against each existing
                // name, so "Notes" is blocked by "Notes" but not by "notes".
                for (Object category : activity.viewModel.getCategories()) {
                    if (((Field) category).name.equals(title)) {
                        Toast.makeText(activity, 2131951874, 0).show();
                        return;
                    }
                }
                // The current list is extended and published again so observers get the new
                // field.
                CategoryListViewModel viewModel = activity.viewModel;
                List list = viewModel.getCategories();
                list.add(new Field(title));
                viewModel.fields.setValue(list);
                dialog.dismiss();
                return;
            }
            case 2: {
                CategoryEditActivity activity = (CategoryEditActivity) first;
                MetaDao binding = (MetaDao) second;
                Dialog dialog = (Dialog) third;
                // This uses the same rules as kind 1: the name is trimmed, must not be blank and
                // must not equal an existing Field name.
                String title = ((EditText) binding.deleteAdapter).getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    Toast.makeText(activity, 2131951875, 0).show();
                    return;
                }
                for (Object category : activity.viewModel.getCategories()) {
                    if (((Field) category).name.equals(title)) {
                        Toast.makeText(activity, 2131951874, 0).show();
                        return;
                    }
                }
                DocumentFormViewModel viewModel = activity.viewModel;
                List list = viewModel.getCategories();
                list.add(new Field(title));
                // Setting the list on fields again dispatches to observers even when getCategories
                // returned the very list stored there.
                viewModel.fields.setValue(list);
                dialog.dismiss();
                return;
            }
            case 3: {
                DocumentAddActivity activity = (DocumentAddActivity) first;
                MetaDao binding = (MetaDao) second;
                Dialog dialog = (Dialog) third;
                // Blank content is ignored without a message, and the dialog stays open.
                String content = ((EditText) binding.deleteAdapter).getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    DocumentAddViewModel viewModel = activity.viewModel;
                    // The tasks LiveData must already hold a list here; the new Task2 carries only
                    // its content.
                    ArrayList tasks = (ArrayList) viewModel.tasks.getValue();
                    Task2 task = new Task2();
                    task.content = content;
                    tasks.add(task);
                    viewModel.tasks.setValue(tasks);
                    // Posting defers BackgroundTask until secondaryList's message queue runs it,
                    // after the setValue above has dispatched.
                    activity.binding.secondaryList.post(new BackgroundTask(activity, 13));
                    dialog.dismiss();
                }
                return;
            }
            case 4: {
                DocumentViewerActivity activity = (DocumentViewerActivity) first;
                Task2 task = (Task2) second;
                TextView checkBox = (CheckBox) third;
                // 0x10 strikes through the text of a done task
                task.done ^= true;
                checkBox.setPaintFlags(task.done ? checkBox.getPaintFlags() | 0x10 : checkBox.getPaintFlags() & ~0x10);
                DocumentDetailViewModel viewModel = activity.viewModel;
                try {
                    // TaskEntryTask gets a clone with a fresh lastUpdateDate and writes it in mode
                    // 0 on the database executor; the pending count is raised right after the task
                    // is queued.
                    Task2 copy = (Task2) task.clone();
                    copy.lastUpdateDate = new Date();
                    MultiTypeHolder executor = viewModel.executor;
                    AppDatabase.executor.execute(new TaskEntryTask(executor, copy, 0));
                    DriveSyncManager.getInstance(viewModel.getApplication()).incrementPending();
                } catch (CloneNotSupportedException e) {
                    Log.e("DocumentListViewModel", "updateTask: " + e.getMessage());
                }
                return;
            }
            default: {
                CategoryAdapter2 adapter = (CategoryAdapter2) first;
                CategoryViewHolder2 holder = (CategoryViewHolder2) second;
                Context context = (Context) third;
                // NO_POSITION means the holder is no longer tied to an adapter item, so no menu is
                // shown.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                PopupMenu menu = new PopupMenu(context, holder.menuButton);
                menu.inflate(2131689472);
                ArrayList items = adapter.items;
                // Reading the entry at the same position keeps the menu in step with the tapped
                // row.
                Category field = ((CategoryDeleteRequest) items.get(position)).category;
                // Exactly one of these two items is visible, chosen by the enabled flag (a disabled
                // category counts as archived).
                menu.getMenu().findItem(2131361962).setVisible(field.enabled);
                menu.getMenu().findItem(2131361959).setVisible(!field.enabled);
                // disabled while another entry has this one as its parent
                MenuItem parentDependentItem = menu.getMenu().findItem(2131361971);
                // This scans every entry for a parentId equal to this category's id. For example,
                // entries with parent ids 0, 7 and 3 and a field.id of 7 give true, which disables
                // the item.
                boolean hasChildren = false;
                for (Object item : items) {
                    if (((CategoryDeleteRequest) item).category.parentId == field.id) {
                        hasChildren = true;
                        break;
                    }
                }
                parentDependentItem.setEnabled(!hasChildren);
                // The item may be missing from the inflated menu, hence the null check; when
                // present, its whole title is tinted.
                MenuItem coloredItem = menu.getMenu().findItem(2131361958);
                if (coloredItem != null) {
                    SpannableString title = new SpannableString(coloredItem.getTitle());
                    title.setSpan(new ForegroundColorSpan(context.getColor(2131099775)), 0, title.length(), 0);
                    coloredItem.setTitle(title);
                }
                // The listener keeps the position captured now, not the position at the moment an
                // item is picked.
                menu.setOnMenuItemClickListener(new DocumentMenuClickListener(adapter, position, 0));
                menu.show();
                return;
            }
        }
    }
}
