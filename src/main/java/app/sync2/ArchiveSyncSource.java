/*
 * Reads a zip backup, with or without a password, through the SyncSource contract; its lock,
 * upload and delete methods do nothing. performSync makes one pass over the archive. That pass
 * records thumbnail and document names, hashes each document entry and hands the parsed data.json
 * to applyRemoteData. setChanges then uses those lists to choose the entries the change set needs,
 * and a second pass extracts them into temp folders. Each pass opens a new stream through
 * openArchive, and reset clears the lists and maps before the source is used for another run.
 */
package app.sync2;

import app.backup.export.AppData;
import app.backup.export.EntityChange;
import app.binding.activity.ChangeSet;
import shared.MultiTypeHolder;
import app.files.FileUtils;
import app.model.Document;
import app.model.DocumentFile;

import android.content.Context;
import android.net.Uri;

import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.io.inputstream.ZipInputStream;
import net.lingala.zip4j.model.LocalFileHeader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Set;

public final class ArchiveSyncSource extends SyncSource {
    public final Context context;
    public Uri archiveUri;
    public String password;

    /**
     * Names of entries under thumbnails/ and documents/ with that folder prefix removed, filled by
     * the scan in performSync.
     */
    public final ArrayList<String> thumbnailNames;
    public final ArrayList<String> documentNames;
    /**
     * Maps an entry name to the local file it is extracted to. setChanges fills it, only for names
     * the scan also found, and its second archive pass reads it.
     */
    public final HashMap<String, File> thumbnailTargets;
    public final HashMap<String, File> documentTargets;
    /**
     * MD5 of each document entry's bytes, computed during the scan and compared with
     * DocumentFile.md5 to decide whether an updated document is extracted.
     */
    public final HashMap<String, String> documentHashes;

