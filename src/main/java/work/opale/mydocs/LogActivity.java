package work.opale.mydocs;

import views.ActivityViews;

import support.ViewFinder;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.datepicker.a_2;

import app.BaseActivity;
import app.LogButtonClickListener;

public class LogActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    public ActivityViews binding;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        View inflate = getLayoutInflater().inflate(2131558443, null, false);
        // Tracks the ID of the view being looked up, so the exception below names the first
        // missing one.
        int i5 = 2131361992;
        Button button = (Button) ViewFinder.findChildViewById(2131361992, inflate);
        if (button != null) {
            i5 = 2131362259;
            // This TextView is only checked for presence and is not kept in the binding.
            if (((TextView) ViewFinder.findChildViewById(2131362259, inflate)) != null) {
                i5 = 2131362453;
                Button button2 = (Button) ViewFinder.findChildViewById(2131362453, inflate);
                if (button2 != null) {
                    i5 = 2131362548;
                    Button button3 = (Button) ViewFinder.findChildViewById(2131362548, inflate);
                    if (button3 != null) {
                        // The layout root must be a CoordinatorLayout, or this cast throws
                        // ClassCastException.
                        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) inflate;
                        ActivityViews activityViews = new ActivityViews();
                        activityViews.first = button;
                        activityViews.second = button2;
                        activityViews.third = button3;
                        this.binding = activityViews;
                        setContentView(coordinatorLayout);
                        setupActionBar();
                        setTitle("Log");
                        ((Button) this.binding.second).setOnClickListener(new a_2(this, 4));
                        ((Button) this.binding.first).setOnClickListener(new a_2(this, 4));
                        ((Button) this.binding.third).setOnClickListener(new LogButtonClickListener());
                        return;
                    }
                }
            }
        }
        // Reached only when a required child view is absent; the message gives that view's
        // resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i5)));
    }
}
