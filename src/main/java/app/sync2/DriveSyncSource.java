/*
 * Syncs the app's backup with the Google Drive appDataFolder space, where data.json holds the
 * metadata and the documents and thumbnails folders hold the files. performSync removes leftover
 * _data.json uploads, finds or creates the two folders, downloads and applies data.json, then
 * lists both folders into name-to-id and name-to-MD5 maps. uploadChanges uses those maps with the
 * change set to upload, replace or delete files, and then replaces data.json. Locking uses a
 * LOCK_FILE properties file holding a sync id and a timestamp. Most steps check cancelled first
 * and set needsRetry instead of running, and reset clears the maps and ids between runs.
 */
package app.sync2;

import app.backup.export.AppData;
import app.backup.export.EntityChange;
import shared.MultiTypeHolder;
import app.files.AppPrefs;
import app.files.BackupUtils;
import app.files.FileUtils;
import app.model.Document;
import app.model.DocumentFile;
import app.backup.export.BackupJsonExporter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;
import java.util.Properties;

public final class DriveSyncSource extends SyncSource {
    public final Context context;
    /**
     * Used both as the space every list query searches and as the parent of the folders, the data
     * file and the lock file.
     */
    public final String parentFolderId;
    public Drive drive;


    /**
     * Maps the name of each file in the documents folder to its Drive id. documentMd5s holds
     * Drive's md5Checksum for the same names.
     */
    public final HashMap<String, String> documentIds;
    public final HashMap<String, String> thumbnailIds;
    public final HashMap<String, String> documentMd5s;

    /**
     * These stay null until performSync finds or creates the folders, and uploadFile throws when
     * given a null parent.
     */
    public String documentsFolderId;
    public String thumbnailsFolderId;
    public String dataFileId;
    /**
     * Ids of files uploaded as new during uploadChanges. performSync for directions 1 and 3, or
     * deleteDataFiles, deletes them when needsRetry is set.
     */
    public final ArrayList<String> pendingDeleteIds;
    /**
     * Ids of remote files to delete once uploads finish: deleted documents and thumbnails, and
     * earlier versions replaced by a new upload.
     */
    public final ArrayList<String> staleIds;

    public String lockFileId;
    public String lockOwnerId;
    /**
     * Milliseconds read from the lock file's datetime, or -1 when no lock has been read.
     */
    public long lockTime;

    public DriveSyncSource(Context context, Drive drive) {
        // Keeping the application context rather than the one passed in means an Activity given
        // here is not retained.
        this.context = context.getApplicationContext();
        this.drive = drive;

        this.documentIds = new HashMap<>();
        this.thumbnailIds = new HashMap<>();
        this.documentMd5s = new HashMap<>();
        this.documentsFolderId = null;
        this.thumbnailsFolderId = null;
        this.dataFileId = null;

        this.pendingDeleteIds = new ArrayList<>();
        this.staleIds = new ArrayList<>();

        this.lockTime = -1;
        this.parentFolderId = "appDataFolder";
    }

    @Override
    public final boolean isReady() {
        // A missing client is reported as not ready and logged rather than failing later in a
        // step.
        if (drive == null) {
            Log.e("DriveSyncSource", "sync() Error : drive == null");
            return false;
        }
        return true;
    }

