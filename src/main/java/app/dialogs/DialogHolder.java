/*
 * Gathers the callbacks of several screens into one class; the kind fixed at construction says
 * which activity type the activity field holds. The action-mode methods act on a
 * DocumentListBaseActivity's adapter selection. onCodeCreated stores a new PIN and may ask about
 * fingerprints. The login methods either turn the lock off or mark the session authenticated, and
 * the billing methods forward to RemoveAdsActivity's purchases listener. A method whose cast does
 * not fit the held activity throws ClassCastException.
 */
package app.dialogs;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import java.util.ArrayList;

import app.adapter.ItemAdapter;
import app.adapter.ItemHolder;
import app.files.AppPrefs;
import app.files.BackupUtils;
import app.files.FileUtils;
import app.listeners.DeleteDocumentsListener;
import app.listeners.DialogClickListener;
import app.listeners.DocumentListBaseActivity;
import app.listeners.PinCreateDialogListener;
import app.relation.Document;
import work.opale.mydocs.PinCreateActivity;
import work.opale.mydocs.R;
import work.opale.mydocs.RemoveAdsActivity;
import work.opale.mydocs.SecurityActivity;

/**
 * Callbacks of several screens; kind selects the role. 0 (DocumentListBaseActivity ctor): the
 * action mode of the document multi-select. 8/9: page strip host of DocumentAdd/EditActivity
 * (the page menu itself is DocumentMenuClickListener). 11: lock screen code-created listener of
 * PinCreateActivity. 12: billing connection of RemoveAdsActivity. 13/14: lock screen login
 * listener of SecurityActivity / UnlockActivity.
 */
public final class DialogHolder implements ActionMode.Callback, ItemHolder, BillingClientStateListener {

    /**
     * Only onLoginSuccessful reads kind; every other method relies on its caller having built the
     * holder with the right activity.
     */
    public final int kind;
    public final Object activity;

    /**
     * Shortcut for kind 0, the multi-select action mode.
     */
    public DialogHolder(DocumentListBaseActivity activity) {
        this(activity, 0);
    }

