/*
 * Reads text typed into a dialog, checks it, and applies it before dismissing the dialog. If the
 * check fails, the dialog stays open. Code 0 starts a Drive export from BackupActivity. Code 1
 * changes an existing task on the add screen, code 2 adds a new task on the edit screen, and any
 * other code renames a task on the edit screen. The binding, target and dialog given at
 * construction are cast to the types each code needs.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import app.backup.export.DriveDownloader;
import app.category.ColorDao;
import app.category.MetaDao;
import app.dispatch.BackgroundTask;
import app.documents.DocumentAddViewModel;
import app.documents.DocumentEditViewModel;
import app.model.Document;
import app.model.Task2;
import androidx.core.content.ContextCompat;
import work.opale.mydocs.BackupActivity;
import work.opale.mydocs.DocumentAddActivity;
import work.opale.mydocs.DocumentEditActivity;
import work.opale.mydocs.sync.DriveExportService;

public final class InputDialogClickListener implements View.OnClickListener {

    // Selects which dialog this listener serves.
    public final int action;
    public final BaseActivity host;
    /**
     * The binding of the dialog content: a ColorDao for code 0 and a MetaDao for every other code.
     */
    public final Object binding;
    /**
     * What the input applies to: the output Uri for code 0, a Document for code 2, and a Task2 for
     * code 1 and the default.
     */
    public final Object target;
    public final Dialog mode;
    public InputDialogClickListener(BaseActivity host, Object binding, Object target, Dialog mode, int action) {
        super();
        this.action = action;
        this.host = host;
        this.binding = binding;
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                BackupActivity backupActivity = (BackupActivity)this.host;
                ColorDao mode = (ColorDao)this.binding;
                Uri outputUri = (Uri)this.target;
                Dialog backupDialog = this.mode;
                SimpleDateFormat backupFormat = BackupActivity.BACKUP_NAME_FORMAT;
                String password = ((EditText)mode.updateAdapter).getText().toString();
                boolean encrypted = ((CheckBox)mode.deleteAdapter).isChecked();
                // A password is required only when the encryption box is checked. When it is
                // unchecked, an empty password passes through and is stored as the empty string.
                if (encrypted && TextUtils.isEmpty(password)) {
                    Toast.makeText(backupActivity, 2131952133, 0).show();
                } else {
                    // The export settings are written onto the activity's backupService object
                    // before the service is started.
                    DriveDownloader service = backupActivity.backupService;
                    service.driveService = backupActivity.driveService;
                    service.outputUri = outputUri;
                    service.encrypted = encrypted;
                    service.password = password;
                    backupActivity.binding.progressIndicator.setIndeterminate(true);
                    // The progress text starts from zero values: two integer zeros and 0.0F are
                    // formatted into the string resource.
                    backupActivity.binding.backupPercentage.setText(backupActivity.getString(2131952153, new Object[]{0, 0, 0.0F}));
                    backupActivity.binding.progressLayout.setVisibility(View.VISIBLE);
                    backupActivity.binding.startButton.setVisibility(View.GONE);
                    // From API 33 on, posting notifications needs runtime permission, so the
                    // request is made before the export service starts.
                    if (Build.VERSION.SDK_INT >= 33) {
                        backupActivity.requestNotificationPermission();
                    }

                    // From API 26 on, a service started this way must be launched with
                    // startForegroundService. Older versions use plain startService.
                    if (Build.VERSION.SDK_INT >= 26) {
                        ContextCompat.startForegroundService(backupActivity, new Intent(backupActivity, DriveExportService.class));
                    } else {
                        backupActivity.startService(new Intent(backupActivity, DriveExportService.class));
                    }

                    // The dialog is dismissed only on this success path. A missing password leaves
                    // it open with the toast shown.
                    backupDialog.dismiss();
                }

                return;
            case 1:
                DocumentAddActivity addActivity = (DocumentAddActivity)this.host;
                MetaDao addBinding = (MetaDao)this.binding;
                Task2 addTask = (Task2)this.target;
                Dialog addDialog = this.mode;
                SimpleDateFormat addFormat = DocumentAddActivity.dateFormat;
                // The input is trimmed, so text made only of spaces counts as empty and leaves the
                // dialog open.
                CharSequence addText = ((EditText)addBinding.deleteAdapter).getText().toString().trim();
                if (!TextUtils.isEmpty(addText)) {
                    DocumentAddViewModel addViewModel = addActivity.viewModel;
                    // The task is edited in place inside the list. Setting the same list back
                    // still notifies observers, because setValue dispatches even when the
                    // reference has not changed.
                    ArrayList addTasks = (ArrayList)addViewModel.tasks.getValue();
                    addTask.content = addText.toString();
                    addViewModel.tasks.setValue(addTasks);
                    addDialog.dismiss();
                }

                return;
            case 2:
                DocumentEditActivity editActivity = (DocumentEditActivity)this.host;
                MetaDao newTaskBinding = (MetaDao)this.binding;
                Document document = (Document)this.target;
                Dialog newTaskDialog = this.mode;
                SimpleDateFormat editFormat = DocumentEditActivity.DATE_FORMAT;
                CharSequence newTaskText = ((EditText)newTaskBinding.deleteAdapter).getText().toString().trim();
                if (!TextUtils.isEmpty(newTaskText)) {
                    DocumentEditViewModel editViewModel = editActivity.viewModel;
                    long documentId = document.id;
                    // A new Task2 linked to the document id is appended to the end of the task
                    // list, and the list is set again.
                    List editTasks = editViewModel.getTasks();
                    Task2 newTask = new Task2();
                    newTask.content = newTaskText.toString();
                    newTask.documentId = documentId;
                    editTasks.add(newTask);
                    editViewModel.tasks.setValue(editTasks);
                    // BackgroundTask code 14 is posted to secondaryList, so it runs on a later
                    // pass of the UI thread, after the list update has been dispatched.
                    editActivity.binding.secondaryList.post(new BackgroundTask(editActivity, 14));
                    newTaskDialog.dismiss();
                }

                return;
            default:
                DocumentEditActivity renameActivity = (DocumentEditActivity)this.host;
                MetaDao renameBinding = (MetaDao)this.binding;
                Task2 renamedTask = (Task2)this.target;
                Dialog renameDialog = this.mode;
                SimpleDateFormat renameFormat = DocumentEditActivity.DATE_FORMAT;
                CharSequence renameText = ((EditText)renameBinding.deleteAdapter).getText().toString().trim();
                // As with code 1, the Task2 is renamed in place, and setting the same list back is
                // what makes observers redraw it.
                if (!TextUtils.isEmpty(renameText)) {
                    DocumentEditViewModel renameViewModel = renameActivity.viewModel;
                    List renameTasks = renameViewModel.getTasks();
                    renamedTask.content = renameText.toString();
                    renameViewModel.tasks.setValue(renameTasks);
                    renameDialog.dismiss();
                }

        }
    }
}
