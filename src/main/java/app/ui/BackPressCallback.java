package app.ui;

import android.app.AlertDialog;
import android.view.MenuItem;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

import app.adapter.ColorsAdapter;
import app.backup.export.SyncTask;
import app.listeners.BaseActivity;
import app.listeners.DialogOkListener;
import app.listeners.DocumentAddDialogListener;
import app.listeners.FinishEditClickListener;
import work.opale.mydocs.BackupActivity;
import work.opale.mydocs.ColorsEditActivity;
import work.opale.mydocs.DemoActivity;
import work.opale.mydocs.DocumentAddActivity;
import work.opale.mydocs.DocumentEditActivity;
import work.opale.mydocs.R;
import work.opale.mydocs.SecurityActivity;

/**
 * Back key of the screens; kind selects the screen: 1 Backup, 2 any BaseActivity, 3 Colors,
 * 4 Demo, 5 document add, 6 document edit, 7 Security, 8 Unlock.
 */
public final class BackPressCallback extends OnBackPressedCallback {

    public final int kind;
    public final ComponentActivity owner;

    public BackPressCallback(ComponentActivity owner, boolean enabled, int kind) {
        super(enabled);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void handleOnBackPressed() {
        switch (kind) {
            case 1: {
                BackupActivity activity = (BackupActivity) owner;
                SyncTask syncTask = (SyncTask) activity.backupManager.database;
                // paused is the task's running flag (runSync sets it for the whole run): leaving
                // then asks first, and OK cancels the sync and finishes (DialogOkListener 1).
                if (syncTask != null && syncTask.paused) {
                    new AlertDialog.Builder(activity)
                            .setTitle(R.string.sync_running_leave_prompt)
                            .setPositiveButton(R.string.yes, new DialogOkListener(this, 1))
                            .setNegativeButton(R.string.no, null)
                            .show();
                    return;
                }
                break;
            }
            case 2: {
                BaseActivity activity = (BaseActivity) owner;
                // An expanded search box is collapsed first, so back closes the search before
                // leaving the screen.
                MenuItem searchItem = activity.optionsMenu == null ? null : activity.optionsMenu.findItem(R.id.action_search);
                if (searchItem != null && searchItem.isActionViewExpanded()) {
                    searchItem.collapseActionView();
                    return;
                }
                break;
            }
            case 3: {
                ColorsAdapter colorsAdapter = ((ColorsEditActivity) owner).colorAdapter;
                // Back leaves the selection mode first, then closes the screen.
                if (colorsAdapter.selectionMode) {
                    colorsAdapter.setSelectionMode(false);
                } else {
                    owner.finish();
                }
                return;
            }
            case 4:
                // running is true while the demo download and install run: back asks first
                // (the screen's demo_warning dialog; continue cancels and leaves).
                if (((DemoActivity) owner).downloader.running) {
                    ((DemoActivity) owner).dialogBuilder.show();
                    return;
                }
                break;
            case 5: {
                DocumentAddActivity activity = (DocumentAddActivity) owner;
                // With pages added the user is asked whether to save them (DocumentAddDialogListener
                // 1 saves and finishes, 2 finishes without saving).
                if (!activity.viewModel.getItems().isEmpty()) {
                    new AlertDialog.Builder(activity)
                            .setTitle(R.string.save_changes_prompt)
                            .setPositiveButton(R.string.yes, new DocumentAddDialogListener(activity, 1))
                            .setNegativeButton(R.string.no, new DocumentAddDialogListener(activity, 2))
                            .show();
                    return;
                }
                break;
            }
            case 6: {
                DocumentEditActivity activity = (DocumentEditActivity) owner;
                // FinishEditClickListener 1 saves and finishes, 2 only refreshes the thumbnail.
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.save_changes_prompt)
                        .setPositiveButton(R.string.yes, new FinishEditClickListener(activity, 1))
                        .setNegativeButton(R.string.no, new FinishEditClickListener(activity, 2))
                        .show();
                return;
            }
            case 7: {
                SecurityActivity activity = (SecurityActivity) owner;
                // The PIN check shown to turn the lock off is hidden again, switches unchanged.
                if (activity.pinFragment.isVisible()) {
                    activity.getSupportFragmentManager().beginTransaction().hide(activity.pinFragment).commit();
                    activity.updateSwitches();
                    return;
                }
                break;
            }
            case 8:
                // The unlock screen cannot be left back into the locked app.
                owner.finishAffinity();
                return;
            default:
                break;
        }
        setEnabled(false);
        owner.getOnBackPressedDispatcher().onBackPressed();
        setEnabled(true);
    }
}
