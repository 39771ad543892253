/*
 * Runs a data sync as a foreground service and reflects its state in notification 3. onCreate
 * registers the service with the default SyncManager and prepares the notification builder.
 * onStartCommand handles a stop action or, when the current task's Drive source is available, runs
 * the sync on a new thread. Step and failure callbacks recompute a percentage and re-post the
 * notification. onPhaseChanged posts the final state, runs three refresh helpers and takes the
 * service out of the foreground. onDestroy removes the listener.
 */
package work.opale.mydocs.sync;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.backup.SyncManager;

import app.foreground.ApiCompat;

import app.backup.export.AppData;
import app.backup.export.SyncListener;
import app.backup.export.SyncTask;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import app.files.BackupUtils;
import app.files.FileUtils;

import java.util.List;

import work.opale.mydocs.BackupActivity;
import work.opale.mydocs.R;

import app.sync2.DriveSyncSource;

import app.dispatch.BackgroundTask;

public class SyncService extends Service implements SyncListener {

    public SyncManager syncManager;
    public NotificationManagerCompat notificationManager;
    public NotificationCompat.Builder notificationBuilder;

    @Override
    public void onCreate() {
        // The service registers as a listener before any start command, so callbacks from a sync
        // it starts reach it.
        syncManager = SyncManager.getDefault(this);
        syncManager.addListener(this);

        // Intent pour ouvrir l'activité quand on clique sur la notification
        Intent intent = new Intent(this, BackupActivity.class);
        int flags = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        // Request code 3 matches the notification id used throughout this service.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 3, intent, flags);

        notificationManager = NotificationManagerCompat.from(this);
        notificationBuilder = new NotificationCompat.Builder(this, "MyDocs-Channel");
        notificationBuilder.setContentTitle(getString(R.string.sync_service_wait));
        notificationBuilder.setContentText(getString(R.string.sync_service_text));
        notificationBuilder.setSmallIcon(R.drawable.sync_64px);
        notificationBuilder.setPriority(1);
        notificationBuilder.setSilent(true);
        notificationBuilder.setContentIntent(pendingIntent);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The stop action is the one put on the notification's content intent in onPhaseChanged.
        // It clears the notification and stops the service.
        if (intent != null && "ACTION_STOP_SYNC_SERVICE".equals(intent.getAction())) {
            stopForeground(true);
            stopSelf();
            return START_STICKY;
        }

        notificationBuilder.setSilent(true);
        // The manager's current task is cast to SyncTask, and its engine to DriveSyncSource. A
        // task whose engine is another type would throw here instead of reaching the null check.
        SyncTask task = (SyncTask) syncManager.database;
        if (task != null && ((DriveSyncSource) task.engine).drive != null) {
            // The service passes itself to the background task, so the work runs on a new thread
            // and the start command returns at once.
            new Thread(new BackgroundTask(this, 20)).start();
        } else {
            Log.e("SyncService", "onStartCommand: Drive == null");
            stopSelf();
        }

        return START_STICKY;
    }

    @Override
    public void onPrepared(SyncTask task, AppData appData) {

    }

    @Override
    public void onStepDone(int stepsDone) {

    }

    @Override
    public void onProgress(int progress) {

    }

    /**
     * Only the title changes here. It becomes visible the next time the notification is built, for
     * example in onPhaseChanged or updateNotification.
     */
    @Override
    public void onSyncFinished() {
        notificationBuilder.setContentTitle(getString(R.string.sync_finished));
    }

    @Override
    public void onCancelled() {
        // Like onSyncFinished, this change waits for the next rebuild of the notification.
        notificationBuilder.setContentTitle(getString(R.string.sync_cancelled));
    }

