/*
 * Runs a Drive export as a foreground service and reflects its state in notification 4. onCreate
 * attaches the service as a listener to the process-wide DriveDownloader and prepares the
 * notification builder. onStartCommand either handles a stop action or, when a Drive service is
 * available, shows the notification and starts the export on a new thread if one is not already
 * active. The downloader then calls back into onProgress and onCountChanged, which rebuild and
 * re-post the same notification. onDestroy detaches the listener.
 */
package work.opale.mydocs.sync;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.foreground.ApiCompat;

import app.backup.export.CallbackRunnable;
import app.backup.export.DownloadListener;
import app.backup.export.DriveDownloader;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;

import work.opale.mydocs.BackupActivity;
import work.opale.mydocs.R;

import app.dispatch.BackgroundTask;

public class DriveExportService extends Service implements DownloadListener {

    public DriveDownloader syncManager;
    public NotificationManagerCompat notificationManager;
    public NotificationCompat.Builder notificationBuilder;

    @Override
    public void onCreate() {
        // The downloader is shared across the process, so it is created here only if nothing has
        // created it yet.
        if (DriveDownloader.instance == null) {
            DriveDownloader.instance = new DriveDownloader(this);
        }
        ArrayList listeners = (syncManager = DriveDownloader.instance).listeners;
        // The contains check keeps this service in the listener list at most once, so it receives
        // each callback a single time.
        if (!listeners.contains(this)) {
            listeners.add(this);
        }

        // Intent pour ouvrir l'activité quand on clique sur la notification
        Intent intent = new Intent(this, BackupActivity.class);
        // On API 31 and up, a PendingIntent must state its mutability, so FLAG_MUTABLE is added
        // there. Older versions get only FLAG_UPDATE_CURRENT.
        int flags = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 4, intent, flags);

        notificationManager = NotificationManagerCompat.from(this);
        notificationBuilder = new NotificationCompat.Builder(this, "MyDocs-Channel");
        notificationBuilder.setContentTitle(getString(R.string.sync_export_service_start));
        notificationBuilder.setContentText(getString(R.string.waiting_text));
        notificationBuilder.setSmallIcon(R.drawable.sync_drive_circle);
        // Priority 1 is NotificationCompat.PRIORITY_HIGH.
        notificationBuilder.setPriority(1);
        notificationBuilder.setSilent(true);
        notificationBuilder.setContentIntent(pendingIntent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An intent carrying this action removes the notification and stops the service without
        // touching the export. onCountChanged puts the same action string on the notification's
        // content intent.
        if (intent != null && "ACTION_STOP_EXPORT_SERVICE".equals(intent.getAction())) {
            stopForeground(true);
            stopSelf();
            return START_STICKY;
        }

        notificationBuilder.setSilent(true);
        // With no Drive service the export cannot run, so the service stops itself without
        // entering the foreground.
        if (syncManager.driveService != null) {
            // Passing true makes the bar indeterminate until onProgress sets real counts, so the
            // total given here is not drawn yet.
            notificationBuilder.setProgress(syncManager.totalFiles, 0, true);

            Notification notification = notificationBuilder.build();
            // Notification id 4 is used by startForeground, notify and the PendingIntent request
            // code in this service, so every update replaces one notification. From API 34, the
            // foreground start goes through ApiCompat.
            if (Build.VERSION.SDK_INT >= 34) {
                ApiCompat.startDriveForeground(this, notification);
            } else {
                startForeground(4, notification);
            }
            notificationManager.notify(4, notification);
            // démarre l'export s'il n'est pas déjà en cours
            if (!syncManager.isActive) {
                // isActive is set before the listeners are told and the thread starts, so a second
                // start command during a run takes the else branch and only logs.
                syncManager.isActive = true;
                for (DownloadListener listener : (ArrayList<DownloadListener>) syncManager.listeners) {
                    if (listener != null) {
                        // Callbacks are posted to the downloader's main handler, not called on
                        // this thread. Because of the registration in onCreate, this service is
                        // among the listeners.
                        syncManager.mainHandler.post(new CallbackRunnable(listener, 1));
                    }
                }
                new Thread(new BackgroundTask(syncManager, 19)).start();
            } else {
                Log.e("DriveFilesExporter", "Drive Export already running !");
            }
        } else {
            Log.e("DriveExportService", "onStartCommand: Drive == null");
            stopSelf();
        }

        return START_STICKY;
    }

    /**
     * Handles the end states. count 1, 2 and 3 pick the text. Any other value keeps the text set
     * on the first line. The progress bar is removed and ongoing is cleared so the user can swipe
     * the notification away.
     */
    @Override
    public void onCountChanged(int count) {
        notificationBuilder.setContentText(getString(R.string.notification_building));

        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setOngoing(false);
        notificationBuilder.setSilent(true);
        if (count == 1) {
            notificationBuilder.setContentText(getString(R.string.no_file_to_export));
            // Important: permet de swiper la notification
            notificationBuilder.setSilent(false);
        } else if (count == 2) {

            notificationBuilder.setContentText(getString(R.string.notification_building));
        } else if (count == 3) {
            notificationBuilder.setContentText(getString(R.string.export_aborted_title));
        }
        // Intent pour ouvrir l'activité quand on clique sur la notification
        Intent intent = new Intent(this, BackupActivity.class);
        intent.setAction("ACTION_STOP_EXPORT_SERVICE");
        int flags = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 4, intent, flags);
        notificationBuilder.setContentIntent(pendingIntent);

        // petite pause avant la mise à jour de la notification
        try { Thread.sleep(400); } catch (InterruptedException ignored) {}

        Notification notification = notificationBuilder.build();
        if (Build.VERSION.SDK_INT >= 34) {
            ApiCompat.startDriveForeground(this, notification);
        } else {
            startForeground(4, notification);
        }
        notificationManager.notify(4, notification);
        // false takes the service out of the foreground but leaves the final notification shown.
        // The service itself keeps running.
        stopForeground(false);
    }

    @Override
    public void onAbort() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onStart() {

    }

    /**
     * The arguments are ignored, and both text and bar are read from the downloader. With
     * totalFiles 20 and completedFiles 5, for example, the bar shows 5 of 20.
     */
    @Override
    public void onProgress(float progress, int current, int total) {
        // Mettre à jour la notification

        notificationBuilder.setContentText(getString(R.string.sync_export_service_text, syncManager.getProgress()));
        notificationBuilder.setProgress(syncManager.totalFiles, syncManager.completedFiles, false);

        Notification notification = notificationBuilder.build();
        if (Build.VERSION.SDK_INT >= 34) {
            ApiCompat.startDriveForeground(this, notification);
        } else {
            startForeground(4, notification);
        }
        notificationManager.notify(4, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null; // pas utilisé
    }

    @Override
    public void onDestroy() {
        if (syncManager != null) {
            // Removing the listener stops the shared downloader, which outlives the service, from
            // calling back into a destroyed service.
            syncManager.listeners.remove(this);
        }
    }
}
