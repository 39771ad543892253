/*
 * Runs on its own thread, which DocumentPagerAdapter.instantiateItem starts for a PDF page. It
 * renders the first page, caches it, posts it to the page's ImageView and, in mode 0, may save it
 * as the document thumbnail. In every case it posts a HideViewTask at the end, so the progress bar
 * disappears whether rendering worked or failed.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.files.BackupFileNamer;
import app.files.BackupUtils;
import app.files.FileUtils;
import app.model.DocumentFile;
import app.viewmodel2.DispatchRunnable;

/**
 * Renders a PDF preview in the background and stores a thumbnail when the document has none.
 */
public final class PreviewLoadTask implements Runnable {

    public final DocumentPagerAdapter adapter;
    public final Context context;
    public final DocumentFile item;
    public final ImageView imageView;
    public final int mode;
    public final ProgressBar progressBar;

    public PreviewLoadTask(DocumentPagerAdapter adapter, Context context, DocumentFile item, ImageView imageView, int mode, ProgressBar progressBar) {
        this.adapter = adapter;
        this.context = context;
        this.item = item;
        this.imageView = imageView;
        this.mode = mode;
        this.progressBar = progressBar;
    }

    @Override
    public final void run() {
        DocumentFile file;
        Bitmap preview;
        // 0: finished, 1: failed with an exception, 2: failed with an error that is rethrown
        int hideMode = 2;
        try {
            file = item;
            preview = BackupUtils.renderFirstPage(FileUtils.getDocumentFile(context, file.name));
            // A null result is cached as well, so that page will not try to render again.
            adapter.bitmapCache.put(file.name, preview);
            if (preview != null) {
                imageView.post(new BitmapDisplayTask(adapter, imageView, preview, 1));
            }
            if (mode == 0) {
                if (adapter.document.document.thumbnail == null && preview != null) {
                    Bitmap thumb = BackupFileNamer.scaleBitmap(preview);
                    // The thumbnail takes the PDF's name with ".pdf" swapped for ".jpg", e.g.
                    // "scan.pdf" becomes "scan.jpg".
                    String name = file.name.replace(".pdf", ".jpg");
                    Context context = this.context;
                    if (FileUtils.saveBitmapAsJpeg(context, thumb, name, "thumbnails")) {
                        // The document's thumbnail field is set only after the JPEG was saved;
                        // DispatchRunnable with code 10 then runs on another thread.
                        adapter.document.document.thumbnail = name;
                        new Thread(new DispatchRunnable(adapter, context, 10)).start();
                    }
                }
            }
            hideMode = 0;
        } catch (Exception e) {
            Log.e("DocumentPagerAdapter", "pdf preview generation error :" + e.getMessage());
            hideMode = 1;
        } finally {
            // Runs on every path, so the bar is hidden on the UI thread even when rendering
            // throws.
            progressBar.post(new HideViewTask(progressBar, hideMode));
        }
    }
}
