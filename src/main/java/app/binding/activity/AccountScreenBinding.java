package app.binding.activity;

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
 * Immutable holder for the account screen's views. Every field is final and set once in the
 * constructor, so a binding never points at a different view after it is built. Nothing here
 * inflates or looks up views; the caller passes each one in.
 */
public final class AccountScreenBinding {
    public final CoordinatorLayout root;
    public final SwitchCompat autoSyncSwitch;
    public final TextView backgroundInfoText;
    public final MaterialButton saveButton;
    public final MaterialButton cancelButton;
    public final MaterialButton deleteButton;
    public final MaterialButton signOutButton;
    public final TextView linkedAccountText;
    public final ProgressBar profileProgressBar;
    public final LinearLayoutCompat profileSection;
    public final TextView displayNameText;
    public final TextView bonusBalanceText;
    public final TextView profileErrorText;
    public final Button signInButton;
    public final Button signUpButton;
    public final Button retryButton;
    public final TextView searchStatusText;
    public final ScrollView authScrollView;
    public final ProgressBar authProgressBar;
    public final LinearLayoutCompat authActions;
    public final TextView activeAccountText;
    public final TextView lastSyncText;
    public final SwitchCompat cloudSyncSwitch;
    public final ScrollView authToolbar;
    public final LinearLayoutCompat searchToolbar;
    public final TextView searchToggleText;
    public final ImageView searchButton;
    /**
     * The field types, not the names, say what each view is. reportsButton is a Google Sign-In
     * button, homeTitleText a Spinner, loadingOverlay a TabLayout, authToolbar a ScrollView and
     * closeButton a TextView. Callers only get the methods of those types.
     */
    public final com.google.android.gms.common.SignInButton reportsButton;
    public final Button settingsButton;
    public final Button sortButton;
    public final Button profileButton;
    public final TextView paintStatusText;
    public final Spinner homeTitleText;
    public final ProgressBar progressBar;
    public final LinearLayoutCompat statusRow;
    public final TextView closeButton;
    public final TextView loadingLabel;
    public final TabLayout loadingOverlay;

    /**
     * Arguments are positional and many share a type: a dozen TextViews, six Buttons and four
     * MaterialButtons. Swapping two of the same type still compiles and silently wires the wrong
     * view, so keep every call site in this exact order.
     */
    public AccountScreenBinding(
            CoordinatorLayout root,
            SwitchCompat autoSyncSwitch,
            TextView backgroundInfoText,
            MaterialButton saveButton,
            MaterialButton cancelButton,
            MaterialButton deleteButton,
            MaterialButton signOutButton,
            TextView linkedAccountText,
            ProgressBar profileProgressBar,
            LinearLayoutCompat profileSection,
            TextView displayNameText,
            TextView bonusBalanceText,
            TextView profileErrorText,
            Button signInButton,
            Button signUpButton,
            Button retryButton,
            TextView searchStatusText,
            ScrollView authScrollView,
            ProgressBar authProgressBar,
            LinearLayoutCompat authActions,
            TextView activeAccountText,
            TextView lastSyncText,
            SwitchCompat cloudSyncSwitch,
            ScrollView authToolbar,
            LinearLayoutCompat searchToolbar,
            TextView searchToggleText,
            ImageView searchButton,
            com.google.android.gms.common.SignInButton reportsButton,
            Button settingsButton,
            Button sortButton,
            Button profileButton,
            TextView paintStatusText,
            Spinner homeTitleText,
            ProgressBar progressBar,
            LinearLayoutCompat statusRow,
            TextView closeButton,
            TextView loadingLabel,
            TabLayout loadingOverlay
    ) {
        // No argument is checked for null. A null view is stored as given and fails only when a
        // caller touches that field.
        this.root = root;
        this.autoSyncSwitch = autoSyncSwitch;
        this.backgroundInfoText = backgroundInfoText;
        this.saveButton = saveButton;
        this.cancelButton = cancelButton;
        this.deleteButton = deleteButton;
        this.signOutButton = signOutButton;
        this.linkedAccountText = linkedAccountText;
        this.profileProgressBar = profileProgressBar;
        this.profileSection = profileSection;
        this.displayNameText = displayNameText;
        this.bonusBalanceText = bonusBalanceText;
        this.profileErrorText = profileErrorText;
        this.signInButton = signInButton;
        this.signUpButton = signUpButton;
        this.retryButton = retryButton;
        this.searchStatusText = searchStatusText;
        this.authScrollView = authScrollView;
        this.authProgressBar = authProgressBar;
        this.authActions = authActions;
        this.activeAccountText = activeAccountText;
        this.lastSyncText = lastSyncText;
        this.cloudSyncSwitch = cloudSyncSwitch;
        this.authToolbar = authToolbar;
        this.searchToolbar = searchToolbar;
        this.searchToggleText = searchToggleText;
        this.searchButton = searchButton;
        this.reportsButton = reportsButton;
        this.settingsButton = settingsButton;
        this.sortButton = sortButton;
        this.profileButton = profileButton;
        this.paintStatusText = paintStatusText;
        this.homeTitleText = homeTitleText;
        this.progressBar = progressBar;
        this.statusRow = statusRow;
        this.closeButton = closeButton;
        this.loadingLabel = loadingLabel;
        this.loadingOverlay = loadingOverlay;
    }

}
