/*
 * Binds the developer screen's two alternative layouts, its button, its input field and its pro
 * switch to fields. inflate creates the tree from the layout id with no parent, and bind finds
 * each child by id in the constructor's parameter order. The activity reaches the top view through
 * getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Views of activity_developer (2131558437), under the names DeveloperActivity uses.
 */
public final class ActivityDeveloperBinding {

    @NonNull
    private final CoordinatorLayout rootView;
    @NonNull
    public final LinearLayout developerLayout;
    @NonNull
    public final Button button;
    @NonNull
    public final LinearLayout nonDeveloperLayout;
    @NonNull
    public final EditText inputText;
    @NonNull
    public final SwitchCompat proSwitch;

    public ActivityDeveloperBinding(@NonNull CoordinatorLayout rootView, @NonNull LinearLayout developerLayout, @NonNull Button button, @NonNull LinearLayout nonDeveloperLayout, @NonNull EditText inputText, @NonNull SwitchCompat proSwitch) {
        this.rootView = rootView;
        this.developerLayout = developerLayout;
        this.button = button;
        this.nonDeveloperLayout = nonDeveloperLayout;
        this.inputText = inputText;
        this.proSwitch = proSwitch;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDeveloperBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(2131558437, null, false));
    }

    @NonNull
    public static ActivityDeveloperBinding bind(@NonNull View root) {
        // Both LinearLayout slots are filled purely by position. Swapping the first and third ids
        // here would exchange developerLayout and nonDeveloperLayout with no compile-time or
        // runtime error.
        return new ActivityDeveloperBinding((CoordinatorLayout) root,
                RequiredViews.find(root, 2131362044),
                RequiredViews.find(root, 2131362362),
                RequiredViews.find(root, 2131362392),
                RequiredViews.find(root, 2131362393),
                RequiredViews.find(root, 2131362412));
    }
}
