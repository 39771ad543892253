package app.binding;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/**
 * The required-view check of the binding classes: a view the layout lacks fails with its
 * resource name.
 */
public final class RequiredViews {

    private RequiredViews() {
    }

    public static <T extends View> T find(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(id)));
        }
        return view;
    }
}