    @Override
    public final void performSync(int direction) throws IOException {
        // DELETE TEMPORARY DATA FILES
        if (direction == 1 || direction == 3) {
            // Directions 1 and 3 first delete every _data.json, the name a new metadata upload has
            // before it is renamed, so copies left by a run that stopped before the rename are
            // removed.
            String nextPageToken = null;
            do {
                FileList result = drive.files().list()
                        .setQ("name='_data.json'")
                        .setSpaces(parentFolderId)
                        .setFields("nextPageToken, files(id, name)")
                        .setPageToken(nextPageToken)
                        .execute();
                for (File file : result.getFiles()) {
                    drive.files().delete(file.getId()).execute();
                }
                nextPageToken = result.getNextPageToken();
            } while (nextPageToken != null);
            // When the previous attempt needs a retry, the ids still held in pendingDeleteIds are
            // deleted too.
            if (needsRetry) deleteFiles(pendingDeleteIds);
            notifyProgress();
        }

        // POPULATE DATA IDs
        if (cancelled) needsRetry = true;
        else {
            // Only one page of at most 10 results is read. When several files share a name, the id
            // listed last is kept.
            FileList result = drive.files().list()
                    .setQ("trashed = false and (name='data.json' or (mimeType = 'application/vnd.google-apps.folder' and (name='documents' or name='thumbnails')))")
                    .setSpaces(parentFolderId)
                    .setFields("nextPageToken, files(id, name, mimeType)")
                    .setPageSize(10)
                    .execute();
            for (File file : result.getFiles()) {
                if (file.getName().equals("data.json"))
                    dataFileId = file.getId();
                if (file.getName().equals("documents"))
                    documentsFolderId = file.getId();
                if (file.getName().equals("thumbnails"))
                    thumbnailsFolderId = file.getId();
            }

            // Missing folders are created right away so later uploads have a parent. If
            // createFolder returns null because the run was cancelled, the null check before the
            // folder listing skips that step.
            if (documentsFolderId == null)
                documentsFolderId = createFolder("documents");
            if (thumbnailsFolderId == null)
                thumbnailsFolderId = createFolder("thumbnails");

            notifyProgress();
        }

        // READ AND APPLY METADATA
        if (cancelled) needsRetry = true;
        else if (dataFileId == null) {
            // With no data.json on Drive, metadata is an empty AppData and applyRemoteData is not
            // called.
            metadata = new AppData();// Handle empty remote storage
            notifyProgress();
        } else {
            OutputStream out = new ByteArrayOutputStream();
            drive.files().get(dataFileId)
                    .executeMediaAndDownloadTo(out);
            String jsonText = out.toString();
            // applyRemoteData can wait up to 30 seconds for listeners before returning, so this
            // step may pause the sync.
            AppData appData = metadata = (AppData) new MultiTypeHolder(jsonText, 26).extra;

            // APPLY REMOTE CHANGES LOCALLY
            applyRemoteData(appData);
            notifyProgress();
        }

        // POPULATE IDs AND MD5s
        if (cancelled) needsRetry = true;
        else if (thumbnailsFolderId == null || documentsFolderId == null) ;
        else {
            // The same token variable serves both loops; it ends null after the thumbnail loop, so
            // the document listing starts at its first page.
            String nextPageToken = null;
            // First collect from thumbnails folder
            do {
                FileList result = drive.files().list()
                        .setQ("trashed = false and '" + thumbnailsFolderId + "' in parents")
                        .setSpaces(parentFolderId)
                        .setFields("nextPageToken, files(id, name)")
                        .setPageToken(nextPageToken)
                        .execute();
                for (File file : result.getFiles()) {
                    // Names are keys, so when two files share a name only the id listed last is
                    // kept.
                    thumbnailIds.put(file.getName(), file.getId());
                }
                nextPageToken = result.getNextPageToken();
            } while (nextPageToken != null);

            // Then collect from documents folder
            do {
                FileList result = drive.files().list()
                        .setQ("trashed = false and '" + documentsFolderId + "' in parents")
                        .setSpaces(parentFolderId)
                        .setFields("nextPageToken, files(id, name, md5Checksum)")
                        .setPageToken(nextPageToken)
                        .execute();
                for (File file : result.getFiles()) {
                    documentIds.put(file.getName(), file.getId());
                    // uploadChanges compares this checksum with DocumentFile.md5 to skip documents
                    // that are unchanged.
                    documentMd5s.put(file.getName(), file.getMd5Checksum());
                }
                nextPageToken = result.getNextPageToken();
            } while (nextPageToken != null);

            notifyProgress();
        }
    }

