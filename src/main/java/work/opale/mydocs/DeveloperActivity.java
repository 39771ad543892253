/*
 * Shows either a developer settings panel or a non-developer entry panel; onCreate picks one by
 * calling BackupUtils.getIsDeveloper for each panel and giving them opposite visibility. The entry
 * panel's button clears its text field. A switch shows the pro-version state read from AppPrefs
 * and reports changes through a BackupSwitchListener.
 */
package work.opale.mydocs;

import app.listeners.BaseActivity;
import app.listeners.BackupSwitchListener;

import app.binding.ActivityDeveloperBinding;

import app.util.DbUtil;

import app.files.AppPrefs;
import app.files.BackupUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;


public class DeveloperActivity extends BaseActivity {
    public ActivityDeveloperBinding binding;
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(2131558437, null, false);
        // Bind the layout's views; a missing one aborts with its resource name
        int missingId = 2131362044;
        // Shown for developers; its visibility is set opposite to nonDeveloperLayout from the same
        // check.
        LinearLayout developerLayout = (LinearLayout) DbUtil.findChildViewById(2131362044, view);
        if (developerLayout != null) {
            missingId = 2131362362;
            Button button = (Button) DbUtil.findChildViewById(2131362362, view);
            if (button != null) {
                missingId = 2131362392;
                LinearLayout nonDeveloperLayout = (LinearLayout) DbUtil.findChildViewById(2131362392, view);
                if (nonDeveloperLayout != null) {
                    missingId = 2131362393;
                    EditText inputText = (EditText) DbUtil.findChildViewById(2131362393, view);
                    if (inputText != null) {
                        missingId = 2131362412;
                        SwitchCompat proSwitch = (SwitchCompat) DbUtil.findChildViewById(2131362412, view);
                        if (proSwitch != null) {
                            CoordinatorLayout root = (CoordinatorLayout) view;
                            binding = new ActivityDeveloperBinding(root, developerLayout, button, nonDeveloperLayout, inputText, proSwitch);
                            setContentView(root);
                            setupToolbar();
                            // The switch is checked before its listener is attached, so setting
                            // the initial state does not trigger the listener.
                            setTitle(R.string.menu_developer);
                            ((LinearLayout) binding.developerLayout).setVisibility(BackupUtils.getIsDeveloper(this) ? View.VISIBLE : View.GONE);
                            ((LinearLayout) binding.nonDeveloperLayout).setVisibility(BackupUtils.getIsDeveloper(this) ? View.GONE : View.VISIBLE);
                            // The code this button compared (merged lambda datepicker.a kind 4) is not in
                            // the tree; no code is made up, so an entry is cleared and the panel stays closed.
                            ((Button) binding.button).setOnClickListener(v -> ((EditText) binding.inputText).setText(""));
                            ((SwitchCompat) binding.proSwitch).setChecked(AppPrefs.isProVersion());
                            ((SwitchCompat) binding.proSwitch).setOnCheckedChangeListener(new BackupSwitchListener(2));
                            return;
                        }
                    }
                }
            }
        }
        // Reached when any lookup fails; missingId names the first view that was not found.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
    
    public static final int DEFAULT_VALUE = 0;
}
