/*
 * Lets the user drag four crop corners over a bitmap and cuts out the region they enclose. The
 * corners are kept in bitmap coordinates. toView maps them into view coordinates through the image
 * matrix plus padding, for both drawing and hit testing. ACTION_MOVE maps the finger back through
 * the inverted matrix. crop() builds a perspective matrix from the four corners to an upright
 * rectangle and draws the source through it into a new bitmap.
 */
package work.opale.mydocs.util.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows a bitmap with four draggable corner points (top-left, top-right, bottom-right,
 * bottom-left, in bitmap coordinates). Null crop points mean cropping is off. crop() cuts the
 * quadrilateral out and straightens it into a rectangle.
 */
public class CropImageView extends AppCompatImageView {

    /**
     * Grab radius in dp; ACTION_DOWN multiplies it by the screen density.
     */
    private static final float TOUCH_RADIUS_DP = 32f;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private Point[] cropPoints;
    private boolean showGuideLine = true;
    /**
     * Index into cropPoints of the corner being dragged, or -1 while no corner is held.
     */
    private int dragged = -1;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getImageMatrix() depends on this scale type, so toView and the inverse mapping in
        // onTouchEvent follow it.
        setScaleType(ScaleType.FIT_CENTER);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        pointPaint.setColor(Color.WHITE);
        // Semi-transparent white, so the thirds guides stay lighter than the solid outline.
        guidePaint.setColor(0x99FFFFFF);
        guidePaint.setStrokeWidth(density);
    }

    public void setImageToCrop(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Crop points are not reset here; callers call resetCropPoints or setCropPoints after a
        // new image.
        setImageBitmap(bitmap);
    }

    public Bitmap getRealBitmap() {
        return bitmap;
    }

    public Point[] getCropPoints() {
        return cropPoints;
    }

    /**
     * The array is kept as given, not copied: dragging writes new Points into it, so the caller's
     * array sees the changes.
     */
    public void setCropPoints(Point[] points) {
        this.cropPoints = points;
        invalidate();
    }

    /** Crop points on the four corners of the whole image. */
    public void resetCropPoints() {
        if (bitmap == null) {
            setCropPoints(null);
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Order is top-left, top-right, bottom-right, bottom-left, the order crop() and onDraw
        // expect; the right and bottom corners sit at the full width and height.
        setCropPoints(new Point[]{new Point(0, 0), new Point(w, 0), new Point(w, h), new Point(0, h)});
    }

    public void setShowGuideLine(boolean showGuideLine) {
        this.showGuideLine = showGuideLine;
        invalidate();
    }

    /** The area inside the crop points as a straightened bitmap; the whole image without points. */
    public Bitmap crop() {
        if (bitmap == null || cropPoints == null) {
            return bitmap;
        }
        Point[] p = cropPoints;
        // Each output side takes the longer of its two opposite edges. For example, corners (0,0),
        // (300,10), (300,410), (0,400) give a width of max(300.17, 300) = 300 and a height of
        // max(400, 400) = 400.
        int width = (int) Math.max(distance(p[0], p[1]), distance(p[3], p[2]));
        int height = (int) Math.max(distance(p[0], p[3]), distance(p[1], p[2]));
        // Degenerate corners, such as all four on one spot, give a zero size; the uncropped bitmap
        // is returned then.
        if (width <= 0 || height <= 0) {
            return bitmap;
        }
        // Source and destination list the corners in the same order, so each corner lands on the
        // matching corner of the rectangle.
        float[] src = {p[0].x, p[0].y, p[1].x, p[1].y, p[2].x, p[2].y, p[3].x, p[3].y};
        float[] dst = {0, 0, width, 0, width, height, 0, height};
        Matrix matrix = new Matrix();
        // With four point pairs, setPolyToPoly makes a perspective transform, which straightens a
        // skewed quadrilateral.
        matrix.setPolyToPoly(src, 0, dst, 0, 4);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The filter flag smooths the resampling. The result is a new bitmap; the source bitmap is
        // left as it was.
        new Canvas(result).drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    public Bitmap getCroppedBitmap() {
        return crop();
    }

    private static double distance(Point a, Point b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }

    /**
     * The image matrix maps drawable coordinates into the content area, which excludes padding, so
     * padding is added afterwards to reach the view's own coordinates.
     */
    private float[] toView(Point[] points) {
        float[] pts = new float[points.length * 2];
        for (int i = 0; i < points.length; i++) {
            pts[2 * i] = points[i].x;
            pts[2 * i + 1] = points[i].y;
        }
        getImageMatrix().mapPoints(pts);
        for (int i = 0; i < points.length; i++) {
            pts[2 * i] += getPaddingLeft();
            pts[2 * i + 1] += getPaddingTop();
        }
        return pts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropPoints == null || bitmap == null) {
            return;
        }
        float[] v = toView(cropPoints);
        if (showGuideLine) {
            // Runs for i = 1 and 2, at thirds. The first line joins matching points on the left
            // edge (v0 to v6) and the right edge (v2 to v4). The second joins the top edge (v0 to
            // v2) and the bottom edge (v6 to v4). Together they make a 3x3 grid that follows a
            // skewed quadrilateral.
            for (int i = 1; i < 3; i++) {
                float t = i / 3f;
                canvas.drawLine(v[0] + (v[6] - v[0]) * t, v[1] + (v[7] - v[1]) * t,
                        v[2] + (v[4] - v[2]) * t, v[3] + (v[5] - v[3]) * t, guidePaint);
                canvas.drawLine(v[0] + (v[2] - v[0]) * t, v[1] + (v[3] - v[1]) * t,
                        v[6] + (v[4] - v[6]) * t, v[7] + (v[5] - v[7]) * t, guidePaint);
            }
        }
        float radius = 8 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < 4; i++) {
            // j wraps 3 back to 0, so the last line closes the outline from bottom-left to
            // top-left.
            int j = (i + 1) % 4;
            canvas.drawLine(v[2 * i], v[2 * i + 1], v[2 * j], v[2 * j + 1], linePaint);
            canvas.drawCircle(v[2 * i], v[2 * i + 1], radius, pointPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cropPoints == null || bitmap == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float[] v = toView(cropPoints);
                // limit shrinks to each closer hit, so when corners overlap within the radius, the
                // nearest one is grabbed.
                float limit = TOUCH_RADIUS_DP * getResources().getDisplayMetrics().density;
                dragged = -1;
                for (int i = 0; i < 4; i++) {
                    double d = Math.hypot(event.getX() - v[2 * i], event.getY() - v[2 * i + 1]);
                    if (d <= limit) {
                        limit = (float) d;
                        dragged = i;
                    }
                }
                // Returning false on ACTION_DOWN means this view gets no more events from that
                // gesture, so a touch away from the corners is not consumed.
                return dragged != -1;
            }
            case MotionEvent.ACTION_MOVE: {
                if (dragged == -1) {
                    return false;
                }
                Matrix inverse = new Matrix();
                // Padding is taken off before the inverse mapping, because toView adds it after
                // the forward mapping.
                getImageMatrix().invert(inverse);
                float[] pt = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
                inverse.mapPoints(pt);
                // Clamped to 0..width and 0..height, the range resetCropPoints uses, so a corner
                // can't be dragged outside the image.
                int x = (int) Math.max(0, Math.min(bitmap.getWidth(), pt[0]));
                int y = (int) Math.max(0, Math.min(bitmap.getHeight(), pt[1]));
                cropPoints[dragged] = new Point(x, y);
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = -1;
                return true;
            // Other actions, such as extra pointers, are consumed but change nothing.
            default:
                return true;
        }
    }
}
