/*
 * Works on the Drive app-data space through a Drive client: computeTotalSize adds the sizes of all
 * non-folder files into totalSize, and deleteAllAppData deletes each file directly under
 * appDataFolder. Both loops send a list request, handle its page, and repeat with nextPageToken
 * until none is returned.
 */
package app.backup.export;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.IOException;

public final class DriveAppDataHelper {

    public final Drive driveService;
    /**
     * Running byte total; computeTotalSize adds to it without resetting it, so a second call adds
     * onto the first result.
     */
    public long totalSize;

    public DriveAppDataHelper(Drive driveService) {
        this.driveService = driveService;
    }

    public void computeTotalSize() throws IOException {
        String pageToken = null;
        do {
            FileList result = this.driveService.files().list()
                    .setQ("mimeType != 'application/vnd.google-apps.folder'")
                    .setSpaces("appDataFolder")
                    .setFields("nextPageToken, files(id, name, mimeType, size)")
                    .setPageToken(pageToken)
                    .execute();
            for (File file : result.getFiles()) {
                this.totalSize += file.getSize();
            }
            pageToken = result.getNextPageToken();
        } while (pageToken != null);
    }

    public void deleteAllAppData() throws IOException {
        String pageToken = null;
        do {
            // Only direct children of appDataFolder are listed, and any folders among them are
            // deleted too.
            FileList result = this.driveService.files().list()
                    .setQ("'appDataFolder' in parents")
                    .setSpaces("appDataFolder")
                    .setFields("nextPageToken, files(id, name)")
                    .setPageToken(pageToken)
                    .execute();
            for (File file : result.getFiles()) {
                this.driveService.files().delete(file.getId()).execute();
            }
            pageToken = result.getNextPageToken();
        } while (pageToken != null);
    }
}
