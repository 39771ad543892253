/*
 * Installs demo content in four steps that pass data through files. download writes the zip
 * archive under temp, and unzip extracts it into temp/demo. moveFolders then moves its thumbnails
 * and documents folders into the app's own directories, and importData loads temp/demo/data.json
 * into a freshly cleared database. Each step returns at once when cancelled is set; otherwise it
 * reports its step number through setState, which posts a notification to the main thread, and
 * download also posts progress. reset deletes the archive, the extracted folder and the documents
 * and thumbnails directories, then recreates them empty.
 */
package app.files;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.backup.export.AppData;
import app.category.CategoryRepository;
import app.category.DocumentDaoImpl;
import app.category.FieldDao;
import app.category.FileDocumentRepository;
import app.category.MetaDao;
import app.category.TaskDao;
import app.model.Category;
import app.model.Document;
import app.model.DocumentFile;
import app.model.Field;
import app.model.Meta;
import app.model.Task2;

import dalvik.system.ZipPathValidator;


import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import shared.MultiTypeHolder;

import work.opale.mydocs.data.AppDatabase;

public final class DemoDownloader {

    public final Context context;
    /**
     * Receiver of state and progress notifications. When it is null nothing is posted, and
     * ProgressUpdater casts it to DemoActivity.
     */
    public DownloadListener listener;
    public boolean running;
    /**
     * Checked at the start of each step and after every download read; once true, the later steps
     * do nothing.
     */
    public boolean cancelled;
    public final File archive;
    public final File demoDir;
    /**
     * Current step number, 0 before any step has run; setState compares against it so that only
     * changes are announced.
     */
    public int state = 0;
    /**
     * Main-looper handler, so notifications and progress updates run on the UI thread whatever
     * thread runs the steps.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());


    public DemoDownloader(Context context) {
        this.context = context;
        archive = FileUtils.getOrCreateFile(context, "demo.zip", "temp");
        demoDir = new File(new File(context.getFilesDir(), "temp"), "demo");
    }


    // Constants for each step
    private static final int ON_DOWNLOADING_START_ID = 1;
    private static final int ON_UNZIPPING_START_ID = 2;
    private static final int ON_MOVE_START_ID = 3;
    private static final int ON_IMPORT_START_ID = 4;


    /**
     * Announces only real changes: calling it twice with 3 posts one StateNotifier. With no
     * listener nothing is posted, though the state is still stored.
     */
    public final void setState(int nextState) {
        boolean hasChanged = state != nextState;
        state = nextState;
        if (hasChanged) {
            if (this.listener != null) {
                handler.post(new StateNotifier(nextState, 2, this));
            }
        }
    }


    /**
     * Leaves an empty demoDir and empty documents and thumbnails directories. The documents and
     * thumbnails deletion runs unconditionally, so everything already in them is removed too.
     */
    public final void reset() {
        if (this.archive.exists()) {
            this.archive.delete();
        }
        if (this.demoDir.exists() && this.demoDir.isDirectory()) {
            FileUtils.deleteRecursively(demoDir);
        }
        this.demoDir.mkdirs();
        FileUtils.deleteRecursively(FileUtils.getDocumentsDir(this.context));
        FileUtils.getDocumentsDir(this.context).mkdirs();
        FileUtils.deleteRecursively(FileUtils.getThumbnailsDir(this.context));
        FileUtils.getThumbnailsDir(this.context).mkdirs();
    }

