/*
 * Exposes the demo screen's buttons, texts, progress indicator and content layout as public
 * fields, built in one pass by bind after inflate creates the tree from the layout id. startButton
 * and progressText are not looked up on their own. The constructor points them at the same objects
 * as secondaryButton and detailText, so both names in each pair always refer to one view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Views of activity_demo (0x7f0d0024), under DemoActivity's names. startButton is the download
 * button (secondaryButton) and progressText the percentage text (detailText), as the listeners
 * name them.
 */
public final class ActivityDemoBinding {

    /**
     * Unlike the other bindings here, the root is a public field as well as being returned by
     * getRoot.
     */
    @NonNull
    public final CoordinatorLayout root;
    @NonNull
    public final Button button;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final Button secondaryButton;
    @NonNull
    public final CircularProgressIndicator progressIndicator;
    @NonNull
    public final TextView detailText;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final Button startButton;
    @NonNull
    public final TextView progressText;

    public ActivityDemoBinding(@NonNull CoordinatorLayout root, @NonNull Button button,
            @NonNull TextView statusText, @NonNull TextView messageText,
            @NonNull Button secondaryButton, @NonNull CircularProgressIndicator progressIndicator,
            @NonNull TextView detailText, @NonNull ConstraintLayout contentLayout,
            @NonNull TextView hintText) {
        this.root = root;
        this.button = button;
        this.statusText = statusText;
        this.messageText = messageText;
        this.secondaryButton = secondaryButton;
        this.progressIndicator = progressIndicator;
        this.detailText = detailText;
        this.contentLayout = contentLayout;
        this.hintText = hintText;
        // The aliases are assigned from the parameters rather than found again. A click listener
        // set through startButton therefore replaces one set through secondaryButton, and text set
        // through progressText appears in detailText.
        this.startButton = secondaryButton;
        this.progressText = detailText;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityDemoBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(2131558436, null, false));
    }

    @NonNull
    public static ActivityDemoBinding bind(@NonNull View root) {
        // Nine ids fill the nine constructor parameters in order; the two alias fields take no id
        // of their own.
        return new ActivityDemoBinding((CoordinatorLayout) root,
                RequiredViews.find(root, 2131361941),
                RequiredViews.find(root, 2131362020),
                RequiredViews.find(root, 2131362036),
                RequiredViews.find(root, 2131362068),
                RequiredViews.find(root, 2131362069),
                RequiredViews.find(root, 2131362070),
                RequiredViews.find(root, 2131362236),
                RequiredViews.find(root, 2131362428));
    }
}
