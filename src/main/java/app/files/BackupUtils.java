package app.files;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import app.model.ColorEntry;
import app.model.Meta;
import app.model.Task2;
import app.relation.Document;
import work.opale.mydocs.BackupActivity;
import work.opale.mydocs.data.AppDatabase;

/**
 * Static helpers shared by the screens, the sync and the model classes.
 */
public abstract class BackupUtils {

    /** Source of unique ids: the time of the first call in ms, then one more per id. */
    public static final AtomicLong idCounter = new AtomicLong(System.currentTimeMillis());

    public static final AtomicLong counter = idCounter;

    /** A new id, unique in this process and larger than any id given out by an earlier start. */
    public static long newId() {
        long now = System.currentTimeMillis();
        return idCounter.updateAndGet(last -> Math.max(last + 1, now));
    }

    public static long generateId() {
        return newId();
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /** Renders the first page of a PDF file into a white-backed bitmap, or null when it can't be read. */
    public static Bitmap renderPdfPage(File file) {
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)) {
            return renderFirstPage(fd);
        } catch (Exception e) {
            Log.e("BackupUtils", "renderPdfPage: " + e.getMessage());
            return null;
        }
    }

    public static Bitmap renderFirstPage(File file) {
        return renderPdfPage(file);
    }

    private static Bitmap renderFirstPage(ParcelFileDescriptor fd) throws IOException {
        try (PdfRenderer renderer = new PdfRenderer(fd)) {
            if (renderer.getPageCount() == 0) return null;
            try (PdfRenderer.Page page = renderer.openPage(0)) {
                Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                return bitmap;
            }
        }
    }

    /** The first page of the PDF behind a content or file uri, or null. */
    public static Bitmap getPdfThumbnail(Context context, Uri uri) {
        try (ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor(uri, "r")) {
            return fd == null ? null : renderFirstPage(fd);
        } catch (Exception e) {
            Log.e("BackupUtils", "getPdfThumbnail: " + e.getMessage());
            return null;
        }
    }

    /** The text shared with a document: its name, then one "field: value" line per meta, then its tasks. */
    public static String buildShareText(Context context, Document document) {
        StringBuilder sb = new StringBuilder();
        sb.append(document.document.name);
        if (document.metas != null) {
            for (Meta meta : document.metas) {
                if (meta.value != null && !meta.value.isEmpty()) {
                    sb.append('\n').append(meta.name).append(": ").append(meta.value);
                }
            }
        }
        if (document.tasks != null) {
            for (Task2 task : document.tasks) {
                sb.append('\n').append(task.done ? "[x] " : "[ ] ").append(task.content);
            }
        }
        return sb.toString();
    }

    public static String buildShareFileName(Context context, Document document) {
        return buildShareText(context, document);
    }

    public static String buildDocumentText(Context context, Document document) {
        return buildShareText(context, document);
    }

    /** Renders again the thumbnails of the PDF documents: all of them, or only those without one. */
    public static void regenerateThumbnails(Context context, boolean all) {
        AppDatabase database = AppDatabase.getDatabase(context);
        List<Document> documents = all ? database.getDocumentDao().getDocumentsOfTypeOne()
                : database.getDocumentDao().getDocumentsOfTypeOneWithoutThumbnail();
        for (Document document : documents) {
            if (document.files == null || document.files.isEmpty()) continue;
            String name = document.files.get(0).name;
            Bitmap page = renderPdfPage(FileUtils.getDocumentFile(context, name));
            if (page == null) continue;
            // Named as the viewer names the thumbnails it makes: "scan.pdf" gives "scan.jpg".
            String thumbnail = name.replace(".pdf", ".jpg");
            if (FileUtils.saveBitmapAsJpeg(context, BackupFileNamer.createThumbnail(page), thumbnail, "thumbnails")) {
                document.document.thumbnail = thumbnail;
                database.getDocumentDao().updateDocument(document.document);
            }
        }
    }

    public static void regenerateMissingThumbnails(Context context) {
        regenerateThumbnails(context, false);
    }

    public static boolean hasSubscription(Context context) {
        return AppPrefs.isProVersion();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isDebugBuild(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Set only by the developer screen's own code check. */
    public static boolean getIsDeveloper(Context context) {
        return AppPrefs.prefs.getBoolean("developer_mode", false);
    }

    public static void focusEditText(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /** The colour values of a list of colour rows (the palettes of the colour picker). */
    public static int[] toNames(List list) {
        int[] values = new int[list.size()];
        for (int i = 0; i < values.length; i++) values[i] = ((ColorEntry) list.get(i)).value;
        return values;
    }

    /** Inserting is disabled while the demo data is shown. */
    public static boolean isBusy(Context context) {
        return AppPrefs.isDemoMode();
    }

    /** Makes sure the folders of the stored files exist before a sync reads or writes them. */
    public static void ensureFiles(Context context) {
        FileUtils.getDocumentsDir(context).mkdirs();
        FileUtils.getThumbnailsDir(context).mkdirs();
    }

    /** After a restore, the PDF documents whose thumbnail is missing get one. */
    public static void verifyBackup(Context context) {
        regenerateMissingThumbnails(context);
    }

    /** Drops the cached images so the screens show the synced files. */
    public static void refresh(Context context) {
        FileUtils.clearPicassoCache(context);
    }

    public static void onSyncDone(Context context) {
        ensureFiles(context);
    }

    public static void onCancelled(Activity activity) {
        Toast.makeText(activity, android.R.string.cancel, Toast.LENGTH_SHORT).show();
    }

    /** Nothing of an older storage layout is known in this build: the folders are only made sure of. */
    public static void migrateLegacy(Context context) {
        ensureFiles(context);
    }

    /** Deletes what earlier runs left in the temporary folder. */
    public static void cleanupOld(Context context) {
        File[] files = new File(context.getFilesDir(), "temp").listFiles();
        if (files != null) for (File file : files) FileUtils.deleteRecursively(file);
    }

    /** Opens the Backup screen, whose local tab exports (the About screen's button). */
    public static void exportBackup(Activity activity) {
        activity.startActivity(new Intent(activity, BackupActivity.class));
    }
}