    @Override
    public final void uploadChanges() throws IOException {
        // UPLOAD CHANGES
        if (cancelled) needsRetry = true;
        else {
            // Process thumbnails
            for (EntityChange<Document> change : (ArrayList<EntityChange<Document>>) changeSet.documentChanges) {
                Document document = change.entity;
                switch (change.changeType) {
                    // Type 1 uploads the local thumbnail as a new file and remembers its id in
                    // pendingDeleteIds. A missing name or local file skips the change without a
                    // progress notice.
                    case 1:
                        if (document.thumbnail == null) continue;
                        java.io.File thumb = FileUtils.getOrCreateFile(context, document.thumbnail, "thumbnails");
                        if (!thumb.exists()) continue;
                        String fileId = uploadFile(thumb, thumbnailsFolderId);
                        if (fileId != null) pendingDeleteIds.add(fileId);
                        break;
                    case 3:
                        // Type 3 queues the remote thumbnail for deletion if the listing found it;
                        // continue skips the progress notice.
                        String thumbId = thumbnailIds.get(document.thumbnail);
                        if (thumbId != null) staleIds.add(thumbId);
                        continue;
                    case 2:
                        // Type 2 uploads only when the local and remote entities are both present
                        // and name different thumbnails.
                        if (document.thumbnail == null) continue;
                        thumb = FileUtils.getOrCreateFile(context, document.thumbnail, "thumbnails");
                        if (!thumb.exists()) continue;
                        Document localDoc = change.localEntity;
                        Document remoteDoc = change.remoteEntity;
                        if (localDoc != null && remoteDoc != null &&
                                !Objects.equals(localDoc.thumbnail, remoteDoc.thumbnail))
                            uploadFile(thumb, thumbnailsFolderId);
                        break;
                    default:
                        continue;
                }
                notifyProgress();
            }

            // Process documents
            for (EntityChange<DocumentFile> change : (ArrayList<EntityChange<DocumentFile>>) changeSet.fileChanges) {
                DocumentFile documentFile = change.entity;
                // The local copy is looked up under documents. fileId and localMd5 come from the
                // performSync listing and are null for names not on Drive.
                java.io.File documentFileSrc = FileUtils.getOrCreateFile(context, documentFile.name, "documents");
                String fileId = documentIds.get(documentFile.name);
                String localMd5 = documentMd5s.get(documentFile.name);
                switch (change.changeType) {
                    case 0:
                        // Type 0 uploads only documents that exist locally but are absent from
                        // Drive.
                        if (fileId != null || !documentFileSrc.exists()) continue;
                        fileId = uploadFile(documentFileSrc, documentsFolderId);
                        if (fileId != null) pendingDeleteIds.add(fileId);
                        break;
                    case 1:
                        if (!documentFileSrc.exists()) continue;
                        fileId = uploadFile(documentFileSrc, documentsFolderId);
                        if (fileId != null) pendingDeleteIds.add(fileId);
                        break;
                    case 2:
                        if (!documentFileSrc.exists()) continue;
                        // Type 2 skips when Drive already holds a file with the same MD5.
                        // Otherwise, with local md5 "x", remote "y" and remote id R, a new file is
                        // uploaded and R is deleted later.
                        if (Objects.equals(documentFile.md5, localMd5) && fileId != null) continue;
                        String replacedId = uploadFile(documentFileSrc, documentsFolderId);
                        // The old file is queued for deletion only when the replacement upload
                        // returned an id, so a cancelled upload keeps the old copy.
                        if (replacedId != null && fileId != null) staleIds.add(fileId);
                        break;
                    case 3:
                        if (fileId == null) continue;
                        staleIds.add(fileId);
                        continue;
                    default:
                        continue;
                }
                notifyProgress();
            }
            // Stale files are removed only after every upload of this run, with a progress notice
            // per id.
            deleteFiles(staleIds);
            notifyProgress();
        }

        // UPLOAD METADATA
        if (cancelled) needsRetry = true;
        else {
            // run is called on this thread, and its json field is the text uploaded as the new
            // data.json.
            BackupJsonExporter progressTask = new BackupJsonExporter(context);
            progressTask.run();
            String json = (String) progressTask.json;
            AppData backup = (AppData) progressTask.backup;

            if (backup != null && backup.documents.isEmpty()) {
            }

            // The metadata goes up under the temporary name _data.json. performSync and
            // deleteDataFiles remove such files when a run stops before the rename below.
            java.io.File newDataFile = FileUtils.writeTempTextFile(context, "_data.json", json);

            // Old data.json ids are collected before the upload, so the new file is never in this
            // list and survives the deletion loop.
            ArrayList<String> oldDataFiles = new ArrayList<>();
            String pageToken = null;
            do {
                FileList result = drive.files().list()
                        .setQ("name='data.json'")
                        .setSpaces(parentFolderId)
                        .setFields("nextPageToken, files(id)")
                        .setPageToken(pageToken)
                        .execute();
                for (File file : result.getFiles()) {
                    oldDataFiles.add(file.getId());
                }
                pageToken = result.getNextPageToken();
            } while (pageToken != null);

            String newDataId = uploadFile(newDataFile, parentFolderId);
            // A cancelled upload returns null, and the old data.json is left in place.
            if (newDataId == null) return;
            File file = new File();
            file.setName("data.json");
            // The rename happens before the old files are deleted, so Drive holds at least one
            // data.json throughout this sequence.
            file = drive.files().update(newDataId, file).execute();

            // delete old files
            for (String fileId : oldDataFiles) if (fileId != null) deleteRemoteFile(fileId);
            notifyProgress();
        }
    }

