/*
 * Wraps the crop screen's views, meaning the crop view, its button bar and the buttons around it,
 * found once by id and kept as final fields. inflate produces the tree from the layout id. bind
 * casts its top view to ConstraintLayout and resolves the seven children. The activity then works
 * through these fields and through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import work.opale.mydocs.util.crop.CropImageView;

/**
 * Views of activity_crop (0x7f0d0023), under CropActivity's names: saveButton applies the crop,
 * backButton toggles the crop frame, flipButton restores the original, resetButton is "done".
 */
public final class ActivityCropBinding {

    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final Button saveButton;
    @NonNull
    public final ImageButton backButton;
    @NonNull
    public final LinearLayout buttonBar;
    @NonNull
    public final CropImageView cropView;
    @NonNull
    public final Button flipButton;
    @NonNull
    public final ImageButton rotateButton;
    @NonNull
    public final Button resetButton;

    public ActivityCropBinding(@NonNull ConstraintLayout rootView, @NonNull Button saveButton,
            @NonNull ImageButton backButton, @NonNull LinearLayout buttonBar,
            @NonNull CropImageView cropView, @NonNull Button flipButton,
            @NonNull ImageButton rotateButton, @NonNull Button resetButton) {
        this.rootView = rootView;
        this.saveButton = saveButton;
        this.backButton = backButton;
        this.buttonBar = buttonBar;
        this.cropView = cropView;
        this.flipButton = flipButton;
        this.rotateButton = rotateButton;
        this.resetButton = resetButton;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCropBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(2131558435, null, false));
    }

    @NonNull
    public static ActivityCropBinding bind(@NonNull View root) {
        // The view type each find returns is inferred from the constructor slot, not from the id,
        // so a misplaced id still compiles. Swapping ids among the three Button slots or the two
        // ImageButton slots binds the wrong view with no error, while putting a Button id in an
        // ImageButton slot fails only when the cast runs.
        return new ActivityCropBinding((ConstraintLayout) root,
                RequiredViews.find(root, 2131361892),
                RequiredViews.find(root, 2131362016),
                RequiredViews.find(root, 2131362017),
                RequiredViews.find(root, 2131362018),
                RequiredViews.find(root, 2131362427),
                RequiredViews.find(root, 2131362434),
                RequiredViews.find(root, 2131362442));
    }
}
