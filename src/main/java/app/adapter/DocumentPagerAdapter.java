package app.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.HashMap;

import app.pager.BasePagerAdapter;
import app.viewmodel.DocumentDetails;

public final class DocumentPagerAdapter
    extends BasePagerAdapter
    implements View.OnClickListener {

    public final DocumentDetails document;
    /**
     * Rendered previews keyed by file name. Values can be null when rendering produced nothing.
     */
    public final HashMap bitmapCache = new HashMap<>();
    public final HashMap previewTasks = new HashMap<>();

    public DocumentPagerAdapter(DocumentDetails document) {
        this.document = document;
    }

    @Override
    public final int getCount() {
        // One page per entry in document.pages.
        return this.document.pages.size();
    }

    @Override
    public final void onClick(View v) {
        // No-op
    }

    /**
     * Sizes the image view from its parent's measured size minus margins. The parent must already
     * be measured, and the layout params must be MarginLayoutParams.
     */
    public static void fitPreviewToView(ImageView imageView, Bitmap bitmap) {
        if (bitmap == null) {
            Log.e("DocumentPagerAdapter", "pdfPreviewBitmap == null");
            return;
        }
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        float aspectRatio = bitmapWidth / (float) bitmapHeight;
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        View parent = (View) imageView.getParent();
        int parentWidth = parent.getMeasuredWidth();
        int parentHeight = parent.getMeasuredHeight();
        int availableWidth = parentWidth - (margins.leftMargin + margins.rightMargin);
        int availableHeight = parentHeight - (margins.topMargin + margins.bottomMargin);
        // Example: a 1000x2000 bitmap (ratio 0.5) in an 800x1200 area takes the else branch.
        // Height becomes 800/0.5 = 1600, and width becomes 1600*1000/2000 = 800.
        if (availableWidth > availableHeight) {
            availableWidth = (int) (aspectRatio > 1.0f ? availableHeight * aspectRatio : availableHeight / aspectRatio);
        } else {
            availableHeight = (int) (aspectRatio > 1.0f ? availableWidth * aspectRatio : availableWidth / aspectRatio);
        }
        if (bitmapWidth > bitmapHeight) {
            availableHeight = (availableWidth * bitmapHeight) / bitmapWidth;
        } else {
            availableWidth = (availableHeight * bitmapWidth) / bitmapHeight;
        }
        margins.width = availableWidth;
        margins.height = availableHeight;
        // Needed so the new width and height take effect.
        imageView.requestLayout();
    }
}
