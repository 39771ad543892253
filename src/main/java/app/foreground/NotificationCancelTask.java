/*
 * Runnable that cancels the notification with the stored id through the field p of a
 * SystemForegroundService.
 */
package app.foreground;

import androidx.work.impl.foreground.SystemForegroundService;

public final class NotificationCancelTask implements Runnable {
    public final SystemForegroundService service;
    public final int notificationId;

    public NotificationCancelTask(SystemForegroundService service, int notificationId) {
        this.service = service;
        this.notificationId = notificationId;
    }

    @Override
    public final void run() {
        service.p.cancel(notificationId);
    }
}
