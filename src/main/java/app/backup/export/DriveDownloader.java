/*
 * Prepares a Drive app-data restore into a zip archive at outputUri. startDownload clears and
 * recreates the local download folders, resets the counters, finds data.json and the documents and
 * thumbnails folders, counts their files into totalFiles, then opens a zip4j stream and posts
 * onStart to every non-null listener on the main thread. driveService and outputUri must be set
 * before it runs, and password too when encrypted is true. completedFiles, totalFiles and
 * errorCount are read by ProgressCallbackRunnable, and notifyError relays failures to the
 * listeners.
 */
package app.backup.export;

import app.files.FileUtils;
import app.viewmodel2.DispatchRunnable;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DriveDownloader {
    public static DriveDownloader instance;
    public final File downloadDir;
    public final File thumbnailsDir;
    public final File documentsDir;
    public final File dataFile;
    public final Context appContext;
    public Drive driveService;
    public net.lingala.zip4j.io.outputstream.ZipOutputStream zipFile;
    public OutputStream outputStream;
    public net.lingala.zip4j.model.ZipParameters zipParameters;
    public Uri outputUri;
    public boolean encrypted;
    public String password;
    public boolean isActive;
    public boolean finished = false;
    /**
     * Raw list whose entries are cast to DownloadListener when notified; null entries are skipped.
     */
    public final ArrayList listeners = new ArrayList();
    public String documentsFolderId = null;
    public String thumbnailsFolderId = null;
    public String dataFileId = null;
    public ExecutorService ioExecutor;
    public ExecutorService downloadExecutor;
    public int totalFiles = 0;
    public int completedFiles = 0;
    public int errorCount = 0;
    public boolean skipExisting = false;
    public boolean stopRequested = false;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DriveDownloader(Context context) {
        this.appContext = context.getApplicationContext();
        this.downloadDir = new File(context.getFilesDir(), "download");
        this.thumbnailsDir = new File(this.downloadDir, "thumbnails");
        this.documentsDir = new File(this.downloadDir, "documents");
        this.dataFile = new File(this.downloadDir, "data.json");
    }

    public float getProgress() {
        // Percent from 0 to 100; with 2 of 8 files done it returns 25.0, and it returns 0 before
        // any file is counted, avoiding division by zero.
        return this.totalFiles != 0 ? (this.completedFiles * 100f) / this.totalFiles : 0f;
    }

    public void startDownload() throws IOException {
        // Both executors are created anew on each start: a pool of five threads and a
        // single-thread one.
        this.downloadExecutor = Executors.newFixedThreadPool(5);
        this.ioExecutor = Executors.newSingleThreadExecutor();

        // Deleting first means each run starts with empty folders, so no files from an earlier run
        // remain.
        FileUtils.deleteRecursively(this.downloadDir);
        this.downloadDir.mkdirs();
        this.thumbnailsDir.mkdirs();
        this.documentsDir.mkdirs();
        this.totalFiles = 0;
        this.completedFiles = 0;
        this.errorCount = 0;
        this.skipExisting = false;
        this.stopRequested = false;
        this.finished = false;
        // One request matches data.json and the two folders by name; each match sets its id below.
        FileList result = this.driveService.files().list()
                .setQ("name='data.json' or (mimeType = 'application/vnd.google-apps.folder' and (name='documents' or name='thumbnails'))")
                .setSpaces("appDataFolder")
                .setFields("nextPageToken, files(id, name, mimeType)")
                .execute();
        for (com.google.api.services.drive.model.File file : result.getFiles()) {
            if (file.getName().equals("data.json")) {
                this.dataFileId = file.getId();
                // data.json counts as one file toward totalFiles; the folders themselves are not
                // counted.
                this.totalFiles++;
            }

            if (file.getName().equals("thumbnails")) {
                this.thumbnailsFolderId = file.getId();
            }
            if (file.getName().equals("documents")) {
                this.documentsFolderId = file.getId();
            }
        }
        // Counts each child of the thumbnails folder across all pages; with data.json, 3
        // thumbnails and 4 documents, totalFiles ends at 8.
        if (this.thumbnailsFolderId != null) {
            String pageToken = null;
            do {
                FileList fileList = this.driveService.files().list()
                        .setQ("'" + this.thumbnailsFolderId + "' in parents")
                        .setSpaces("appDataFolder")
                        .setFields("nextPageToken, files(id, name)")
                        .setPageToken(pageToken)
                        .execute();
                this.totalFiles += fileList.getFiles().size();
                pageToken = fileList.getNextPageToken();
            } while (pageToken != null);
        }
        if (this.documentsFolderId != null) {
            String pageToken = null;
            do {
                FileList fileList = this.driveService.files().list()
                        .setQ("'" + this.documentsFolderId + "' in parents")
                        .setSpaces("appDataFolder")
                        .setFields("nextPageToken, files(id, name)")
                        .setPageToken(pageToken)
                        .execute();
                this.totalFiles += fileList.getFiles().size();
                pageToken = fileList.getNextPageToken();
            } while (pageToken != null);
        }
        // Runs after counting but before the output stream is opened, so a missing entry stops the
        // start without opening outputUri.
        if (this.dataFileId == null || this.thumbnailsFolderId == null || this.documentsFolderId == null) {
            throw new IOException("some files are missing, maybe there no files saved yet in Google Drive");
        }

        this.outputStream = this.appContext.getContentResolver().openOutputStream(this.outputUri);
        this.zipParameters = new net.lingala.zip4j.model.ZipParameters();
        this.zipParameters.setCompressionLevel(net.lingala.zip4j.model.enums.CompressionLevel.FASTER);
        // Encrypted archives use standard ZIP encryption with the password's characters; otherwise
        // a null password makes a plain archive.
        if (this.encrypted) {
            this.zipParameters.setEncryptFiles(true);
            this.zipParameters.setEncryptionMethod(net.lingala.zip4j.model.enums.EncryptionMethod.ZIP_STANDARD);
            this.zipFile = new net.lingala.zip4j.io.outputstream.ZipOutputStream(this.outputStream, password.toCharArray());
        } else {
            this.zipFile = new net.lingala.zip4j.io.outputstream.ZipOutputStream(this.outputStream, (char[]) null);
        }
        for (Object listener : this.listeners) {
            if (listener != null) {
                // Mode 0 makes CallbackRunnable call onStart, run on the main looper.
                this.mainHandler.post(new CallbackRunnable(((DownloadListener) listener), 0));
            }
        }
    }

    /**
     * Posts a DispatchRunnable holding the listener, the exception and the value 16 to the main
     * thread for each non-null listener.
     */
    public void notifyError(Exception ex) {
        for (Object listener : this.listeners) {
            if (listener != null) {
                this.mainHandler.post(new DispatchRunnable(((DownloadListener) listener), ex, 16));
            }
        }
    }
}
