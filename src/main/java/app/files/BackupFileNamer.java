/*
 * Static helpers used across screens: bitmap downscaling, a platform-version check, a
 * mobile-network check, a grid dialog of colour swatches, a category chooser and a full database
 * snapshot for sync. The two palette arrays are shared mutable state and are empty until other
 * code fills them, so until then the picker shows no swatches. The category chooser reads the
 * database on AppDatabase.executor and shows its dialog back on the main thread. loadAppData runs
 * its queries on whatever thread calls it.
 */
package app.files;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.GridLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.backup.export.AppData;
import app.model.Category;
import app.settings.CategorySelectListener;
import work.opale.mydocs.CategoryAddActivity;
import work.opale.mydocs.CategoryEditActivity;
import work.opale.mydocs.ColorsEditActivity;
import work.opale.mydocs.R;
import work.opale.mydocs.data.AppDatabase;

/**
 * Bitmap and dialog helpers shared by the screens (thumbnails, colour picker, category picker).
 */
public abstract class BackupFileNamer {

    /** Side of a thumbnail in pixels. */
    public static final int THUMBNAIL_SIZE = 256;

    /** Colour palettes of the picker, filled from the colours table: category colours, marking colours. */
    public static int[] categoryNames = new int[0];
    /**
     * Each call of showColorPicker reads the array as it stands, so replacing it takes effect at
     * the next picker.
     */
    public static int[] documentNames = new int[0];

    /** Scales the bitmap down so that its longer side is at most maxSide (0 = no limit), keeping its ratio. */
    public static Bitmap scaleToMaxSize(Bitmap bitmap, int maxSide) {
        // A null bitmap or a negative limit also returns the input unchanged.
        if (bitmap == null || maxSide <= 0) return bitmap;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // A bitmap already within the limit comes back as the same object, not a copy.
        if (width <= maxSide && height <= maxSide) return bitmap;
        // The smaller ratio makes both sides fit. For example, 1024x512 with maxSide 256 gives
        // ratios 0.25 and 0.5, so 0.25 is used and the result is 256x128.
        float ratio = Math.min((float) maxSide / width, (float) maxSide / height);
        // Each side is rounded and kept at least 1. A 10000x10 strip limited to 256 gives 256x1
        // rather than the zero height that createScaledBitmap rejects.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * ratio)), Math.max(1, Math.round(height * ratio)), true);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int maxSide) {
        return scaleToMaxSize(bitmap, maxSide);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap) {
        return scaleToMaxSize(bitmap, THUMBNAIL_SIZE);
    }

    public static Bitmap createThumbnail(Bitmap bitmap) {
        return scaleToMaxSize(bitmap, THUMBNAIL_SIZE);
    }

    public static boolean isAtLeastT() {
        // API level 33 is Android 13.
        return Build.VERSION.SDK_INT >= 33;
    }

    public static boolean isMobileNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // If the connectivity service is unavailable, the device is reported as not on mobile
        // data.
        if (cm == null) return false;
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        // No active network, or no capabilities for it, gives false.
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    /** Colour picker: the category palette on the category screens, the marking palette elsewhere. */
    public static void showColorPicker(Activity activity, int current, ColorPickListener listener) {
        boolean categoryScreen = activity instanceof CategoryAddActivity || activity instanceof CategoryEditActivity;
        int[] palette = categoryScreen ? categoryNames : documentNames;
        // The colours editor overrides that palette choice, so its picker ignores both shared
        // arrays.
        if (activity instanceof ColorsEditActivity) {
            // The colours editor adds new colours: it offers the preset colours (doc_colors).
            TypedArray presets = activity.getResources().obtainTypedArray(R.array.doc_colors);
            palette = new int[presets.length()];
            for (int i = 0; i < palette.length; i++) {
                // An entry with no colour gets 0, which draws a fully transparent swatch.
                palette[i] = presets.getColor(i, 0);
            }
            // The TypedArray is recycled once its colours have been copied out.
            presets.recycle();
        }
        float density = activity.getResources().getDisplayMetrics().density;
        // Converts 48 dp and 6 dp to pixels; at density 2.0, for example, each swatch is 96 px
        // with 12 px margins.
        int size = (int) (48 * density);
        int margin = (int) (6 * density);
        GridLayout grid = new GridLayout(activity);
        grid.setColumnCount(5);
        grid.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
        // The dialog is created before the swatches so that each click handler can dismiss it.
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(grid).create();
        for (int color : palette) {
            View swatch = new View(activity);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(color);
            // The current colour gets a 3 dp black ring; if it is not in the palette, no swatch is
            // marked.
            if (color == current) shape.setStroke((int) (3 * density), 0xFF000000);
            swatch.setBackground(shape);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            swatch.setLayoutParams(params);
            // Each lambda captures its own colour, reports it, then closes the dialog.
            swatch.setOnClickListener(v -> {
                listener.onColorPicked(color);
                dialog.dismiss();
            });
            grid.addView(swatch);
        }
        dialog.show();
    }

    public static void promptFileName(Activity activity, int current, ColorPickListener listener) {
        showColorPicker(activity, current, listener);
    }

    public static void requestFileName(Activity activity, int current, ColorPickListener listener) {
        showColorPicker(activity, current, listener);
    }

    /** Lists the categories (read off the main thread) and tells the listener the one picked. */
    public static void selectCategory(Activity activity, long currentCategoryId, CategorySelectListener listener) {
        // A Handler on the main looper, so the dialog is built on the UI thread after the
        // background query.
        Handler handler = new Handler(Looper.getMainLooper());
        AppDatabase.executor.execute(() -> {
            List<Category> categories = AppDatabase.getDatabase(activity).getCategoryDao().loadCategories();
            handler.post(() -> {
                String[] names = new String[categories.size()];
                int checked = -1;
                for (int i = 0; i < names.length; i++) {
                    names[i] = categories.get(i).name;
                    // checked stays -1 when no category has the current id, so the list opens with
                    // nothing selected. With duplicate ids the last match wins.
                    if (categories.get(i).id == currentCategoryId) checked = i;
                }
                new AlertDialog.Builder(activity)
                        .setSingleChoiceItems(names, checked, (dialog, which) -> {
                            dialog.dismiss();
                            listener.onCategorySelected(categories.get(which));
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            });
        });
    }

    /** A snapshot of the eight tables, for the sync to compare with the remote data. */
    public static AppData loadAppData(Context context) {
        AppDatabase database = AppDatabase.getDatabase(context);
        AppData appData = new AppData();
        // The snapshot is stamped with version 6 and its creation time in epoch milliseconds.
        appData.version = 6;
        appData.creationTime = new Date().getTime();
        appData.appVersionName = BackupUtils.getVersionName(context);
        // The eight queries run one after another with no shared transaction here.
        appData.categories = database.getCategoryDao().loadCategories();
        appData.documents = database.getDocumentDao().getAllDocuments();
        appData.files = database.getFileDao().getAllFiles();
        appData.metas = database.getMetaDao().getAllMetas();
        appData.fields = database.getFieldDao().getAllFields();
        appData.tasks = database.getTaskDao().getAllTasks();
        appData.colors = database.getColorDao().getAll();
        appData.actions = database.getActionDao().loadActions();
        return appData;
    }
}