    /**
     * Returns the new folder's id, or null with needsRetry set if cancelled. IOExceptions are
     * passed to the caller.
     */
    public final String createFolder(String folderName) throws IOException {
        if (cancelled) {
            needsRetry = true;
            return null;
        }
        // The folder is created inside parentFolderId, and only its id is requested in the reply.
        File folderMetadata = new File();
        folderMetadata.setName(folderName);
        folderMetadata.setMimeType("application/vnd.google-apps.folder");
        folderMetadata.setParents(Collections.singletonList(parentFolderId));

        File folder = null;
        folder = drive.files().create(folderMetadata)
                .setFields("id")
                .execute();

        return folder.getId();
    }

    /**
     * Failures are logged and not rethrown, so one failed deletion does not stop deleteFiles or
     * the lock handling.
     */
    public final void deleteRemoteFile(String fileId) {
        try {
            if (fileId != null) drive.files().delete(fileId).execute();
        } catch (IOException e) {
            Log.e("DriveSyncSource", "deleteRemoteFile: " + e.getMessage());
        }
    }

    /**
     * Sends one progress notice per id, including ids whose deletion failed.
     */
    public final void deleteFiles(ArrayList<String> fileIds) {
        for (String fileId : fileIds) {
            deleteRemoteFile(fileId);
            notifyProgress();
        }
    }

    /**
     * Returns the new file's id, or null when cancelled. It throws IOException for a null parent
     * or a reply without an id, and the Drive name is the local file's name.
     */
    public final String uploadFile(java.io.File file, String parentFolderId) throws IOException {
        if (cancelled) {
            needsRetry = true;
            return null;
        }
        if (parentFolderId == null)
            throw new IOException("Parent folder ID == null");
        File metadata = new File();
        metadata.setName(file.getName());
        // Set the parent folder
        metadata.setParents(Collections.singletonList(parentFolderId));

        // Prepare the content; unknown JSON files fall back to application/json
        Uri uri = Uri.fromFile(file);
        // Only a .json file with no known type falls back to application/json; any other unknown
        // type is passed on as null.
        String mimeType = FileUtils.getMimeType(context, uri);
        if (mimeType == null && FileUtils.getFileExtension(file.getName()).equals("json"))
            mimeType = "application/json";

        com.google.api.client.http.FileContent mediaContent =
                new com.google.api.client.http.FileContent(mimeType, file);

        // Upload and get the resulting File object
        File uploadedFile = drive.files().create(metadata, mediaContent)
                .setFields("id, parents")
                .execute();

        // Return the ID of the uploaded file
        String fileId = uploadedFile.getId();
        if (fileId == null) throw new IOException("File ID == null");
        return fileId;
    }

