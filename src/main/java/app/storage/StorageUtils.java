package app.storage;

import android.content.Context;

import java.io.File;

import app.files.FileUtils;

/**
 * Disk use of the app's local data.
 */
public final class StorageUtils {
    private StorageUtils() {
    }

    /**
     * Bytes taken by the stored documents and their thumbnails.
     */
    public static long getBackupSize(Context context) {
        return sizeOf(FileUtils.getDocumentsDir(context)) + sizeOf(FileUtils.getThumbnailsDir(context));
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
