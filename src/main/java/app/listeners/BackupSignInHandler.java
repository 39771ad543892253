/*
 * Serves as the callback for several steps of the backup screen: activity results, Google sign-in
 * task success and failure, and sign-out completion. The step given at construction picks the
 * branch where a callback has more than one. A sign-in result is turned into a GoogleSignIn task,
 * and two new instances of this class are registered on it as success and failure handlers. Picked
 * zip Uris either start an import at once behind a progress dialog or first open a password
 * dialog. A picked backup location is stored and a backup started.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.text.SimpleDateFormat;

import app.backup.export.ExportSession;
import app.backup.export.LocalBackupExportTask;
import app.category.ColorDao;
import app.category.MetaDao;
import app.documents.DocumentImportViewModel;
import app.viewmodel2.BackupProgressDialog;
import work.opale.mydocs.BackupActivity;
import work.opale.mydocs.R;

public final class BackupSignInHandler implements ActivityResultCallback<ActivityResult>, OnCompleteListener, OnFailureListener, OnSuccessListener {
    /**
     * Read by onActivityResult and onFailure. onSuccess and onComplete behave the same for every
     * step.
     */
    private final int step;
    private final BackupActivity activity;

    public BackupSignInHandler(BackupActivity activity, int step) {
        this.step = step;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult obj) {
        switch (this.step) {
            case 0:
                BackupActivity backupActivity2 = this.activity;
                SimpleDateFormat simpleDateFormat = BackupActivity.BACKUP_NAME_FORMAT;
                backupActivity2.getClass();
                ActivityResult activityResultInfo = obj;
                // -1 is Activity.RESULT_OK.
                if (activityResultInfo.getResultCode() == -1) {
                    // Step 6 is used only for its onSuccess and step 7 for onFailure. Step 7 falls
                    // to the default failure toast.
                    GoogleSignIn.getSignedInAccountFromIntent(activityResultInfo.getData()).addOnSuccessListener(new BackupSignInHandler(backupActivity2, 6)).addOnFailureListener(new BackupSignInHandler(backupActivity2, 7));
                    return;
                }
                // A cancelled sign-in has result code 0, so the toast ends with "  [CODE : 0]".
                StringBuilder sb3 = new StringBuilder();
                sb3.append(backupActivity2.getString(R.string.msg_signIn_error));
                sb3.append("  [CODE : ");
                sb3.append(activityResultInfo.getResultCode());
                sb3.append("]");
                Toast.makeText(backupActivity2, sb3.toString(), 0).show();
                return;
            case 1:
                BackupActivity backupActivity3 = this.activity;
                SimpleDateFormat simpleDateFormat2 = BackupActivity.BACKUP_NAME_FORMAT;
                backupActivity3.getClass();
                ActivityResult activityResultInfo2 = obj;
                if (activityResultInfo2.getResultCode() == -1) {
                    Intent intent = activityResultInfo2.getData();
                    // A null result Intent falls through to the same toast as a non-OK result.
                    if (intent != null) {
                        Uri data = intent.getData();
                        // The restore button is disabled before the import starts.
                        backupActivity3.binding.restoreButton.setEnabled(false);
                        DocumentImportViewModel documentImportViewModel = backupActivity3.viewModel;
                        ExportSession exportSession = new ExportSession(backupActivity3, data, documentImportViewModel.changed, documentImportViewModel.title);
                        Dialog dialog = new Dialog(backupActivity3);
                        if (dialog.getWindow() != null) {
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        }
                        MetaDao progressDialog = MetaDao.inflateProgressCard(backupActivity3.getLayoutInflater());
                        dialog.setContentView(progressDialog.getRoot());
                        // Not cancelable, so the back key and outside touches don't close it. Only
                        // its buttons can.
                        dialog.setCancelable(false);
                        CircularProgressIndicator circularProgressIndicator = (CircularProgressIndicator) progressDialog.updateAdapter;
                        // Starts indeterminate. The max of 100 is set now for when progress
                        // becomes determinate.
                        circularProgressIndicator.setIndeterminate(true);
                        circularProgressIndicator.setMax(100);
                        ((TextView) progressDialog.deleteByNameQuery).setText(R.string.msg_importing_zip);
                        MaterialButton materialButton = (MaterialButton) progressDialog.deleteAdapter;
                        // 8 is View.GONE. This button is hidden at first, but it already has its
                        // dismiss handler attached.
                        materialButton.setVisibility(8);
                        ((MaterialButton) progressDialog.insertAdapter).setOnClickListener(new ExportCancelClickListener(exportSession));
                        materialButton.setOnClickListener(new DismissDialogClickListener(dialog, 2));
                        dialog.setOnDismissListener(new BackupDismissListener(backupActivity3, 3));
                        dialog.show();
                        // Assigned before the worker thread starts. Thread.start makes the
                        // assignment visible to the task, so it can update this dialog.
                        exportSession.progressDialog = new BackupProgressDialog(15, backupActivity3, progressDialog, dialog);
                        new Thread(new LocalBackupExportTask(exportSession, 0)).start();
                        return;
                    }
                }
                Toast.makeText(backupActivity3, 2131951959, 0).show();
                return;
            case 2:
                BackupActivity backupActivity4 = this.activity;
                SimpleDateFormat simpleDateFormat3 = BackupActivity.BACKUP_NAME_FORMAT;
                backupActivity4.getClass();
                ActivityResult activityResultInfo3 = obj;
                if (activityResultInfo3.getResultCode() == -1) {
                    Intent intent2 = activityResultInfo3.getData();
                    if (intent2 != null) {
                        Uri data2 = intent2.getData();
                        // The same Uri goes to the view model and to the backup manager before the
                        // backup check runs. A non-OK result or a missing Intent returns silently.
                        backupActivity4.viewModel.uri = data2;
                        backupActivity4.backupManager.setSyncUri(data2, null);
                        backupActivity4.startBackupIfNeeded();
                        return;
                    }
                    return;
                }
                return;
            default:
                BackupActivity backupActivity5 = this.activity;
                SimpleDateFormat simpleDateFormat4 = BackupActivity.BACKUP_NAME_FORMAT;
                backupActivity5.getClass();
                ActivityResult activityResultInfo4 = obj;
                if (activityResultInfo4.getResultCode() == -1) {
                    Intent intent3 = activityResultInfo4.getData();
                    if (intent3 != null) {
                        Uri data3 = intent3.getData();
                        Dialog dialog2 = new Dialog(backupActivity5);
                        if (dialog2.getWindow() != null) {
                            dialog2.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        }
                        // Builds the same password card as BackupClickListener does, but with the
                        // checkbox and watcher modes swapped. Confirm also gets the picked Uri.
                        ColorDao passwordBinding = ColorDao.inflate(backupActivity5.getLayoutInflater());
                        dialog2.setContentView((MaterialCardView) passwordBinding.database);
                        Button button = (Button) passwordBinding.secondaryStatement;
                        button.setEnabled(false);
                        ((CheckBox) passwordBinding.deleteAdapter).setOnCheckedChangeListener(new EditTextToggleListener(passwordBinding, 0));
                        ((EditText) passwordBinding.updateAdapter).addTextChangedListener(new ButtonStateWatcher(passwordBinding, 1));
                        button.setOnClickListener(new InputDialogClickListener(backupActivity5, passwordBinding, data3, dialog2, 0));
                        ((Button) passwordBinding.insertAdapter).setOnClickListener(new DismissDialogClickListener(dialog2, 0));
                        dialog2.setOnDismissListener(new BackupDismissListener(backupActivity5, 1));
                        dialog2.show();
                        return;
                    }
                }
                // Same toast as the non-OK import case.
                Toast.makeText(backupActivity5, 2131951959, 0).show();
                return;
        }
    }

    @Override
    public final void onComplete(Task task) {
        BackupActivity backupActivity = this.activity;
        SimpleDateFormat simpleDateFormat = BackupActivity.BACKUP_NAME_FORMAT;
        if (!task.isSuccessful()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(backupActivity.getString(R.string.msg_logout));
        Toast.makeText(backupActivity, sb.toString(), 0).show();
        // The activity finishes only after a successful sign-out.
        backupActivity.finish();
    }

    @Override
    public final void onFailure(Exception exc) {
        // Step 5 reports a sign-out error. Every other step, including 7 from the sign-in chain,
        // reports a sign-in error.
        switch (this.step) {
            case 5:
                SimpleDateFormat simpleDateFormat2 = BackupActivity.BACKUP_NAME_FORMAT;
                StringBuilder sb = new StringBuilder();
                sb.append(this.activity.getString(R.string.msg_logout_error));
                Toast.makeText(this.activity, sb.toString(), 0).show();
                return;
            default:
                BackupActivity backupActivity = this.activity;
                SimpleDateFormat simpleDateFormat = BackupActivity.BACKUP_NAME_FORMAT;
                backupActivity.getClass();
                Toast.makeText(backupActivity, R.string.msg_signIn_error, 0).show();
                return;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        // The result is cast to GoogleSignInAccount. It is set on the activity's credential and
        // stored before the views refresh, so the refresh sees the new account.
        GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) obj;
        BackupActivity backupActivity = this.activity;
        backupActivity.credential.setSelectedAccount(googleSignInAccount.getAccount());
        backupActivity.account = googleSignInAccount;
        backupActivity.refreshMainViews();
    }
}