    public DialogHolder(Object activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    // ---- kind 0: ActionMode.Callback ----

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning true lets the action mode start.
        mode.getMenuInflater().inflate(R.menu.menu_document_selection, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False tells the framework the menu was not changed, since onCreateActionMode builds all
        // of it.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        DocumentListBaseActivity listActivity = (DocumentListBaseActivity) activity;
        ItemAdapter adapter = listActivity.adapter;
        ArrayList<Document> selected = new ArrayList<>();
        // Positions are turned into documents before any branch runs, so delete, archive and share
        // all act on the same list.
        for (Integer position : adapter.selectedPositions) {
            selected.add(adapter.items.get(position));
        }
        int itemId = item.getItemId();
        if (itemId == R.id.item_delete) {
            AlertDialog.Builder builder = new AlertDialog.Builder(listActivity);
            builder.setTitle(R.string.delete_document_title);
            // The deletion happens in DeleteDocumentsListener once OK is pressed. The listener
            // receives this holder, the selection and the mode, so the mode stays open until then.
            builder.setPositiveButton(R.string.ok, new DeleteDocumentsListener(this, selected, mode));
            builder.setNegativeButton(R.string.cancel, new DialogClickListener(17));
            builder.show();
            return true;
        } else if (itemId == R.id.item_archive) {
            for (Document document : selected) {
                // Each selected document gets setBookmark with true. Finishing the mode right
                // after clears the selection through onDestroyActionMode.
                listActivity.viewModel.setBookmark(document, true);
            }
            mode.finish();
            return true;
        } else if (itemId == R.id.item_share) {
            // All pages of the selected documents go in one share, with each document's text.
            ArrayList files = new ArrayList();
            StringBuilder text = new StringBuilder();
            for (Document document : selected) {
                files.addAll(document.files);
                // The separator goes only between entries: two documents give "A\n\nB", with no
                // leading blank lines.
                if (text.length() > 0) {
                    text.append("\n\n");
                }
                text.append(BackupUtils.buildShareFileName(listActivity, document));
            }
            String subject = listActivity.getString(R.string.app_name);
            // If no selected document has files, only the text built above is shared.
            if (files.isEmpty()) {
                FileUtils.shareText(listActivity, subject, text.toString());
            } else {
                FileUtils.shareMultipleDocuments(listActivity, files, subject, text.toString());
            }
            mode.finish();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Runs however the mode ends. It drops the activity's reference to the mode and clears the
        // selection state, then redraws all rows to show the cleared selection.
        DocumentListBaseActivity listActivity = (DocumentListBaseActivity) activity;
        listActivity.actionMode = null;
        listActivity.adapter.active = false;
        listActivity.adapter.selectedPositions.clear();
        listActivity.adapter.notifyDataSetChanged();
    }

    // ---- kind 11: code-created listener ----

    public void onCodeCreated(String encodedCode) {
        PinCreateActivity pinActivity = (PinCreateActivity) activity;
        // The PIN and the enabled flag go in one edit. apply updates the in-memory preferences at
        // once and writes to disk in the background.
        SharedPreferences.Editor editor = AppPrefs.prefs.edit();
        editor.putString("encoded_pin", encodedCode);
        editor.putBoolean("pin_enabled", true);
        editor.apply();
        FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(pinActivity);
        // With an enrolled fingerprint the user is asked whether to use it too
        // (PinCreateDialogListener 0 turns it on, 1 leaves it off; both finish).
        if (fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {
            // Not cancelable, so back or an outside tap cannot dismiss the dialog without a
            // choice.
            new AlertDialog.Builder(pinActivity)
                    .setTitle(R.string.use_fingerprint_prompt)
                    .setCancelable(false)
                    .setPositiveButton(R.string.yes, new PinCreateDialogListener(this, 0))
                    .setNegativeButton(R.string.no, new PinCreateDialogListener(this, 1))
                    .show();
        } else {
            // Without fingerprint hardware or an enrolled fingerprint, PIN setup ends here at
            // once.
            Toast.makeText(pinActivity, R.string.welcomedone, Toast.LENGTH_SHORT).show();
            pinActivity.finish();
        }
    }

    public void onNewCodeValidationFailed() {
    }

    // ---- kinds 13/14: login listener ----

    public void onCodeInputSuccessful() {
        // PIN and fingerprint success take the same path, so the outcome depends only on kind.
        onLoginSuccessful();
    }

    public void onFingerprintSuccessful() {
        onLoginSuccessful();
    }

    public void onPinLoginFailed() {
    }

    public void onFingerprintLoginFailed() {
    }

    private void onLoginSuccessful() {
        switch (kind) {
            case 13: {
                // The current PIN was confirmed: the lock is turned off.
                SecurityActivity securityActivity = (SecurityActivity) activity;
                // Only the enabled flag is cleared; the stored encoded_pin stays in the
                // preferences.
                AppPrefs.prefs.edit().putBoolean("pin_enabled", false).apply();
                // The PIN fragment is hidden rather than removed, so it can be shown again without
                // being recreated.
                securityActivity.getSupportFragmentManager().beginTransaction().hide(securityActivity.pinFragment).commit();
                securityActivity.updateSwitches();
                return;
            }
            default:
                // Any kind other than 13 sets the app-wide authenticated flag and then finishes,
                // returning to the screen underneath.
                AppPrefs.setAuthenticated(true);
                ((Activity) activity).finish();
        }
    }

    // ---- kind 12: BillingClientStateListener ----

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        ((RemoveAdsActivity) activity).purchasesListener.onBillingSetupFinished(billingResult);
    }

    /**
     * The disconnect is forwarded as well; this holder does not reconnect on its own.
     */
    @Override
    public void onBillingServiceDisconnected() {
        ((RemoveAdsActivity) activity).purchasesListener.onBillingServiceDisconnected();
    }
}
