/*
 * Runnable with two jobs chosen by kind. Kind 0 puts a SystemForegroundService in the foreground
 * with a notification. Kind 1 advances a fling of a ZoomableImageView one frame at a time using an
 * OverScroller. target and payload hold either the service and notification or the image view and
 * scroller. firstValue and secondValue hold either the id and service type or the last scroll
 * position.
 */
package app.foreground;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;

import androidx.work.impl.foreground.SystemForegroundService;

import app.view.ZoomableImageView;

public final class ServiceOrScrollTask implements Runnable {
    public final int kind;
    public final Object target;
    /**
     * For kind 1 the constructor leaves this at 0, the scroll position the first frame is measured
     * from.
     */
    public int firstValue;
    public final Object payload;
    public int secondValue;

    public ServiceOrScrollTask(SystemForegroundService service, int notificationId, Notification notification, int serviceType) {
        this.kind = 0;
        this.target = service;
        this.firstValue = notificationId;
        this.payload = notification;
        this.secondValue = serviceType;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        Object payload = this.payload;
        switch (kind) {
            case 0:
                // The startForeground overload that takes a service type exists only from API 29,
                // so older devices use the two-argument form.
                int sdkInt = Build.VERSION.SDK_INT;
                Service service = (SystemForegroundService) target;
                if (sdkInt >= 29) {
                    service.startForeground(this.firstValue, (Notification) payload, this.secondValue);
                    return;
                } else {
                    service.startForeground(this.firstValue, (Notification) payload);
                    return;
                }
            default:
                OverScroller overScroller = (OverScroller) payload;
                // computeScrollOffset advances the scroller; once the fling has ended, the task
                // stops reposting itself.
                if (overScroller.isFinished() || !overScroller.computeScrollOffset()) {
                    return;
                }
                int currX = overScroller.getCurrX();
                int currY = overScroller.getCurrY();
                ZoomableImageView zoomableImageView = (ZoomableImageView) target;
                // Shifts the image by the change since the last frame; if the last x was 0 and
                // currX is 30, the matrix moves by -30.
                zoomableImageView.drawMatrix.postTranslate(this.firstValue - currX, this.secondValue - currY);
                zoomableImageView.applyDrawMatrix();
                this.firstValue = currX;
                this.secondValue = currY;
                // Reposts itself for the next animation frame, so the fling keeps running until
                // the scroller finishes.
                zoomableImageView.targetView.postOnAnimation(this);
                return;
        }
    }

    /**
     * The scroller is created idle; since both positions start at 0, a fling started from 0,0
     * avoids a jump on the first frame.
     */
    public ServiceOrScrollTask(ZoomableImageView zoomableImageView, Context context) {
        this.kind = 1;
        this.target = zoomableImageView;
        this.payload = new OverScroller(context);
    }
}