    public final void download() throws IOException {
        if (cancelled) {
            return;
        }
        setState(ON_DOWNLOADING_START_ID);
        Locale deviceLocale = Locale.getDefault();
        int appVersionCode;
        try {
            appVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Utils", "getApplicationVersion error :" + e.getMessage());
            // A missing package name yields version -1, which still goes into the URL.
            appVersionCode = -1;
        }
        int deviceSDKVersion = Build.VERSION.SDK_INT;
        int hasSubscriptionVersion = BackupUtils.hasSubscription(context) ? 1 : 0;
        // The server comes from the setting demo_download_url (default: a demo server on this machine).
        String downloadUrl = AppPrefs.prefs.getString("demo_download_url", "http://127.0.0.1:8089/app/demo/") + deviceLocale + "/" + appVersionCode + "/" + deviceSDKVersion + "/" + hasSubscriptionVersion;
        URL url = new URL(downloadUrl);
        URLConnection urlConnection = url.openConnection();
        HttpURLConnection httpUrlConnection = (HttpURLConnection) urlConnection;
        // getContentLength returns -1 when the server sends no length; progress is then not posted
        // until the final 100.
        long filesize = httpUrlConnection.getContentLength();
        try (DataInputStream in = new DataInputStream(httpUrlConnection.getInputStream())) {
            byte[] buffer = new byte[1024];
            long total = 0;
            int count;
            int lastProgress = 0;
            // Progress is posted about every 200000 bytes rather than per read. With full
            // 1024-byte reads the counter first reaches it after 196 reads (200704 bytes), so a
            // 1000000-byte file first reports about 20%.
            int bufferSize = 200 * 1000;
            try (FileOutputStream fos = new FileOutputStream(archive)) {
                while ((count = in.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                    total += count;
                    lastProgress += count;
                    if (lastProgress >= bufferSize) {
                        float progress = (total / (float) filesize) * 100;
                        if (this.listener != null && filesize > 0) {
                            handler.post(new ProgressUpdater(this, progress));
                        }
                        lastProgress = 0;
                    }
                    // A cancel mid-download returns here, leaving a partial archive and skipping
                    // the final 100% post.
                    if (cancelled) return;
                }
            }
            if (this.listener != null) {
                // Posted after the stream ends, so a completed download finishes the indicator at
                // 100 even when the length was unknown.
                handler.post(new ProgressUpdater(this, 100f));
            }
        }
    }

    public final void unzip() throws IOException {
        if (cancelled) {
            return;
        }
        setState(ON_UNZIPPING_START_ID);
        File inputFile = archive;
        File outputDir = demoDir;
        // Canonical paths resolve .. and symbolic links, so the prefix test below compares where
        // an entry really lands.
        String canonicalPath = outputDir.getCanonicalPath();
        String canonicalPrefix = canonicalPath + File.separator;
        // Entry paths are validated below, so the platform validator is disabled
        if (Build.VERSION.SDK_INT >= 34) {
            ZipPathValidator.clearCallback();
        }


        try (ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(inputFile)))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zipInputStream.getNextEntry()) != null) {
                File outputFile = new File(outputDir, entry.getName());
                String parentPath;
                File dir;
                if (entry.isDirectory()) {
                    dir = outputFile;
                } else {
                    dir = outputFile.getParentFile();
                }
                String outputPath = outputFile.getCanonicalPath();
                // An entry resolving outside demoDir, such as ../x landing in temp/x, is logged
                // and skipped rather than aborting the whole extraction.
                if (!outputPath.equals(canonicalPath) && !outputPath.startsWith(canonicalPrefix)) {
                    Log.e("FileUtils", "unzip: security problem : " + outputPath);
                    continue;
                }
                if (dir != null) {
                    parentPath = dir.getCanonicalPath();
                    if (!parentPath.equals(canonicalPath) && !parentPath.startsWith(canonicalPrefix)) {
                        Log.e("FileUtils", "unzip: security problem : " + parentPath);
                        continue;
                    }
                    // If mkdirs fails and the directory still does not exist, the unzip is aborted
                    // with FileNotFoundException.
                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
                    }
                }
                if (entry.isDirectory()) {
                    continue;
                }
                // An existing file at the same path is overwritten; the entry is copied in
                // 8192-byte chunks until the entry's end.
                try (FileOutputStream fileOutputStream = new FileOutputStream(outputFile)) {
                    int count;
                    while ((count = zipInputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, count);
                    }
                }
            }
        }
    }


    /**
     * Moves each direct child of demoDir/thumbnails and demoDir/documents into the app's
     * thumbnails and documents directories by rename, keeping their names. A missing source folder
     * makes listFiles return null and is skipped.
     */
    public final void moveFolders() {
        if (cancelled) {
            return;
        }
        setState(ON_MOVE_START_ID);
        {
            File folder = FileUtils.getThumbnailsDir(context);
            File sourceFolder = new File(demoDir, "thumbnails");
            File[] sources = sourceFolder.listFiles();
            if (sources != null) {
                for (File source : sources) {
                    File destination = new File(folder, source.getName());
                    source.renameTo(destination);
                }
            }
        }
        {
            File folder = FileUtils.getDocumentsDir(context);
            File sourceFolder = new File(demoDir, "documents");
            File[] sources = sourceFolder.listFiles();
            if (sources != null) {
                for (File source : sources) {
                    File destination = new File(folder, source.getName());
                    source.renameTo(destination);
                }
            }
        }
    }


    /**
     * Depends on unzip having produced data.json. The database is wiped with clearAllTables before
     * any insert, so existing records are replaced by the backup's.
     */
    public final void importData() {
        if (cancelled) {
            return;
        }
        setState(ON_IMPORT_START_ID);
        String fileContent = FileUtils.readTextFile(new File(demoDir, "data.json"));
        AppData backup = (AppData) new MultiTypeHolder(fileContent, 26).extra;

        AppDatabase database = AppDatabase.getDatabase(this.context);
        database.clearAllTables();
        CategoryRepository categoryDao = database.getCategoryDao();
        DocumentDaoImpl documentDao = database.getDocumentDao();
        FieldDao fieldDao = database.getFieldDao();
        MetaDao metaDao = database.getMetaDao();
        FileDocumentRepository fileDao = database.getFileDao();
        TaskDao taskDao = database.getTaskDao();
        // Insertion order is categories, documents, fields, metas, files, tasks.
        for (Category category : (List<Category>) backup.categories) {
            categoryDao.insertCategory(category);
        }
        for (Document document : (List<Document>) backup.documents) {
            documentDao.insertDocument(document);
        }
        for (Field field : (List<Field>) backup.fields) {
            fieldDao.insertField(field);
        }
        for (Meta meta : (List<Meta>) backup.metas) {
            metaDao.insertMeta(meta);
        }
        for (DocumentFile file : (List<DocumentFile>) backup.files) {
            fileDao.insertFile(file);
        }
        for (Task2 task : (List<Task2>) backup.tasks) {
            taskDao.insertTask(task);
        }
        // ContextTask with argument 3 runs on a new single-thread executor. shutdown lets that
        // already submitted task finish while refusing new ones, so importData returns without
        // waiting for it.
        var executor = Executors.newSingleThreadScheduledExecutor();
        executor.execute(new ContextTask(this.context, 3));
        executor.shutdown();
    }
}