    @Override
    public final void checkLock() throws IOException {
        // Starts with no known lock; locked is recomputed from lockFileId at the end of each path.
        lockFileId = null;
        FileList result = null;
        result = drive.files().list()
                .setQ("name='LOCK_FILE'")
                .setSpaces(parentFolderId)
                .setFields("files(id)")
                .execute();

        // Only the first listed LOCK_FILE is examined.
        if (result.getFiles().size() > 0) {
            File file = result.getFiles().get(0);
            lockFileId = file.getId();
        }

        if (lockFileId != null) {
            try {
                OutputStream out = new ByteArrayOutputStream();
                drive.files().get(lockFileId)
                        .executeMediaAndDownloadTo(out);
                Properties properties = new Properties();
                ByteArrayInputStream in = new ByteArrayInputStream(((ByteArrayOutputStream) out).toByteArray());
                properties.load(in);
                lockOwnerId = properties.getProperty("id");
                // A missing or non-numeric datetime throws NumberFormatException. The handler
                // below treats it like any other unreadable lock file.
                lockTime = Long.parseLong(properties.getProperty("datetime"));
            } catch (IOException | NumberFormatException e) {
                // An unreadable lock file is deleted and treated as no lock, so locked ends false.
                lockOwnerId = null;
                lockTime = -1;
                if (lockFileId != null) {
                    deleteRemoteFile(lockFileId);
                    lockFileId = null;
                }
                locked = lockFileId != null;
                return;
            }
            // The lock counts as this device's when its id equals the stored sync id.
            boolean isAuthorative = AppPrefs.getOrCreateSyncId().equals(lockOwnerId);
            // locks expire after 30 minutes
            boolean expired = BackupUtils.currentTimeMillis() - lockTime >= 1800000L;
            if (expired || isAuthorative) {
                // delete the lock file if expired or owned by this device
                lockOwnerId = null;
                lockTime = -1;
                deleteRemoteFile(lockFileId);
                lockFileId = null;
            }
        }

        // True only when an unexpired lock from another sync id remains.
        locked = lockFileId != null;
    }


    @Override
    public final void deleteDataFiles() throws IOException {
        // Runs the same _data.json cleanup as performSync does for directions 1 and 3, and also
        // deletes pendingDeleteIds when the run needs a retry.
        String pageToken = null;
        do {
            FileList result = drive.files().list()
                    .setQ("name='_data.json'")
                    .setSpaces(parentFolderId)
                    .setFields("nextPageToken, files(id, name)")
                    .setPageToken(pageToken)
                    .execute();
            for (File file : result.getFiles()) {
                drive.files().delete(file.getId()).execute();
            }
            pageToken = result.getNextPageToken();
        } while (pageToken != null);

        if (needsRetry) deleteFiles(pendingDeleteIds);
        notifyProgress();
    }

