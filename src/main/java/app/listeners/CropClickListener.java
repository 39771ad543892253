/*
 * Drives the crop screen's buttons, one action code per instance: toggle crop mode, apply the
 * crop, rotate the image, or finish. Every action works on the activity's CropImageView. Crop
 * points being present marks a selection that has not been applied, and the finishing action asks
 * for confirmation in that case.
 */
package app.listeners;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import work.opale.mydocs.CropActivity;
import work.opale.mydocs.R;
import work.opale.mydocs.util.crop.CropImageView;

public final class CropClickListener implements View.OnClickListener {

    public final int action;
    public final CropActivity activity;

    public CropClickListener(CropActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.action) {
            case 0:
                int i = CropActivity.DEFAULT_VALUE;
                // Crop mode turns on when there are no crop points and off when there are, so
                // repeated clicks toggle it.
                this.activity.setCropEnabled(((CropImageView) this.activity.binding.cropView).getCropPoints() == null);
                break;
            case 1:
                // The cropped bitmap replaces the image being cropped, then crop mode is switched
                // off so the new image shows with no active selection.
                Bitmap bitmapH = ((CropImageView) this.activity.binding.cropView).crop();
                ((CropImageView) this.activity.binding.cropView).setImageToCrop(bitmapH);
                this.activity.setCropEnabled(false);
                break;
            // The rotate button is disabled while the bitmap is rebuilt and re-enabled after the
            // try block, whether the rotation succeeded or ran out of memory.
            case 2:
                ((ImageButton) this.activity.binding.rotateButton).setEnabled(false);
                try {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(90.0f);
                    Bitmap realBitmap = ((CropImageView) this.activity.binding.cropView).getRealBitmap();
                    // A 90 degree turn swaps the dimensions, for example 400 x 300 becomes 300 x
                    // 400, so any existing crop points no longer fit and are reset below.
                    Bitmap bitmapCreateBitmap = Bitmap.createBitmap(realBitmap, 0, 0, realBitmap.getWidth(), realBitmap.getHeight(), matrix, true);
                    ((CropImageView) this.activity.binding.cropView).setImageToCrop(bitmapCreateBitmap);
                    if (((CropImageView) this.activity.binding.cropView).getCropPoints() != null) {
                        ((CropImageView) this.activity.binding.cropView).resetCropPoints();
                    }
                } catch (OutOfMemoryError e) {
                    Log.e("CropActivity", "Rotate Error : " + e.getMessage());
                }
                ((ImageButton) this.activity.binding.rotateButton).setEnabled(true);
                break;
            default:
                int i2 = CropActivity.DEFAULT_VALUE;
                // Non-null crop points mean a selection was never applied, so the user either
                // continues (DialogOkListener code 3) or cancels; with no points the image is
                // returned at once.
                if (((CropImageView) this.activity.binding.cropView).getCropPoints() != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                    builder.setTitle(R.string.message_not_cropped);
                    builder.setPositiveButton(R.string.yes_continue, new DialogOkListener(this.activity, 3));
                    builder.setNegativeButton(R.string.cancel, new DialogClickListener(8));
                    builder.show();
                } else {
                    this.activity.returnCroppedImage();
                }
                break;
        }
    }
}
