package app.binding.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.common.SignInButton;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

/**
 * Immutable holder for the account screen's views (activity_backup), under BackupActivity's
 * names. Every field is final and set once in the constructor, so a binding never points at a
 * different view after it is built. Nothing here inflates or looks up views; the caller passes
 * each one in. The listeners reach some views under other names (the aliases at the end).
 */
public final class AccountScreenBinding {
    public final CoordinatorLayout root;
    public final SwitchCompat syncSwitch;
    public final TextView titleText;
    public final MaterialButton saveButton;
    public final MaterialButton cancelButton;
    public final MaterialButton deleteButton;
    public final MaterialButton signOutButton;
    public final TextView emailText;
    public final ProgressBar progressBar;
    public final LinearLayoutCompat profileContainer;
    public final TextView nameText;
    public final TextView bioText;
    public final TextView statusText;
    public final Button backButton;
    public final Button nextButton;
    public final Button retryButton;
    public final TextView errorText;
    public final ScrollView contentScroll;
    public final ProgressBar uploadBar;
    public final LinearLayoutCompat actionContainer;
    public final TextView subtitleText;
    public final TextView footerText;
    public final SwitchCompat darkModeSwitch;
    public final ScrollView formScroll;
    public final LinearLayoutCompat buttonRow;
    public final TextView hintText;
    public final ImageView avatarImage;
    /**
     * The field types, not the names, say what each view is. googleSignInButton is a Google Sign-In
     * button, sortSpinner a Spinner, infoTabs a TabLayout, formScroll a ScrollView and
     * dateText a TextView. Callers only get the methods of those types.
     */
    public final com.google.android.gms.common.SignInButton googleSignInButton;
    public final Button addButton;
    public final Button editButton;
    public final Button shareButton;
    public final TextView countText;
    public final Spinner sortSpinner;
    public final ProgressBar refreshBar;
    public final LinearLayoutCompat filterContainer;
    public final TextView dateText;
    public final TextView timeText;
    public final TabLayout infoTabs;
    /** Listener names: Drive-export status label and the progress layout it replaces. */
    public final TextView labelCloudStatus;
    public final View imageCloudStatus;
    /** Drive-export progress text and bar (InputDialogClickListener: progressIndicator). */
    public final TextView backupPercentage;
    public final ProgressBar backupProgress;
    public final ProgressBar progressIndicator;
    public final View progressLayout;
    /** The Drive-export start button. */
    public final Button startButton;
    /** The local backup button, disabled while an export runs. */
    public final Button restoreButton;
    /** The sync progress row and its bar. */
    public final View syncIndicator;
    public final ProgressBar indeterminateBar;

    /**
     * Arguments are positional and many share a type: a dozen TextViews, six Buttons and four
     * MaterialButtons. Swapping two of the same type still compiles and silently wires the wrong
     * view, so keep every call site in this exact order.
     */
    public AccountScreenBinding(
            CoordinatorLayout root,
            SwitchCompat syncSwitch,
            TextView titleText,
            MaterialButton saveButton,
            MaterialButton cancelButton,
            MaterialButton deleteButton,
            MaterialButton signOutButton,
            TextView emailText,
            ProgressBar progressBar,
            LinearLayoutCompat profileContainer,
            TextView nameText,
            TextView bioText,
            TextView statusText,
            Button backButton,
            Button nextButton,
            Button retryButton,
            TextView errorText,
            ScrollView contentScroll,
            ProgressBar uploadBar,
            LinearLayoutCompat actionContainer,
            TextView subtitleText,
            TextView footerText,
            SwitchCompat darkModeSwitch,
            ScrollView formScroll,
            LinearLayoutCompat buttonRow,
            TextView hintText,
            ImageView avatarImage,
            com.google.android.gms.common.SignInButton googleSignInButton,
            Button addButton,
            Button editButton,
            Button shareButton,
            TextView countText,
            Spinner sortSpinner,
            ProgressBar refreshBar,
            LinearLayoutCompat filterContainer,
            TextView dateText,
            TextView timeText,
            TabLayout infoTabs
    ) {
        // No argument is checked for null. A null view is stored as given and fails only when a
        // caller touches that field.
        this.root = root;
        this.syncSwitch = syncSwitch;
        this.titleText = titleText;
        this.saveButton = saveButton;
        this.cancelButton = cancelButton;
        this.deleteButton = deleteButton;
        this.signOutButton = signOutButton;
        this.emailText = emailText;
        this.progressBar = progressBar;
        this.profileContainer = profileContainer;
        this.nameText = nameText;
        this.bioText = bioText;
        this.statusText = statusText;
        this.backButton = backButton;
        this.nextButton = nextButton;
        this.retryButton = retryButton;
        this.errorText = errorText;
        this.contentScroll = contentScroll;
        this.uploadBar = uploadBar;
        this.actionContainer = actionContainer;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
        this.darkModeSwitch = darkModeSwitch;
        this.formScroll = formScroll;
        this.buttonRow = buttonRow;
        this.hintText = hintText;
        this.avatarImage = avatarImage;
        this.googleSignInButton = googleSignInButton;
        this.addButton = addButton;
        this.editButton = editButton;
        this.shareButton = shareButton;
        this.countText = countText;
        this.sortSpinner = sortSpinner;
        this.refreshBar = refreshBar;
        this.filterContainer = filterContainer;
        this.dateText = dateText;
        this.timeText = timeText;
        this.infoTabs = infoTabs;
        this.labelCloudStatus = emailText;
        this.imageCloudStatus = profileContainer;
        this.backupPercentage = nameText;
        this.backupProgress = progressBar;
        this.progressIndicator = progressBar;
        this.progressLayout = profileContainer;
        this.startButton = deleteButton;
        this.restoreButton = backButton;
        this.syncIndicator = filterContainer;
        this.indeterminateBar = refreshBar;
    }

}
