/*
 * Wraps a deferred preview update as a Runnable that carries an ImageView, a Bitmap and a mode,
 * and passes both to DocumentPagerAdapter's static fitting method when run.
 */
package app.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Calls {@link DocumentPagerAdapter#fitPreviewToView} for the bitmap; modes other
 * than 0 first set the bitmap on the ImageView.
 */
public final class BitmapDisplayTask implements Runnable {

    public final int             mode;
    public final Bitmap          bitmap;
    public final ImageView       target;
    public final DocumentPagerAdapter owner;

    public BitmapDisplayTask(DocumentPagerAdapter ownerInstance, ImageView imageView,
                             Bitmap bitmap, int mode) {
        this.mode   = mode;
        this.owner  = ownerInstance;
        this.target = imageView;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // Mode 0 assumes the bitmap is already on the view; any other value, such as 1, sets it
        // first and then fits it the same way.
        switch (mode) {
            case 0:
                DocumentPagerAdapter.fitPreviewToView(target, bitmap);
                return;
            default:
                target.setImageBitmap(bitmap);
                DocumentPagerAdapter.fitPreviewToView(target, bitmap);
                return;
        }
    }
}