    public ArchiveSyncSource(Context context, Uri archiveUri, String password) {
        this.context = context;
        this.archiveUri = archiveUri;
        this.password = password;

        this.thumbnailNames = new ArrayList<>();
        this.documentNames = new ArrayList<>();

        this.thumbnailTargets = new HashMap<>();
        this.documentTargets = new HashMap<>();
        this.documentHashes = new HashMap<>();
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final void performSync(int direction) throws IOException {
        // SCAN ARCHIVE ENTRIES
        boolean hasData = false;
        // A cancelled source reads nothing and only marks that the run must be repeated.
        if (cancelled) needsRetry = true;
        else {
            final int BUFFER_SIZE = 4096;
            byte[] buffer = new byte[BUFFER_SIZE];
            try (ZipInputStream zipIn = openArchive()) {
                LocalFileHeader entry;
                // After getNextEntry the stream is positioned at that entry's data, so the hash
                // and the data.json copy below read only the current entry.
                while ((entry = zipIn.getNextEntry()) != null) {
                    if (entry.getFileName().startsWith("thumbnails/")) {
                        // For example "thumbnails/a.jpg" is recorded as "a.jpg", the form
                        // setChanges compares with Document.thumbnail.
                        String scannedName = entry.getFileName().replace("thumbnails/", "");
                        thumbnailNames.add(scannedName);
                    }
                    if (entry.getFileName().startsWith("documents/")) {
                        String scannedName = entry.getFileName().replace("documents/", "");
                        documentNames.add(scannedName);
                        // Hashing consumes the entry's content from the current stream position.
                        String documentHash = FileUtils.calculateMd5FromStream(zipIn);
                        documentHashes.put(scannedName, documentHash);
                    }
                    if (entry.getFileName().equals("data.json")) {
                        ByteArrayOutputStream dataOut = new ByteArrayOutputStream();

                        int bytesRead;
                        while ((bytesRead = zipIn.read(buffer, 0, BUFFER_SIZE)) != -1) {
                            dataOut.write(buffer, 0, bytesRead);
                        }
                        String jsonText = dataOut.toString();
                        // The whole data.json is buffered in memory before parsing. hasData is set
                        // only after applyRemoteData returns, which can wait up to 30 seconds for
                        // listeners.
                        AppData appData = metadata = (AppData) new MultiTypeHolder(jsonText, 26).extra;

                        applyRemoteData(appData);
                        hasData = true;
                    }

                }
            } catch (ZipException cex) {
                // only password errors abort the scan
                if (cex.getMessage() != null && cex.getMessage().contains("password"))
                    throw cex;
            }
            // A ZipException without "password" in its message ends the scan early, and if
            // data.json had not been reached by then the archive is rejected here.
            if (!hasData) throw new IOException("Invalid backup archive");
            notifyProgress();
        }
    }

    @Override
    public final void checkLock() {
        // no lock needed
    }

    @Override
    public final void deleteDataFiles() {
    }

    @Override
    public final void writeLock() {
        // no lock needed
    }

    @Override
    public final void releaseLock() {
        // no lock needed
    }

    @Override
    public final boolean hasDocument(String documentName) {
        // Reflects only the last scan; before a scan or after reset it is false for every name.
        return documentNames.contains(documentName);
    }

    /**
     * setChanges writes the selected entries straight to temp files, so there is nothing to fetch
     * here.
     */
    @Override
    public final void downloadDocument(File dest, String documentName) {
        // do nothing
    }

    @Override
    public final void downloadThumbnail(File dest, String thumbnailName) {
        // do nothing
    }

    @Override
    public final boolean hasThumbnail(String thumbnailName) {
        return thumbnailNames.contains(thumbnailName);
    }

    @Override
    public final String getDocumentMd5(String documentName) {
        return documentHashes.get(documentName);
    }

    @Override
    public final int getWorkUnits(int direction) {
        // Matches the single notifyProgress call in performSync.
        return 1;
    }

    @Override
    public final void reset() {
        // Clears the flags and every per-run collection so a later performSync starts from an
        // empty scan, with a new empty AppData as metadata.
        cancelled = false;
        needsRetry = false;
        locked = false;
        stopped = false;

        metadata = new AppData();
        thumbnailNames.clear();
        documentNames.clear();
        thumbnailTargets.clear();
        documentTargets.clear();
        documentHashes.clear();
    }

    @Override
    public final void setChanges(ChangeSet changeSet) throws IOException {
        this.changeSet = changeSet;

        // The change set is stored even when cancelled, but nothing is then selected or extracted.
        if (cancelled) {
            needsRetry = true;
            return;
        }
        Set<String> cacheSets;
        for (EntityChange<Document> dChange : (ArrayList<EntityChange<Document>>) changeSet.documentChanges) {
            Document document = dChange.entity;
            switch (dChange.changeType) {
                default:
                    break;
                // Types 11 and 12 select a thumbnail only when its name is a plain file name and
                // the archive holds it; every other type is ignored.
                case 11:
                case 12:
                    if (document.thumbnail == null) break;
                    // Refusing names with separators or dot segments keeps the extraction target
                    // inside temp/_thumbnails.
                    if (!isPlainFileName(document.thumbnail)) break;
                    File thumb = FileUtils.getOrCreateFile(context, document.thumbnail,
                            "temp/_thumbnails");
                    if (thumbnailNames.contains(document.thumbnail))
                        thumbnailTargets.put(document.thumbnail, thumb);
                    break;
            }
        }

        // Process documents
        for (EntityChange<DocumentFile> fChange : (ArrayList<EntityChange<DocumentFile>>) changeSet.fileChanges) {
            DocumentFile documentFile = fChange.entity;
            if (!isPlainFileName(documentFile.name)) continue;
            File documentFileSrc = FileUtils.getOrCreateFile(context, documentFile.name, "temp/_documents");
            // True when the archive holds this document; no type below selects a document the
            // archive lacks.
            boolean version = documentNames.contains(documentFile.name);
            String localMd5 = getDocumentMd5(documentFile.name);
            switch (fChange.changeType) {
                case 0:
                    // Type 0 selects the document only when no local copy exists under documents,
                    // then falls through to the type 11 rule.
                    if (FileUtils.getOrCreateFile(context, documentFile.name, "documents").exists()) break;
                case 11:
                    if (version)
                        documentTargets.put(documentFile.name, documentFileSrc);
                    break;
                case 12:
                    // Type 12 extracts only when the archive's hash differs from the recorded md5.
                    // Because Objects.equals is used, a null on one side differs from a non-null
                    // value.
                    if (version && !Objects.equals(documentFile.md5, localMd5))
                        documentTargets.put(documentFile.name, documentFileSrc);
                    break;
                default:
                    break;
            };
        }
        if (cancelled) needsRetry = true;
        else {
            final int BUFFER_SIZE = 4096;
            byte[] buffer = new byte[BUFFER_SIZE];

            try (ZipInputStream zipIn = openArchive()) {
                LocalFileHeader entry;
                while ((entry = zipIn.getNextEntry()) != null) {
                    // Every selected name is compared with the full entry path, and a match copies
                    // the rest of the entry from the current stream position.
                    cacheSets = thumbnailTargets.keySet();
                    for (String fileName : cacheSets) {
                        if (entry.getFileName().equals("thumbnails/" + fileName)) {
                            File thumb = thumbnailTargets.get(fileName);
                            // FileOutputStream truncates any earlier content of the target before
                            // the copy.
                            try (OutputStream dataOut = new FileOutputStream(thumb)) {
                                int bytesRead;
                                while ((bytesRead = zipIn.read(buffer, 0, BUFFER_SIZE)) != -1) {
                                    dataOut.write(buffer, 0, bytesRead);
                                }

                            }
                        }
                    }
                    cacheSets = documentTargets.keySet();
                    for (String fileName : cacheSets) {
                        if (entry.getFileName().equals("documents/" + fileName)) {
                            File documentSrc = documentTargets.get(fileName);
                            try (OutputStream dataOut = new FileOutputStream(documentSrc)) {
                                int bytesRead;
                                while ((bytesRead = zipIn.read(buffer, 0, BUFFER_SIZE)) != -1) {
                                    dataOut.write(buffer, 0, bytesRead);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void uploadChanges() {
        // no uploads for archive source
    }

    private static boolean isPlainFileName(String name) {
        // For example "a.pdf" passes, while "../a.pdf", "dir/a.pdf", "." and "" are rejected. The
        // final File name check rejects anything else the platform would split into a path.
        return name != null && !name.isEmpty() && !name.equals(".") && !name.equals("..")
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && new File(name).getName().equals(name);
    }

    public final ZipInputStream openArchive() throws FileNotFoundException {
        // Each call opens a new stream through the content resolver, and callers close it with
        // try-with-resources.
        InputStream archiveDataStream = context.getContentResolver().openInputStream(archiveUri);

        if (password == null) {
            // A null password opens the archive with no passphrase.
            return new ZipInputStream(archiveDataStream, (char[]) null);
        }
        char[] passphrase = password.toCharArray();
        return new ZipInputStream(archiveDataStream, passphrase);
    }
}