    @Override
    public void onFailed(int progress, Exception e) {
        SyncTask task = (SyncTask) syncManager.database;
        // The percentage is updateCount divided by totalSteps, times 100. For example, 3 of 12
        // gives 25.0. With no task or zero steps it stays 0, which avoids dividing by zero.
        float progressInPercent = 0;
        if (task != null && task.totalSteps != 0) {
            progressInPercent = (float) ((float) task.updateCount / (float) task.totalSteps) * 100f;
        }
        notificationBuilder.setContentText(getString(R.string.sync_export_service_text, progressInPercent));
        int syncCount = syncManager.getSyncCount();
        SyncTask current = (SyncTask) syncManager.database;
        // The bar's maximum comes from getSyncCount while the text uses totalSteps, so the two
        // totals are read from different sources.
        notificationBuilder.setProgress(syncCount, current != null ? current.updateCount : 0, false);
        updateNotification();
    }

    /**
     * message is not used. Phases 1 to 4 choose the text; any other phase keeps the backup text.
     * Progress and ongoing are cleared so the final notification can be swiped away, and phase 1
     * is the only one that is not silent.
     */
    @Override
    public void onPhaseChanged(int message, int phase) {
        notificationBuilder.setContentText(getString(R.string.backuping_notif));

        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setOngoing(false);
        notificationBuilder.setSilent(true);
        if (phase == 1) {
            notificationBuilder.setContentText(getString(R.string.nothing_to_sync));
            // Important: permet de swiper la notification
            notificationBuilder.setSilent(false);
        } else if (phase == 2) {

            notificationBuilder.setContentText(getString(R.string.backuping_notif));
        } else if (phase == 3) {
            notificationBuilder.setContentText(getString(R.string.sync_aborting_label));
        } else if (phase == 4) {
            notificationBuilder.setContentText(getString(R.string.aborted_label));
        }
        // Intent pour ouvrir l'activité quand on clique sur la notification
        Intent intent = new Intent(this, BackupActivity.class);
        intent.setAction("ACTION_STOP_SYNC_SERVICE");
        int flags = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 3, intent, flags);
        notificationBuilder.setContentIntent(pendingIntent);

        // petite pause avant la mise à jour de la notification
        try { Thread.sleep(400); } catch (InterruptedException ignored) {}

        Notification notification = notificationBuilder.build();
        if (Build.VERSION.SDK_INT >= 34) {
            ApiCompat.startSyncForeground(this, notification);
        } else {
            startForeground(3, notification);
        }
        notificationManager.notify(3, notification);
        // The three refresh helpers run after the notification is posted, on every phase change,
        // whatever the phase.
        BackupUtils.onSyncDone(this);
        FileUtils.onSyncDone(this);
        BackupUtils.refresh(this);
        // false keeps the final notification visible; setOngoing(false) above lets it be swiped
        // away.
        stopForeground(false);
    }

    /**
     * Shared by onFailed and onStepFinished. Calling startForeground again with id 3 re-posts the
     * same notification instead of adding a new one, and notify updates it in the shade.
     */
    public void updateNotification() {
        Notification notification = notificationBuilder.build();
        if (Build.VERSION.SDK_INT >= 34) {
            ApiCompat.startSyncForeground(this, notification);
        } else {
            startForeground(3, notification);
        }
        notificationManager.notify(3, notification);
    }

    /**
     * The progress argument is ignored. As in onFailed, the text uses updateCount over totalSteps
     * and the bar uses getSyncCount as its maximum.
     */
    @Override
    public void onStepFinished(int progress) {
        SyncTask task = (SyncTask) syncManager.database;
        float progressInPercent = 0;
        if (task != null && task.totalSteps != 0) {
            progressInPercent = (float) ((float) task.updateCount / (float) task.totalSteps) * 100f;
        }
        notificationBuilder.setContentText(getString(R.string.sync_export_service_text, progressInPercent));
        int syncCount = syncManager.getSyncCount();
        SyncTask current = (SyncTask) syncManager.database;
        notificationBuilder.setProgress(syncCount, current != null ? current.updateCount : 0, false);
        updateNotification();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null; // pas utilisé
    }

    @Override
    public void onDestroy() {
        // The listener list is used through a raw List cast. Removing the service stops the
        // manager from calling back into it after destruction.
        if (syncManager != null) {
            ((List) syncManager.listeners).remove(this);
        }
    }
}
