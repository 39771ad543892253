package app.category;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

/**
 * Task completion callbacks; kind selects the role. Kind 7: the review info was requested
 * (DialogOkListener 5), and on success the review flow is launched on the activity.
 */
public final class CategorySelectListener implements OnCompleteListener {

    public final int kind;
    public final Object target;
    public final Object subject;

    public CategorySelectListener(Object target, Object subject, int kind) {
        this.kind = kind;
        this.target = target;
        this.subject = subject;
    }

    @Override
    public final void onComplete(Task task) {
        switch (kind) {
            case 7:
                // A failed request is ignored and the app goes on without the review.
                if (task.isSuccessful()) {
                    ((ReviewManager) target).launchReviewFlow((Activity) subject, (ReviewInfo) task.getResult());
                }
                return;
            default:
                return;
        }
    }
}
