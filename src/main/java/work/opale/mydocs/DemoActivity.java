/*
 * Sets up the demo screen. onCreate binds the views and creates a DemoDownloader that reports back
 * through this activity as its DownloadListener. It puts the screen into its starting state: the
 * main button, hint, detail text and progress indicator are removed from view, and the status text
 * is invisible. Both buttons get DemoClickListener instances, a warning dialog builder with
 * continue and cancel actions is prepared for later use, and a back-press callback is registered.
 */
package work.opale.mydocs;

import app.binding.ActivityDemoBinding;

import app.listeners.BaseActivity;
import app.listeners.DemoClickListener;
import app.listeners.DialogClickListener;
import app.listeners.DialogOkListener;

import app.util.DbUtil;

import app.ui.BackPressCallback;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.files.DemoDownloader;
import app.files.DownloadListener;

import com.google.android.material.progressindicator.CircularProgressIndicator;

public class DemoActivity extends BaseActivity implements DownloadListener {
    
    /**
     * Created in onCreate with this activity set as its listener.
     */
    public DemoDownloader downloader;
    public ActivityDemoBinding binding;
    /**
     * Configured once in onCreate and kept, so the warning dialog can be created from it later.
     */
    public AlertDialog.Builder dialogBuilder;
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(2131558436, null, false);
        // Bind the layout's views; a missing one aborts with its resource name
        int missingId = 2131361941;
        Button button = (Button) DbUtil.findChildViewById(2131361941, view);
        if (button != null) {
            missingId = 2131362020;
            TextView statusText = (TextView) DbUtil.findChildViewById(2131362020, view);
            if (statusText != null) {
                missingId = 2131362036;
                TextView messageText = (TextView) DbUtil.findChildViewById(2131362036, view);
                if (messageText != null) {
                    missingId = 2131362068;
                    Button secondaryButton = (Button) DbUtil.findChildViewById(2131362068, view);
                    if (secondaryButton != null) {
                        missingId = 2131362069;
                        CircularProgressIndicator progressIndicator = (CircularProgressIndicator) DbUtil.findChildViewById(2131362069, view);
                        if (progressIndicator != null) {
                            missingId = 2131362070;
                            TextView detailText = (TextView) DbUtil.findChildViewById(2131362070, view);
                            if (detailText != null) {
                                missingId = 2131362236;
                                ConstraintLayout contentLayout = (ConstraintLayout) DbUtil.findChildViewById(2131362236, view);
                                if (contentLayout != null) {
                                    missingId = 2131362428;
                                    TextView hintText = (TextView) DbUtil.findChildViewById(2131362428, view);
                                    if (hintText != null) {
                                        // Root cast, reached only after all eight child lookups
                                        // succeeded.
                                        CoordinatorLayout root = (CoordinatorLayout) view;
                                        binding = new ActivityDemoBinding(root, button, statusText, messageText,
                                                secondaryButton, progressIndicator, detailText, contentLayout, hintText);
                                        setContentView(root);
                                        setupToolbar();
                                        setTitle(R.string.menu_demo);
                                        downloader = new DemoDownloader(this);
                                        // Set before any click listener is attached below, so
                                        // download events always have a receiver.
                                        downloader.listener = this;
                                        // GONE removes these views from the layout, while the
                                        // status text is only INVISIBLE and keeps its space.
                                        binding.button.setVisibility(View.GONE);
                                        ((TextView) binding.hintText).setVisibility(View.GONE);
                                        ((TextView) binding.detailText).setVisibility(View.GONE);
                                        ((CircularProgressIndicator) binding.progressIndicator).setVisibility(View.GONE);
                                        ((TextView) binding.statusText).setVisibility(View.INVISIBLE);
                                        ((Button) binding.secondaryButton).setOnClickListener(new DemoClickListener(this, 0));
                                        // The main button gets its listener even though it starts
                                        // hidden, so it responds once it is made visible.
                                        binding.button.setOnClickListener(new DemoClickListener(this, 1));
                                        dialogBuilder = new AlertDialog.Builder(this);
                                        // The builder is configured but not shown here; the
                                        // positive button uses DialogOkListener and the negative
                                        // one DialogClickListener.
                                        dialogBuilder.setTitle(R.string.demo_warning);
                                        dialogBuilder.setPositiveButton(R.string.generic_continue, new DialogOkListener(this, 4));
                                        dialogBuilder.setNegativeButton(R.string.generic_cancel, new DialogClickListener(9));
                                        // Registered with the activity as lifecycle owner, so the
                                        // callback is removed together with it.
                                        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, true, 4));
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
    
    public static final int DEFAULT_VALUE = 0;
}
