/*
 * Runs the backup screen, which covers local file backup and Google Drive sync, and shows each
 * one's progress and errors. onCreate builds the view binding and the password dialog by hand,
 * then wires the tabs, buttons, switches, dialogs, result launchers, Google Sign-In and the Drive
 * credential. refreshMainViews draws the Drive section from SyncManager's database task, and
 * refreshBackupStatus draws the local section from its cache task. The activity joins
 * SyncManager's listeners in onResume and leaves in onPause. Its listener callbacks pass work to
 * the UI thread or to new threads through BackupTask and ActivityResultTask. A shared
 * DriveDownloader singleton holds download state, and a BackupProgressCallback is added to it in
 * onCreate and removed in onDestroy.
 */
package work.opale.mydocs;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.backup.SyncManager;

import app.listeners.BackupClickListener;
import app.listeners.BackupDialogClickListener;
import app.listeners.BackupDismissListener;
import app.listeners.BackupProgressCallback;
import app.listeners.BackupShowListener;
import app.listeners.BackupSignInHandler;
import app.listeners.BackupSwitchListener;
import app.listeners.BackupTabListener;
import app.listeners.BackupTask;
import app.listeners.BaseActivity;
import app.listeners.FieldTextWatcher;

import app.util.DbUtil;

import app.binding.activity.AccountScreenBinding;

import app.backup.export.AppData;
import app.backup.export.DriveDownloader;
import app.backup.export.SyncListener;
import app.backup.export.SyncTask;

import app.tasks.ActivityResultTask;

import app.files.AppPrefs;

import app.documents.DocumentImportViewModel;

import androidx.activity.result.ActivityResultLauncher;

import app.clicks.ClickDispatcher;

import app.category.ColorDao;

import androidx.lifecycle.ViewModelProvider;

import app.ui.BackPressCallback;

import androidx.activity.result.contract.ActivityResultContracts;

import app.ui.SpinnerItemListener;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelStoreOwner;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.Scope;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.javanet.GoogleNetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import work.opale.mydocs.sync.DriveExportService;
import work.opale.mydocs.sync.SyncService;

/**
 * Local and Google Drive backup and restore
 */
public class BackupActivity extends BaseActivity implements SyncListener
{
    /**
     * Pattern for backup names: date parts and time parts are joined by dashes, with an underscore
     * between the date and the time, so the name has no spaces or colons.
     */
    public static final SimpleDateFormat BACKUP_NAME_FORMAT = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");

    /**
     * Drive app-data scope. onCreate requests it from Google Sign-In, and initDriveService checks
     * that the account has granted it before building the Drive client.
     */
    public static final Scope DRIVE_APPDATA_SCOPE = new Scope("https://www.googleapis.com/auth/drive.appdata");

    /**
     * All result launchers are registered in onCreate, because registerForActivityResult must be
     * called before the activity reaches the started state. Each launcher's result goes to a
     * BackupSignInHandler that gets its own selector value.
     */
    public ActivityResultLauncher<Intent> exportFileLauncher;
    public ActivityResultLauncher<Intent> importFileLauncher;
    public ActivityResultLauncher<Intent> signInLauncher;
    public ActivityResultLauncher<Intent> folderPickLauncher;
    public ActivityResultLauncher<String> notificationPermissionLauncher;

    /**
     * Null until initDriveService succeeds. Each new client is also passed to backupManager, so
     * later sync work uses the current client.
     */
    public Drive driveService;

    /**
     * Built by hand in onCreate from a fixed set of lookups. Every refresh method reads it, so
     * none of them may run before onCreate has finished.
     */
    public AccountScreenBinding binding;

    /**
     * Both are created in onCreate. The credential gets its selected account only in onResume, so
     * any Drive client built before then has no account to authorize with.
     */
    public GoogleSignInClient signInClient;
    public GoogleAccountCredential credential;
    
    /**
     * Set in onCreate from the last signed-in Google account. A null value means signed out, and
     * refreshMainViews uses that to switch between the sign-in button and the account views.
     */
    public GoogleSignInAccount account;

    /**
     * backupManager comes from SyncManager.getDefault. backupService is the DriveDownloader
     * singleton, so its counters and isActive/finished flags outlive this activity instance.
     */
    public SyncManager backupManager;
    public DriveDownloader backupService;

    public AlertDialog confirmDialog;
    public AlertDialog errorDialog;

    /**
     * Built once in onCreate from dialog_password. onStepDone dismisses it when step 2 ends.
     */
    public Dialog passwordDialog;
    public AlertDialog progressDialog;

    public DocumentImportViewModel viewModel;

    /**
     * Holds the exact callback instance added to backupService.listeners, so onDestroy can remove
     * that same instance from the shared singleton.
     */
    private BackupProgressCallback progressCallback;

