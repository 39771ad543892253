/*
 * Groups direct calls to API 29 platform methods behind static helpers. None of them checks the
 * SDK version, so callers must check that Build.VERSION.SDK_INT is at least 29 first.
 */
package app.foreground;

import static android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC;

import android.app.Notification;
import android.media.AudioAttributes;
import android.media.MediaCodecInfo;

import work.opale.mydocs.sync.DriveExportService;
import work.opale.mydocs.sync.SyncService;

/**
 * Static wrappers for calls that need API level 29.
 */
public abstract class ApiCompat {

    // Video ------------------------------------------------------------

    /** {@link MediaCodecInfo.VideoCapabilities.PerformancePoint} — API 29. */
    public static MediaCodecInfo.VideoCapabilities.PerformancePoint defaultPerformancePoint() {
        // The default point is 1280x720 at 60 frames per second.
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(1280, 720, 60);
    }

    public static MediaCodecInfo.VideoCapabilities.PerformancePoint createPerformancePoint(
        int width, int height, int fps
    ) {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, fps);
    }

    // Audio capture ----------------------------------------------------

    /** {@link AudioAttributes.Builder#setAllowedCapturePolicy(int)} — API 29. */
    public static void setCapturePolicy(AudioAttributes.Builder builder, int policy) {
        builder.setAllowedCapturePolicy(policy);
    }

    // Foreground service type -----------------------------------------

    /** {@link android.app.Service#startForeground(int, Notification, int)} — API 29. */
    public static void startDriveForeground(DriveExportService service, Notification notification) {
        // Notification id 4 here and 3 for sync keep the two services' notifications apart. On API
        // 29 the data-sync type must also be declared for the service in the manifest.
        service.startForeground(4, notification, FOREGROUND_SERVICE_TYPE_DATA_SYNC);
    }

    public static void startSyncForeground(SyncService service, Notification notification) {
        service.startForeground(3, notification, FOREGROUND_SERVICE_TYPE_DATA_SYNC);
    }
}
