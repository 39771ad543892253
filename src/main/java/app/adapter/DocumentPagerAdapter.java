/*
 * Supplies ViewPager pages for the files of one document and builds each page's views in code. PDF
 * and text pages start background threads (PreviewLoadTask, DocumentPagerTask) that fill
 * bitmapCache or textCache and post their results back to the page views. A page rebuilt after its
 * result is cached reuses it instead of loading again. fitPreviewToView sizes an ImageView to fit
 * a bitmap's aspect ratio inside its parent.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.HashMap;

import androidx.viewpager.widget.PagerAdapter;
import app.files.FileTypes;
import app.files.FileUtils;
import app.files.Setting;
import app.model.DocumentFile;
import app.relation.Document;
import app.sync.DocumentPagerTask;

public final class DocumentPagerAdapter
    extends PagerAdapter
    implements View.OnClickListener {

    public final Document document;
    /**
     * Rendered PDF previews keyed by file name. A null render result is stored too, so that page
     * does not render again, and nothing here removes entries.
     */
    public final HashMap bitmapCache = new HashMap<>();
    /**
     * Preview thread per PDF file name, overwritten if the page is rebuilt before its preview is
     * cached.
     */
    public final HashMap previewTasks = new HashMap<>();
    /** Text of the text pages keyed by file name, filled by DocumentPagerTask. */
    public final HashMap textCache = new HashMap<>();

    public DocumentPagerAdapter(Document document) {
        this.document = document;
    }

    @Override
    public final int getCount() {
        // One page per file of the document.
        return this.document.files.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Each page object is the FrameLayout that instantiateItem returns, so an identity check
        // is enough.
        return view == object;
    }

    /**
     * One page per file: images are shown, PDFs get a rendered preview and text files their text
     * (both loaded off the UI thread behind a progress bar); any other file shows its type icon and
     * opens in another app on a tap.
     */
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        DocumentFile file = this.document.files.get(position);
        String extension = FileUtils.getFileExtension(file.name);
        FrameLayout page = new FrameLayout(context);
        FrameLayout.LayoutParams centered = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        if (FileUtils.isImageFile(file.name)) {
            ImageView imageView = new ImageView(context);
            page.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Picasso.get().load(Uri.fromFile(FileUtils.getDocumentFile(context, file.name))).into(imageView);
        } else if ("pdf".equalsIgnoreCase(extension)) {
            ImageView imageView = new ImageView(context);
            page.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            ProgressBar progressBar = new ProgressBar(context);
            page.addView(progressBar, centered);
            // The cache is filled only when rendering ends, so a page rebuilt while its render is
            // still running starts a second thread.
            if (this.bitmapCache.containsKey(file.name)) {
                progressBar.setVisibility(View.GONE);
                // The bitmap is posted rather than set directly, so it is applied on a later pass
                // of the UI thread, after this page has been added to the container.
                imageView.post(new BitmapDisplayTask(this, imageView, (Bitmap) this.bitmapCache.get(file.name), 1));
            } else {
                // Mode 0 makes PreviewLoadTask also save a thumbnail when the document has none.
                Thread task = new Thread(new PreviewLoadTask(this, context, file, imageView, 0, progressBar));
                this.previewTasks.put(file.name, task);
                task.start();
            }
        } else if ("txt".equalsIgnoreCase(extension)) {
            ScrollView scrollView = new ScrollView(context);
            TextView textView = new TextView(context);
            // Converts 16 dp to pixels; at a density of 2.0 this gives 32 px.
            int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextIsSelectable(true);
            scrollView.addView(textView);
            page.addView(scrollView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ProgressBar progressBar = new ProgressBar(context);
            page.addView(progressBar, centered);
            if (this.textCache.containsKey(file.name)) {
                progressBar.setVisibility(View.GONE);
                textView.setText((String) this.textCache.get(file.name));
            } else {
                // Unlike the PDF thread, this thread is not recorded in previewTasks.
                new Thread(new DocumentPagerTask(this, context, file, textView, progressBar, 2)).start();
            }
        } else {
            // Starts from the unknown type; the loop keeps the last FileTypes entry whose title
            // matches the extension, ignoring case.
            int type = FileTypes.unknownType.type;
            for (Setting setting : FileTypes.fileTypes) {
                if (setting.title.equalsIgnoreCase(extension)) type = setting.type;
            }
            ImageView iconView = new ImageView(context);
            iconView.setImageResource(FileTypes.getIconResId(type));
            iconView.setOnClickListener(new ItemClickListener(file, 1));
            page.addView(iconView, centered);
        }
        container.addView(page);
        return page;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is removed; a loader thread that is still running can post to the detached
        // views later.
        container.removeView((View) object);
    }

    @Override
    public final void onClick(View v) {
        // No-op
    }

    /**
     * Sets the ImageView's layout width and height to the largest box inside the parent, less the
     * view's margins, that keeps the bitmap's aspect ratio. The parent must already be measured,
     * or both sizes come out as 0, and the layout params must be MarginLayoutParams.
     */
    public static void fitPreviewToView(ImageView imageView, Bitmap bitmap) {
        if (bitmap == null) {
            Log.e("DocumentPagerAdapter", "pdfPreviewBitmap == null");
            return;
        }
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // The float cast avoids integer division, which would turn a 1000x2000 ratio into 0.
        float aspectRatio = bitmapWidth / (float) bitmapHeight;
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        View parent = (View) imageView.getParent();
        int parentWidth = parent.getMeasuredWidth();
        int parentHeight = parent.getMeasuredHeight();
        int availableWidth = parentWidth - (margins.leftMargin + margins.rightMargin);
        int availableHeight = parentHeight - (margins.topMargin + margins.bottomMargin);
        // Example: a 1000x2000 bitmap (ratio 0.5) in an 800x1200 area takes the if branch.
        // Width becomes 1200*0.5 = 600, height stays 1200, and width then becomes 1200*1000/2000 = 600.
        if (availableWidth > availableHeight * aspectRatio) {
            availableWidth = (int) (availableHeight * aspectRatio);
        } else {
            availableHeight = (int) (availableWidth / aspectRatio);
        }
        // Recomputes the dependent side with integer arithmetic from the bitmap's own size,
        // replacing the truncated float result.
        if (bitmapWidth > bitmapHeight) {
            availableHeight = (availableWidth * bitmapHeight) / bitmapWidth;
        } else {
            availableWidth = (availableHeight * bitmapWidth) / bitmapHeight;
        }
        margins.width = availableWidth;
        margins.height = availableHeight;
        // The new width and height take effect only after a layout pass is requested.
        imageView.requestLayout();
    }
}