    @Override
    public final void writeLock() throws IOException {
        // 1. Create a local lock file holding the properties
        java.io.File localFile = FileUtils.getOrCreateFile(context, "LOCK_FILE", "temp");
        boolean created = localFile.createNewFile();

        // The id and datetime keys are the ones checkLock parses, and datetime is stored as a
        // decimal string of milliseconds.
        Properties lockProps = new Properties();
        lockProps.put("id", AppPrefs.getOrCreateSyncId());
        lockProps.put("datetime", "" + BackupUtils.currentTimeMillis());

        // Write properties to local temp file
        try (FileOutputStream fOut = new FileOutputStream(localFile)) {
            lockProps.store(fOut, " A lock file to avoid sync conflicts");
        }

        // 2. Check if a LOCK_FILE already exists on Drive
        FileList result = drive.files().list()
                .setQ("name='LOCK_FILE'")
                .setSpaces(parentFolderId)
                .setFields("files(id)")
                .execute();

        // Any existing LOCK_FILE, whoever owns it, sets locked and skips the upload. The upload
        // keeps the local name LOCK_FILE, so checkLock's query finds it.
        locked = result.getFiles().size() > 0;

        // 3. If no lock exists, upload it
        if (!locked) uploadFile(localFile, parentFolderId);
    }

    @Override
    public final void releaseLock() throws IOException {
        String nextPageToken = null;
        do {
            // Deletes every LOCK_FILE on every page regardless of owner, then clears the cached
            // lock fields.
            FileList result = drive.files().list()
                    .setQ("name='LOCK_FILE'")
                    .setSpaces(parentFolderId)
                    .setFields("nextPageToken, files(id)")
                    .setPageToken(nextPageToken)
                    .execute();
            for (File file : result.getFiles()) {
                deleteRemoteFile(file.getId());
            }
            nextPageToken = result.getNextPageToken();
        } while (nextPageToken != null);

        lockOwnerId = null;
        lockTime = -1;
        lockFileId = null;
    }

    @Override
    public final boolean hasDocument(String documentName) {
        // True only for names found by the documents listing in performSync.
        return documentIds.get(documentName) != null;
    }

    @Override
    public final void downloadDocument(java.io.File dest, String documentName) throws IOException {
        // For a name the listing did not find, fileId is null.
        String fileId = documentIds.get(documentName);
        if (cancelled) {
            needsRetry = true;
            return;
        }
        else {
            // The stream is closed after the download, so no descriptor stays open per file.
            try (OutputStream out = new java.io.FileOutputStream(dest)) {
                drive.files().get(fileId)
                        .executeMediaAndDownloadTo(out);
            }
            return;
        }
    }

    @Override
    public final void downloadThumbnail(java.io.File dest, String thumbnailName) throws IOException {
        // For a name the thumbnail listing did not find, fileId is null.
        String fileId = thumbnailIds.get(thumbnailName);
        if (cancelled) {
            needsRetry = true;
            return;
        }
        else {
            // The stream is closed after the download, so no descriptor stays open per file.
            try (OutputStream out = new java.io.FileOutputStream(dest)) {
                drive.files().get(fileId)
                        .executeMediaAndDownloadTo(out);
            }
            return;
        }
    }

    @Override
    public final boolean hasThumbnail(String thumbnailName) {
        return thumbnailIds.get(thumbnailName) != null;
    }

    @Override
    public final String getDocumentMd5(String documentName) {
        return documentMd5s.get(documentName);
    }

    @Override
    public final int getWorkUnits(int direction) {
        // Directions 1 and 3, which also run the _data.json cleanup, report 7 units, and every
        // other direction reports 3.
        switch (direction) {
            case 1:
                return 7;
            case 3:
                return 7;
            default:
                return 3;
        }
    }

    @Override
    public final void reset() {
        // Clears flags, folder ids, maps, pending lists and lock fields so a reused source repeats
        // the full discovery in performSync.
        cancelled = false;
        needsRetry = false;
        locked = false;
        stopped = false;
        metadata = new AppData();

        documentsFolderId = null;
        thumbnailsFolderId = null;
        dataFileId = null;
        documentIds.clear();
        thumbnailIds.clear();
        documentMd5s.clear();
        pendingDeleteIds.clear();
        staleIds.clear();

        lockFileId = null;
        lockOwnerId = null;
        lockTime = -1;
    }
}