    /**
     * Uses GONE rather than INVISIBLE, so a hidden view also gives up its space in the layout.
     */
    public static void setVisible2(View view, boolean visible)
    {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * show runtime notification permission
     */
    public final void requestNotificationPermission()
    {
        // Does nothing once notifications are granted. Otherwise it may show an explanation first,
        // then asks for the permission.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
        {
            // The snackbar appears only when the platform says a rationale should be shown, which
            // typically happens after an earlier denial.
            if (
                (Build.VERSION.SDK_INT >= 33 ||
                !TextUtils.equals(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.POST_NOTIFICATIONS)) &&
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS))
            Snackbar.make(binding.root, R.string.permission_denied_explanation, Snackbar.LENGTH_LONG).show();
            // Runs whether or not the snackbar appeared, so the system prompt follows the
            // explanation. The result callback registered in onCreate does nothing with the
            // answer.
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    /**
     * Tries to initialize or re-initialize the Google Drive API service.
     * Uses the global 'account' variable.
     */
    public final void initDriveService()
    {
        // Any failure while building the transport or the client is caught below and shown as a
        // toast. In that case driveService keeps its previous value.
        try
        {
            // re-initializes the service
            if (GoogleSignIn.hasPermissions(account, DRIVE_APPDATA_SCOPE))
            {
                // initialisation if permission is granted
                driveService = new Drive.Builder(
                    GoogleNetHttpTransport.newTrustedTransport(),
                    new GsonFactory(),
                    credential
                )
                .setApplicationName(getString(R.string.app_name))
                .build();
                // Hands the new client to the sync manager so the next sync uses it and not a
                // stale one.
                backupManager.setDriveService(driveService);
            }
            else
            {
                // disconnected case or permission denied
                Log.e("BackupActivity", "Google Drive Access Denied !");
                // If the scope is missing, no client is built and driveService and backupManager
                // are left unchanged. The user only gets a warning.
                Toast.makeText(this, R.string.warning_cannot_renew_drive_token, Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e)
        {
            Log.e("BackupActivity", "driveService ERROR: " + e.getMessage());
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Draws the Google Drive section from backupManager.database and from the sign-in state. Every
     * value falls back to false or zero when no task exists, so it is fine to call before any sync
     * has started.
     */
    public final void refreshMainViews()
    {
        boolean isSignedIn = account != null;
        SyncTask database = (SyncTask) backupManager.database;
        boolean paused = database == null ? false : database.paused;
        boolean restartRequested = database == null ? false : database.restartRequested;
        int phase = database == null ? 0 : database.phase;
        // The bar maximum and the "n of m" text use this count from the manager. The percentage
        // below uses the task's own totalSteps instead.
        int totalSteps = backupManager.getSyncCount();
        SyncTask currentDatabase = (SyncTask) backupManager.database;
        int updateCount = currentDatabase == null ? 0 : currentDatabase.updateCount;
        // Casting to float before dividing avoids integer division. For example, 3 of 12 gives 100
        // × 0.25 = 25.0, where integer math would give 0. When totalSteps is 0 the result is 0,
        // not a division by zero.
        float progress = currentDatabase == null || (currentDatabase.totalSteps == 0) ? 0 : (100.0F * ((float) currentDatabase.updateCount / currentDatabase.totalSteps));
        
        // While the shared downloader is active, the edit button and the two action buttons below
        // are disabled.
        boolean downloadInProgress = backupService.isActive;

        setVisible2(binding.googleSignInButton, !isSignedIn);
        setVisible2(binding.addButton, isSignedIn);
        // In demo mode the sign-in button stays visible but cannot be pressed. The title and save
        // views are shown only in demo mode.
        binding.googleSignInButton.setEnabled(!AppPrefs.isDemoMode());
        binding.editButton.setEnabled(!AppPrefs.isDemoMode() && !downloadInProgress);

        setVisible2(binding.titleText, AppPrefs.isDemoMode());
        setVisible2(binding.saveButton, AppPrefs.isDemoMode());

        setVisible2(binding.buttonRow, isSignedIn);
        binding.hintText.setText(isSignedIn ? account.getEmail() : "");
        if (isSignedIn)
        {
            Uri photoUrl = account.getPhotoUrl();
            // Picasso loads the account photo into the avatar, showing the default avatar as a
            // placeholder while it loads.
            RequestCreator request = Picasso.get().load(photoUrl);
            request.placeholder(R.drawable.default_avatar);
            request.into(binding.avatarImage);
        }
        else
        {
            binding.avatarImage.setImageResource(R.drawable.default_avatar);
        }

        // When the sync task is paused, the share button and filter container take the place of
        // the edit button.
        setVisible2(binding.shareButton, paused);
        setVisible2(binding.editButton, isSignedIn && !paused);
        setVisible2(binding.filterContainer, paused);

        String lastSync;
        try
        {
            // getString throws if the preference was saved as a long. The catch below then reads
            // it as a timestamp instead.
            lastSync = AppPrefs.prefs.getString("last_sync_date", getString(R.string.never_synced));
        }
        catch (Exception e)
        {
            // fall back to a value stored as a timestamp
            lastSync = null;
            try
            {
                long lastSyncTime = AppPrefs.prefs.getLong("last_sync_date", -1L);
                // -1 marks a missing value. Any other value is formatted with AppPrefs.dateFormat,
                // and every failure ends with the "never synced" text.
                if (lastSyncTime != -1L) lastSync = AppPrefs.dateFormat.format(Long.valueOf(lastSyncTime));
            }
            catch (Exception ignored)
            {
            }
            if (lastSync == null) lastSync = getString(R.string.never_synced);
        }
        binding.bioText.setText(getString(R.string.bio_template, lastSync));
        binding.timeText.setText(getString(R.string.percent_template, progress));
        binding.dateText.setText(getString(R.string.num_of_num_directories_template, updateCount, totalSteps));
        // Both auto-sync switches can only be changed while signed in.
        binding.syncSwitch.setEnabled(isSignedIn);
        binding.darkModeSwitch.setEnabled(isSignedIn);

        // The bar shows exact progress only when a task is paused or waiting to restart. Otherwise
        // it runs indeterminate. The animated setProgress overload is only called on API 24 and
        // later.
        if (paused || restartRequested)
        {
            binding.refreshBar.setIndeterminate(false);
            binding.refreshBar.setMax(totalSteps);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                binding.refreshBar.setProgress(updateCount, true);
            else
                binding.refreshBar.setProgress(updateCount);
        }
        else
        {
            binding.refreshBar.setIndeterminate(true);
        }
        // The status line is visible only while a restart is requested. Its text comes from the
        // task's phase: 1 is a network warning with an icon, 2 a general error, 3 an upload
        // failure and 4 a preparation failure. Any other phase keeps the earlier text.
        setVisible2(binding.countText, restartRequested);
        if (restartRequested)
        {
            // show error or warning 
            if (phase == 2)
            {
                binding.countText.setText(R.string.general_unknown_error);
                binding.countText.setTextColor(Color.GRAY);
                // Clearing the compound drawables in every branch except phase 1 stops a warning
                // icon from phase 1 staying next to a different message.
                binding.countText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            else if (phase == 1)
            {
                binding.countText.setText(R.string.network_error);
                binding.countText.setTextColor(ContextCompat.getColor(this, R.color.warning_color));
                Drawable warningIcon = ContextCompat.getDrawable(this, R.drawable.ic_warning);
                binding.countText.setCompoundDrawablesWithIntrinsicBounds(warningIcon, null, null, null);
            }
            else if (phase == 3)
            {
                binding.countText.setText(R.string.backup_upload_failed);
                binding.countText.setTextColor(ContextCompat.getColor(this, R.color.error_color));
                binding.countText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            else if (phase == 4)
            {
                binding.countText.setText(R.string.backup_preparation_failed);
                binding.countText.setTextColor(Color.GRAY);
                binding.countText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }

        boolean actionsEnabled;
        // The buttons are enabled only when signed in, not paused and no download is running.
        // During a download the profile container is shown. When signed in and idle, its
        // visibility is left as it was.
        if (isSignedIn && !paused)
        {
            if (downloadInProgress)
            {
                binding.profileContainer.setVisibility(View.VISIBLE);
                actionsEnabled = false;
            }
            else
            {
                actionsEnabled = true;
            }
        }
        else
        {
            // When signed out or paused, the profile container and the email text are both hidden.
            binding.profileContainer.setVisibility(View.GONE);
            binding.emailText.setVisibility(View.GONE);
            actionsEnabled = false;
        }
        binding.deleteButton.setEnabled(actionsEnabled);
        binding.cancelButton.setEnabled(actionsEnabled);
    }

    /**
     * Draws the local backup section from backupManager.cache, using the same rules as
     * refreshMainViews. Values fall back to zero when no cache task exists.
     */
    public final void refreshBackupStatus()
    {
        SyncTask cache = (SyncTask) backupManager.cache;
        boolean paused = cache == null ? false : cache.paused;
        boolean restartRequested = cache == null ? false : cache.restartRequested;

        int phase = cache == null ? 0 : cache.phase;
        Throwable error = cache == null ? null : cache.error;

        int totalSteps = cache == null ? 0 : cache.totalSteps;
        int updateCount = cache == null ? 0 : cache.updateCount;
        // Same percentage as the Drive section. For example, 5 of 20 gives 25.0, and 0 is used
        // when the task has no steps.
        float progress = cache == null || (cache.totalSteps == 0) ? 0 : (100.0F * ((float) cache.updateCount / cache.totalSteps));

        // show or hide UI elements
        setVisible2(binding.titleText, AppPrefs.isDemoMode());
        setVisible2(binding.saveButton, AppPrefs.isDemoMode());

        // A paused task shows the retry button and the action container in place of the next
        // button.
        setVisible2(binding.retryButton, paused);
        setVisible2(binding.nextButton, !paused);
        setVisible2(binding.actionContainer, paused);

        binding.footerText.setText(getString(R.string.percent_template, progress));
        binding.subtitleText.setText(getString(R.string.num_of_num_directories_template, updateCount, totalSteps));
        // The bar is determinate only while the task is paused or waiting to restart, and its
        // maximum is the task's step count.
        if (paused || restartRequested)
        {
            binding.uploadBar.setIndeterminate(false);
            binding.uploadBar.setMax(totalSteps);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                binding.uploadBar.setProgress(updateCount, true);
            else
                binding.uploadBar.setProgress(updateCount);
        }
        else
        {
            binding.uploadBar.setIndeterminate(true);
        }

        // error
        setVisible2(binding.errorText, restartRequested);
        if (restartRequested)
        {
            // show error or warning 
            if (phase == 2)
            {
                binding.errorText.setText(R.string.general_unknown_error);
                binding.errorText.setTextColor(Color.GRAY);
                binding.errorText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            else if (phase == 1)
            {
                binding.errorText.setText(R.string.network_error);
                binding.errorText.setTextColor(ContextCompat.getColor(this, R.color.warning_color));
                Drawable warningIcon = ContextCompat.getDrawable(this, R.drawable.ic_warning);
                binding.errorText.setCompoundDrawablesWithIntrinsicBounds(warningIcon, null, null, null);
            }
            else if (phase == 3)
            {
                binding.errorText.setText(R.string.backup_upload_failed);
                binding.errorText.setTextColor(ContextCompat.getColor(this, R.color.error_color));
                binding.errorText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                // In the upload-failure phase, an error whose message mentions a password hides
                // the error line that was just set.
                if (error.getMessage() != null && error.getMessage().contains("password"))
                {
                    setVisible2(binding.errorText, false);
                }
            }
            else if (phase == 4)
            {
                binding.errorText.setText(R.string.backup_preparation_failed);
                binding.errorText.setTextColor(Color.GRAY);
                binding.errorText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }

    /**
     * Starts a backup on a new thread so the work stays off the UI thread. It runs when there is
     * no cache task or that task is not paused. A paused task gets a toast instead.
     */
    public final void startBackupIfNeeded()
    {
        SyncTask cache = (SyncTask) backupManager.cache;
        if (cache == null || !cache.paused)
        {
            Thread thread = new Thread(new BackupTask(this, 1));
            thread.start();
        }
        else
        {
            Toast.makeText(this, R.string.backup_preparation_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resets the current sync state
     * & executes the sign out operation
     */
    public final void signOut()
    {
        // The Drive sync task is reset first, so its progress is gone even if there is no sign-in
        // client or the sign-out fails.
        SyncTask database = (SyncTask) backupManager.database;
        if (database != null) database.reset();

        // Sign-out runs asynchronously. The completion listener and the failure listener each get
        // a handler with its own selector.
        if (signInClient != null) signInClient.signOut()
            .addOnCompleteListener(new BackupSignInHandler(this, 4))
            .addOnFailureListener(new BackupSignInHandler(this, 5));
    }

    @Override
    public final void onProgress(int progress)
    {
        // Work is posted with runOnUiThread, so this callback may arrive on any thread. Values
        // other than 1 and 2 are ignored.
        if (progress == 1)
        {
            runOnUiThread(new BackupTask(this, 12));
        }
        if (progress == 2)
        {
            runOnUiThread(new BackupTask(this, 13));
        }
    }

    @Override
    public final void onPrepared(SyncTask syncTask, AppData appData)
    {
        // Passes the prepared data and its task to an ActivityResultTask that runs on the UI
        // thread.
        runOnUiThread(new ActivityResultTask(4, this, appData, syncTask));
    }

    @Override
    public final void onStepDone(int step)
    {
        if (step == 1)
        {
            runOnUiThread(new BackupTask(this, 2));
        }
        if (step == 2)
        {
            runOnUiThread(new BackupTask(this, 3));
            // Called directly, not through runOnUiThread. If the dialog is showing, dismissing it
            // also runs the BackupDismissListener set in onCreate.
            passwordDialog.dismiss();
        }
    }

    @Override
    public final void onPhaseChanged(int state, int dialogState)
    {
        // state and dialogState are checked separately, so one call can act on both.
        if (state == 1)
        {
            runOnUiThread(new BackupTask(this, 5));
            // The second task is posted to the root view and runs on the main thread one second
            // after the first.
            binding.root.postDelayed(new BackupTask(this, 6), 1000L);
        }
        if (state == 2)
        {
            runOnUiThread(new BackupTask(this, 7));
        }
        if (dialogState == 1)
        {
            // dialogState 1 starts its work on a new background thread and not on the UI thread.
            new Thread(new BackupTask(this, 8)).start();
        }
        if (dialogState == 2)
        {
            Dialog dialog = progressDialog;
            // The progress dialog is dismissed only if it exists and is currently showing.
            if (dialog != null && dialog.isShowing())
            {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public final void onStepFinished(int step)
    {
        // Each finished step posts its own task to the UI thread. Other values do nothing.
        if (step == 1)
        {
            runOnUiThread(new BackupTask(this, 10));
        }

        if (step == 2)
        {
            runOnUiThread(new BackupTask(this, 11));
        }
    }

    @Override
    public final void onSyncFinished()
    {

    }

    @Override
    public final void onCancelled()
    {
    }

    @Override
    public final void onFailed(int phase, Exception error)
    {
        // Only phase 2 failures are handled here. The password check and the exact invalid-archive
        // message are tested separately.
        if (phase == 2)
        {
            if (error.getMessage() != null && error.getMessage().contains("password"))
            {
                runOnUiThread(new BackupTask(this, 4));
            }
            if ("Invalid backup archive".equals(error.getMessage()))
            {
                // Uses the Snackbar overload that takes a Context as well as the anchor view.
                Snackbar.make(this, binding.root, getString(R.string.validation_error), Snackbar.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Inflated with no parent. It becomes the content view only after every required child has
        // been found.
        View rootView = getLayoutInflater().inflate(R.layout.activity_backup, null, false);

        // bind the layout views, stopping at the first missing one
        int missingId;
        // Labeled block: each lookup first stores its id in missingId, and any null result breaks
        // out to the throw after the block. The success path returns inside the dialog block, so
        // the throws are reached only after a break.
        bindViews:
        {
            missingId = R.id.sync_switch;
            SwitchCompat syncSwitch = (SwitchCompat) DbUtil.findChildViewById(missingId, rootView);
            if (syncSwitch == null) break bindViews;
            missingId = R.id.title_text;
            TextView titleText = (TextView) DbUtil.findChildViewById(missingId, rootView);
            if (titleText == null) break bindViews;
            missingId = R.id.save_button;
            MaterialButton saveButton = (MaterialButton) DbUtil.findChildViewById(missingId, rootView);
            if (saveButton == null) break bindViews;
            missingId = R.id.cancel_button;
            MaterialButton cancelButton = (MaterialButton) DbUtil.findChildViewById(missingId, rootView);
            if (cancelButton == null) break bindViews;
            missingId = R.id.delete_button;
            MaterialButton deleteButton = (MaterialButton) DbUtil.findChildViewById(missingId, rootView);
            if (deleteButton == null) break bindViews;
            missingId = R.id.sign_out_button;
            MaterialButton signOutButton = (MaterialButton) DbUtil.findChildViewById(missingId, rootView);
            if (signOutButton == null) break bindViews;
            missingId = R.id.email_text;
            TextView emailText = (TextView) DbUtil.findChildViewById(missingId, rootView);
            if (emailText == null) break bindViews;
            missingId = R.id.progress_bar;
            ProgressBar progressBar = (ProgressBar) DbUtil.findChildViewById(missingId, rootView);
            if (progressBar == null) break bindViews;
            missingId = R.id.profile_container;
            LinearLayoutCompat profileContainer = (LinearLayoutCompat) DbUtil.findChildViewById(missingId, rootView);
            if (profileContainer == null) break bindViews;
            missingId = R.id.name_text;
            TextView nameText = (TextView) DbUtil.findChildViewById(missingId, rootView);
            if (nameText == null) break bindViews;
            missingId = R.id.bio_text;
            TextView bioText = (TextView) DbUtil.findChildViewById(missingId, rootView);
            if (bioText == null) break bindViews;
            missingId = R.id.status_text;
            TextView statusText = (TextView) DbUtil.findChildViewById(missingId, rootView);
            if (statusText == null) break bindViews;
            missingId = R.id.back_button;
            Button backButton = (Button) DbUtil.findChildViewById(missingId, rootView);
            if (backButton == null) break bindViews;
            missingId = R.id.next_button;
            Button nextButton = (Button) DbUtil.findChildViewById(missingId, rootView);
            if (nextButton == null) break bindViews;
            missingId = R.id.retry_button;
            Button retryButton = (Button) DbUtil.findChildViewById(missingId, rootView);
            if (retryButton == null) break bindViews;
            missingId = R.id.error_text;
            TextView errorText = (TextView) DbUtil.findChildViewById(missingId, rootView);
            if (errorText == null) break bindViews;
            missingId = R.id.content_scroll;
            ScrollView contentScroll = (ScrollView) DbUtil.findChildViewById(missingId, rootView);
            if (contentScroll == null) break bindViews;
            missingId = R.id.upload_bar;
            ProgressBar uploadBar = (ProgressBar) DbUtil.findChildViewById(missingId, rootView);
            if (uploadBar == null) break bindViews;
            missingId = R.id.action_container;
            LinearLayoutCompat actionContainer = (LinearLayoutCompat) DbUtil.findChildViewById(missingId, rootView);
            if (actionContainer == null) break bindViews;
            missingId = R.id.subtitle_text;
            TextView subtitleText = (TextView) DbUtil.findChildViewById(missingId, rootView);
            if (subtitleText == null) break bindViews;
            missingId = R.id.footer_text;
            TextView footerText = (TextView) DbUtil.findChildViewById(missingId, rootView);
            if (footerText == null) break bindViews;
            missingId = R.id.dark_mode_switch;
            SwitchCompat darkModeSwitch = (SwitchCompat) DbUtil.findChildViewById(missingId, rootView);
            if (darkModeSwitch == null) break bindViews;
            missingId = R.id.form_scroll;
            ScrollView formScroll = (ScrollView) DbUtil.findChildViewById(missingId, rootView);
            if (formScroll == null) break bindViews;
            missingId = R.id.button_row;
            LinearLayoutCompat buttonRow = (LinearLayoutCompat) DbUtil.findChildViewById(missingId, rootView);
            if (buttonRow == null) break bindViews;
            missingId = R.id.hint_text;
            TextView hintText = (TextView) DbUtil.findChildViewById(missingId, rootView);
            if (hintText == null) break bindViews;
            missingId = R.id.avatar_image;
            ImageView avatarImage = (ImageView) DbUtil.findChildViewById(missingId, rootView);
            if (avatarImage == null) break bindViews;
            missingId = R.id.avatar_card;
            // The avatar card must exist but is not kept, because the binding does not take it.
            if ((CardView) DbUtil.findChildViewById(missingId, rootView) == null) break bindViews;
            missingId = R.id.google_sign_in_button;
            SignInButton googleSignInButton = (SignInButton) DbUtil.findChildViewById(missingId, rootView);
            if (googleSignInButton == null) break bindViews;
            missingId = R.id.add_button;
            Button addButton = (Button) DbUtil.findChildViewById(missingId, rootView);
            if (addButton == null) break bindViews;
            missingId = R.id.edit_button;
            Button editButton = (Button) DbUtil.findChildViewById(missingId, rootView);
            if (editButton == null) break bindViews;
            missingId = R.id.share_button;
            Button shareButton = (Button) DbUtil.findChildViewById(missingId, rootView);
            if (shareButton == null) break bindViews;
            missingId = R.id.count_text;
            TextView countText = (TextView) DbUtil.findChildViewById(missingId, rootView);
            if (countText == null) break bindViews;
            missingId = R.id.sort_spinner;
            Spinner sortSpinner = (Spinner) DbUtil.findChildViewById(missingId, rootView);
            if (sortSpinner == null) break bindViews;
            missingId = R.id.refresh_bar;
            ProgressBar refreshBar = (ProgressBar) DbUtil.findChildViewById(missingId, rootView);
            if (refreshBar == null) break bindViews;
            missingId = R.id.filter_container;
            LinearLayoutCompat filterContainer = (LinearLayoutCompat) DbUtil.findChildViewById(missingId, rootView);
            if (filterContainer == null) break bindViews;
            missingId = R.id.date_text;
            TextView dateText = (TextView) DbUtil.findChildViewById(missingId, rootView);
            if (dateText == null) break bindViews;
            missingId = R.id.time_text;
            TextView timeText = (TextView) DbUtil.findChildViewById(missingId, rootView);
            if (timeText == null) break bindViews;
            missingId = R.id.info_tabs;
            TabLayout infoTabs = (TabLayout) DbUtil.findChildViewById(missingId, rootView);
            if (infoTabs == null) break bindViews;

            // The inflated root must be a CoordinatorLayout. The argument order has to match
            // AccountScreenBinding's constructor.
            CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;
            binding = new AccountScreenBinding(rootLayout, syncSwitch, titleText, saveButton,
                cancelButton, deleteButton, signOutButton, emailText, progressBar,
                profileContainer, nameText, bioText, statusText, backButton,
                nextButton, retryButton, errorText, contentScroll, uploadBar,
                actionContainer, subtitleText, footerText, darkModeSwitch, formScroll,
                buttonRow, hintText, avatarImage, googleSignInButton,
                addButton, editButton, shareButton, countText,
                sortSpinner, refreshBar, filterContainer, dateText, timeText,
                infoTabs);
            setContentView(rootLayout);

            setupToolbar();
            setTitle(R.string.menu_backup);

            backupManager = SyncManager.getDefault(this);
            // Creates the downloader only once per process. Recreated activities reuse it along
            // with its listener list and counters.
            if (DriveDownloader.instance == null)
            {
                DriveDownloader.instance = new DriveDownloader(this);
            }
            backupService = DriveDownloader.instance;

            BackupProgressCallback callBack = new BackupProgressCallback(this);
            progressCallback = callBack;
            ArrayList callbacks = backupService.listeners;
            // Skips adding the callback if the list already holds an equal one.
            if (!callbacks.contains(callBack))
            {
                callbacks.add(callBack);
            }

            // An activity-scoped ViewModel, which survives configuration changes.
            viewModel = (DocumentImportViewModel) new ViewModelProvider(this).get(DocumentImportViewModel.class);

            // Tab 0 is local backup and tab 1 is Google Drive. The form scroll starts visible and
            // the content scroll hidden, and the tab listener switches between them.
            binding.infoTabs.addTab(binding.infoTabs.newTab().setText(R.string.backup_local_tab).setIcon(R.drawable.ic_folder));
            binding.infoTabs.addTab(binding.infoTabs.newTab().setText(R.string.backup_google_drive_tab).setIcon(R.drawable.ic_google_drive));
            binding.infoTabs.addOnTabSelectedListener(new BackupTabListener(this));
            binding.formScroll.setVisibility(View.VISIBLE);
            binding.contentScroll.setVisibility(View.GONE);

            SyncTask cache = (SyncTask) backupManager.cache;
            // Opens the Drive tab when the local cache task is paused, otherwise the local tab.
            // The listener is added before this so that switching to tab 1 fires it. Selecting tab
            // 0, which is already selected, counts only as a reselect.
            TabLayout.Tab selectedTab = (cache == null ? false : cache.paused) ? binding.infoTabs.getTabAt(1) : binding.infoTabs.getTabAt(0);
            if (selectedTab != null) selectedTab.select();
            binding.backButton.setOnClickListener(new BackupClickListener(this, 0));
            binding.nextButton.setOnClickListener(new BackupClickListener(this, 3));
            binding.retryButton.setOnClickListener(new BackupClickListener(this, 7));

            // initialize file picker launchers
            exportFileLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new BackupSignInHandler(this, 1));
            importFileLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new BackupSignInHandler(this, 2));

            // Shows the shared downloader's completed count, total count and progress, so a
            // download started earlier is still reported here.
            binding.nameText.setText(getString(R.string.download_confirmation_title, backupService.completedFiles, backupService.totalFiles, backupService.getProgress()));

            binding.signOutButton.setOnClickListener(new BackupClickListener(this, 8));

            // folderLauncher
            folderPickLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new BackupSignInHandler(this, 3));

            binding.statusText.setText(getString(R.string.error_during_backup, ". . ."));

            // Starts a BackupTask on a background thread while the activity is being created.
            Thread thread = new Thread(new BackupTask(this, 0));
            thread.start();

            // Configure Google Sign-In to request the Drive scope (to access files)
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(DRIVE_APPDATA_SCOPE)
                .requestEmail() // Request email to display account information
                .build();
            
            signInClient = GoogleSignIn.getClient(getApplicationContext(), gso);
            // The credential asks for the same app-data access as the sign-in options. onResume
            // attaches the account before it is used.
            credential = GoogleAccountCredential.usingOAuth2(
                    getApplicationContext(),
                    Collections.singleton(DriveScopes.DRIVE_APPDATA)
            );
            // Null when nobody has signed in, which leaves the screen in its signed-out layout.
            account = GoogleSignIn.getLastSignedInAccount(getApplicationContext());

            binding.googleSignInButton.setOnClickListener(new BackupClickListener(this, 9));
            binding.editButton.setOnClickListener(new BackupClickListener(this, 10));
            binding.shareButton.setOnClickListener(new BackupClickListener(this, 1));
            binding.addButton.setOnClickListener(new BackupClickListener(this, 2));
            
            // launchers
            signInLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new BackupSignInHandler(this, 0));

            // Both dialogs are built once and reused. Each button and each show listener gets a
            // handler with its own selector value.
            confirmDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.restore_overwrite_message)
                .setPositiveButton(R.string.general_confirm, new BackupDialogClickListener(this, 0))
                .setNegativeButton(R.string.general_cancel, new BackupDialogClickListener(this, 1))
                .create();
            confirmDialog.setOnShowListener(new BackupShowListener(this, 0));

            errorDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.error_sync_title)
                .setMessage(R.string.retry_error_sync_message)
                .setPositiveButton(R.string.general_retry, new BackupDialogClickListener(this, 2))
                .setNegativeButton(R.string.general_ignore, new BackupDialogClickListener(this, 3))
                .create();
            errorDialog.setOnShowListener(new BackupShowListener(this, 1));

            // Both switches are set from preferences, defaulting to off, before their listeners
            // are attached, so setting the stored values does not trigger a change event.
            binding.syncSwitch.setChecked(AppPrefs.prefs.getBoolean("auto_sync_enabled", false));
            binding.syncSwitch.setOnCheckedChangeListener(new BackupSwitchListener(0));
            binding.darkModeSwitch.setChecked(AppPrefs.prefs.getBoolean("auto_sync_with_mobile_data", false));
            binding.darkModeSwitch.setOnCheckedChangeListener(new BackupSwitchListener(1));

            // Spinner labels in position order: off, 5, 10, 15 and 30 minutes, then always on.
            String[] intervals = {
                getString(R.string.auto_sync_off),
                getString(R.string.auto_sync_minute, 5),
                getString(R.string.auto_sync_minute, 10),
                getString(R.string.auto_sync_minute, 15),
                getString(R.string.auto_sync_minute, 30),
                getString(R.string.auto_sync_on)
            };
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner_dropdown, intervals);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            binding.sortSpinner.setAdapter(adapter);
            
            // map the stored interval in milliseconds to its spinner position
            int currentInterval = AppPrefs.prefs.getInt("auto_sync_interval", 300000);
            int selection;
            switch (currentInterval) {
                case 60000: selection = 0; break;
                case 600000: selection = 2; break;
                case 900000: selection = 3; break;
                case 1800000: selection = 4; break;
                case 3600000: selection = 5; break;
                default: selection = 1; // default interval
            }
            binding.sortSpinner.setSelection(selection);
            // The listener is attached after the initial selection has been set.
            binding.sortSpinner.setOnItemSelectedListener(new SpinnerItemListener(this, 1));

            // Registered in onCreate as the framework requires. The grant result is ignored.
            notificationPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> { });

            passwordDialog = new Dialog(this);
            Window window = passwordDialog.getWindow();
            // A transparent window background lets the card's own shape and corners show.
            if (window != null) passwordDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            View dialogRoot = getLayoutInflater().inflate(R.layout.dialog_password, null, false);

            // bind the password dialog views, stopping at the first missing one
            int missingDialogId;
            // Uses the same pattern as bindViews: it records each id, breaks on the first missing
            // view and throws after the block.
            bindDialogViews:
            {
                missingDialogId = R.id.negative_button;
                Button negativeButton = (Button) DbUtil.findChildViewById(missingDialogId, dialogRoot);
                if (negativeButton == null) break bindDialogViews;
                missingDialogId = R.id.password_text;
                EditText passwordText = (EditText) DbUtil.findChildViewById(missingDialogId, dialogRoot);
                if (passwordText == null) break bindDialogViews;
                missingDialogId = R.id.password_layout;
                TextInputLayout passwordLayout = (TextInputLayout) DbUtil.findChildViewById(missingDialogId, dialogRoot);
                if (passwordLayout == null) break bindDialogViews;
                missingDialogId = R.id.message_text;
                TextView messageText = (TextView) DbUtil.findChildViewById(missingDialogId, dialogRoot);
                if (messageText == null) break bindDialogViews;
                missingDialogId = R.id.positive_button;
                Button positiveButton = (Button) DbUtil.findChildViewById(missingDialogId, dialogRoot);
                if (positiveButton == null) break bindDialogViews;

                MaterialCardView dialogCard = (MaterialCardView) dialogRoot;
                ColorDao dialogView = new ColorDao(dialogCard, negativeButton, passwordText,
                    passwordLayout, messageText, positiveButton, 5);
                Dialog dialog = passwordDialog;
                FieldTextWatcher fileTextWatcher = new FieldTextWatcher(this, dialogView, 0);
                ClickDispatcher clickDispatcher = new ClickDispatcher(this, dialogView, 1);
                // Confirm starts disabled. The field's text watcher and the confirm click
                // dispatcher share the same view holder.
                positiveButton.setEnabled(false);
                messageText.setText(R.string.password_prompt_detail);

                passwordText.addTextChangedListener(fileTextWatcher);
                positiveButton.setOnClickListener(clickDispatcher);
                negativeButton.setOnClickListener(new BackupClickListener(this, 4));
                passwordDialog.setOnDismissListener(new BackupDismissListener(this, 0));
                dialog.setContentView(dialogCard);

                binding.cancelButton.setOnClickListener(new BackupClickListener(this, 5));
                binding.deleteButton.setOnClickListener(new BackupClickListener(this, 6));

                // Adds an enabled back-press callback tied to this activity's lifecycle.
                getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, true, 1));
                // Success path: returning here skips both throws below.
                return;
            }
            // Names the missing dialog view by its resource name, taken from the id recorded just
            // before the failed lookup.
            throw new NullPointerException("Missing required view with ID: ".concat(dialogRoot.getResources().getResourceName(missingDialogId)));
        }
        // Names the missing screen view by its resource name, taken from the last id stored in
        // missingId.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        // Removes this activity's callback from the process-wide downloader so it no longer gets
        // progress updates.
        if (progressCallback != null) backupService.listeners.remove(progressCallback);
        SyncTask database = (SyncTask) backupManager.database;
        // Only tasks that are waiting for a restart are reset when the screen is destroyed. Tasks
        // in other states keep their state.
        if (database != null && database.restartRequested)
            if (database != null) database.reset();
        SyncTask cache = (SyncTask) backupManager.cache;
        if (cache != null && cache.restartRequested)
            if (cache != null) cache.reset();
    }

    @Override
    public final void onPause()
    {
        // Paired with addListener in onResume, so sync callbacks only reach this activity while it
        // is in the foreground.
        super.onPause();
        ((List) backupManager.listeners).remove(this);
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        if (account != null)
        {
            // Attaches the signed-in account to the Drive credential before the sync listener is
            // added and the views are drawn.
            credential.setSelectedAccount(account.getAccount());
        }

        // Must run before the refreshes below, so no change that lands after this call is missed.
        backupManager.addListener(this);

        refreshMainViews();
        refreshBackupStatus();

        SyncTask database = (SyncTask) backupManager.database;
        // A Drive task that is waiting for a restart or has completed tells the sync service to
        // stop.
        boolean isNetworkErrorCase = database != null && database.restartRequested;
        boolean isSyncCompleted = database != null && database.completed;

        if (isNetworkErrorCase || isSyncCompleted)
        {
            Intent stopService = new Intent(this, SyncService.class);
            stopService.setAction("ACTION_STOP_SYNC_SERVICE");
            startService(stopService);
        }

        // Once the shared downloader reports that it has finished, the export service is sent its
        // stop action.
        if (backupService.finished)
        {
            Intent intent = new Intent(this, DriveExportService.class);
            intent.setAction("ACTION_STOP_EXPORT_SERVICE");
            startService(intent);
        }
    }
}
