/*
 * Activity that shows this process's log and can clear the log buffer. onCreate inflates the
 * layout, checks that three buttons and one text view are present, stores the root and the buttons
 * in the binding, and then sets up the screen. Two of the buttons call showLog, which runs logcat
 * and writes its output into the text view. The third button calls clearLog.
 */
package work.opale.mydocs;

import app.binding.ActivityLogBinding;

import androidx.viewbinding.ViewBindings;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import app.listeners.BaseActivity;

public class LogActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Set in onCreate only after every required view has been found, so it stays null if the
     * layout check throws.
     */
    public ActivityLogBinding binding;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        View inflate = getLayoutInflater().inflate(R.layout.activity_log, null, false);
        // i5 always holds the ID being checked, so the exception at the end names the first view
        // that was missing.
        int i5 = 2131361992;
        Button button = (Button) ViewBindings.findChildViewById(inflate, 2131361992);
        if (button != null) {
            i5 = 2131362259;
            // The text view is only checked for presence and is not kept in the binding. showLog
            // looks it up again by the same ID.
            if (((TextView) ViewBindings.findChildViewById(inflate, 2131362259)) != null) {
                i5 = 2131362453;
                Button button2 = (Button) ViewBindings.findChildViewById(inflate, 2131362453);
                if (button2 != null) {
                    i5 = 2131362548;
                    Button button3 = (Button) ViewBindings.findChildViewById(inflate, 2131362548);
                    if (button3 != null) {
                        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) inflate;
                        this.binding = new ActivityLogBinding(coordinatorLayout, button, button2, button3);
                        setContentView(coordinatorLayout);
                        setupToolbar();
                        setTitle("Log");
                        ((Button) this.binding.second).setOnClickListener(v -> showLog());
                        ((Button) this.binding.first).setOnClickListener(v -> showLog());
                        ((Button) this.binding.third).setOnClickListener(v -> clearLog());
                        // Returning here skips the throw. It is reached only when all four views
                        // were found.
                        return;
                    }
                }
            }
        }
        // For example, if the buttons exist but the text view does not, i5 is still 2131362259,
        // and the message ends with that view's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i5)));
    }

    /** Shows this process's log (the entries the app writes with android.util.Log). */
    public final void showLog() {
        StringBuilder text = new StringBuilder();
        try {
            // The -d flag makes logcat dump the current buffer and exit, so the read loop below
            // ends. The --pid filter keeps only entries from this app's process.
            Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "--pid=" + android.os.Process.myPid()});
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    text.append(line).append('\n');
                }
            }
        } catch (IOException e) {
            // Any lines read before the error stay in the text, and the exception message is
            // appended after them.
            text.append(e.getMessage());
        }
        ((TextView) findViewById(2131362259)).setText(text);
    }

    /** Empties the log buffer. */
    public static void clearLog() {
        try {
            // The -c flag tells logcat to clear the buffer. Any IOException from starting the
            // process is swallowed.
            Runtime.getRuntime().exec(new String[]{"logcat", "-c"});
        } catch (IOException e) {
            // nothing to clear where logcat is not available
        }
    }
}
