/*
 * Lets the user crop one image passed by URI and returns the cropped result to the caller as a
 * cached JPEG file. onCreate binds the views and copies the uri, source and position extras into a
 * ThumbnailViewModel. It then decodes the bitmap once into that view model, hands it to the
 * CropImageView, and wires the buttons to click listeners. A decode failure sends back a cancelled
 * result that carries the stack trace. deleteTempFile removes the source image for source values 2
 * and 3; it runs after setup and again in returnCroppedImage.
 */
package work.opale.mydocs;

import app.clicks.ClickDispatcher;

import app.listeners.BaseActivity;
import app.listeners.CropClickListener;

import app.binding.ActivityCropBinding;

import app.util.DbUtil;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import app.files.FileUtils;
import app.files.BackupUtils;

import app.documents.ThumbnailViewModel;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

import work.opale.mydocs.util.crop.CropImageView;

public class CropActivity extends BaseActivity {
    
    public static final int DEFAULT_VALUE = 0;
    
    public ActivityCropBinding binding;
    /**
     * Holds the URI, source, position and decoded bitmap, so a screen rebuilt by a configuration
     * change finds them again.
     */
    public ThumbnailViewModel viewModel;
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(2131558435, null, false);
        // Bind the layout's views; a missing one aborts with its resource name
        int missingId = 2131361892;
        Button saveButton = (Button) DbUtil.findChildViewById(2131361892, view);
        if (saveButton != null) {
            missingId = 2131362016;
            ImageButton backButton = (ImageButton) DbUtil.findChildViewById(2131362016, view);
            if (backButton != null) {
                missingId = 2131362017;
                LinearLayout buttonBar = (LinearLayout) DbUtil.findChildViewById(2131362017, view);
                if (buttonBar != null) {
                    missingId = 2131362018;
                    CropImageView cropView = (CropImageView) DbUtil.findChildViewById(2131362018, view);
                    if (cropView != null) {
                        missingId = 2131362427;
                        Button flipButton = (Button) DbUtil.findChildViewById(2131362427, view);
                        if (flipButton != null) {
                            missingId = 2131362434;
                            ImageButton rotateButton = (ImageButton) DbUtil.findChildViewById(2131362434, view);
                            if (rotateButton != null) {
                                missingId = 2131362442;
                                Button resetButton = (Button) DbUtil.findChildViewById(2131362442, view);
                                if (resetButton != null) {
                                    ConstraintLayout root = (ConstraintLayout) view;
                                    binding = new ActivityCropBinding(root, saveButton, backButton, buttonBar, cropView, flipButton, rotateButton, resetButton);
                                    setContentView(root);
                                    // The action bar is hidden only when one exists, which is why
                                    // it is null-checked first.
                                    if (getSupportActionBar() != null) getSupportActionBar().hide();
                                    setTitle(R.string.crop_activity_title);
                                    viewModel = (ThumbnailViewModel) new ViewModelProvider(this).get(ThumbnailViewModel.class);
                                    viewModel.uri = (Uri) getIntent().getParcelableExtra("uri");
                                    // The source extra is kept in pageCount and is -1 when
                                    // missing, a value for which deleteTempFile deletes nothing.
                                    viewModel.pageCount = getIntent().getIntExtra("source", -1);
                                    // The position extra is sent back by returnCroppedImage so the
                                    // caller knows which page was cropped; it is -1 when missing.
                                    viewModel.selectedPage = getIntent().getIntExtra("position", -1);
                                    Uri uri = viewModel.uri;
                                    // A missing URI finishes before the try block, so
                                    // deleteTempFile does not run and no result is set on this
                                    // path.
                                    if (uri == null) {
                                        Toast.makeText(this, R.string.crop_library, Toast.LENGTH_SHORT).show();
                                        finish();
                                        return;
                                    }
                                    ((CropImageView) binding.cropView).setShowGuideLine(false);
                                    try {
                                        // A null bitmap is turned into an exception so it takes
                                        // the same error path as a failed decode. A screen
                                        // rebuilt after a rotation keeps the image it decoded,
                                        // since the source file may be deleted by then.
                                        if (viewModel.thumbnail == null)
                                            viewModel.thumbnail = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                                        Bitmap resultBitmap = viewModel.thumbnail;
                                        if (resultBitmap == null) {
                                            throw new Exception("Bitmap is null");
                                        }
                                        ((CropImageView) binding.cropView).setImageToCrop(resultBitmap);
                                        ((ImageButton) binding.backButton).setOnClickListener(new CropClickListener(this, 0));
                                        ((Button) binding.saveButton).setOnClickListener(new CropClickListener(this, 1));
                                        ((ImageButton) binding.rotateButton).setOnClickListener(new CropClickListener(this, 2));
                                        ((Button) binding.flipButton).setOnClickListener(new ClickDispatcher(this, resultBitmap, 5));
                                        ((Button) binding.resetButton).setOnClickListener(new CropClickListener(this, 3));
                                    } catch (Exception e) {
                                        // Only the message is logged; the full trace goes into the
                                        // result intent below.
                                        Log.e("CropActivity", "Crop Error : " + e.getMessage());
                                        Intent data = new Intent();
                                        AtomicLong counter = BackupUtils.counter;
                                        StringWriter writer = new StringWriter();
                                        e.printStackTrace(new PrintWriter(writer));
                                        data.putExtra("EXCEPTION_STACK_TRACE", writer.toString());
                                        // 0 is RESULT_CANCELED; the caller reads the trace from
                                        // the EXCEPTION_STACK_TRACE extra.
                                        setResult(0, data);
                                        finish();
                                    } finally {
                                        // Runs after both success and failure. On success the
                                        // image is already decoded into the view model, so the
                                        // source file is no longer read.
                                        deleteTempFile();
                                    }
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the seven lookups came back null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
    
    public final void returnCroppedImage() {
        // Saves the crop view's current bitmap to the cache under a name made of the current time
        // in milliseconds plus .jpg.
        File croped = FileUtils.saveBitmapToCache(this, ((CropImageView) binding.cropView).getRealBitmap(), new Date().getTime() + ".jpg", true);
        Intent intent = new Intent();
        // The File is passed as a Serializable extra, next to the position that came in with the
        // request.
        intent.putExtra("file", croped);
        intent.putExtra("position", viewModel.selectedPage);
        deleteTempFile();
        // -1 is RESULT_OK, the counterpart of the cancelled result set when decoding fails.
        setResult(-1, intent);
        finish();
    }
    
    public final void deleteTempFile() {
        // pageCount holds the source extra: 2 resolves the URI path under the cache directory, 3
        // uses the path as given, and any other value, including the default -1, leaves the file
        // alone.
        int max = viewModel.pageCount;
        Uri uri1 = viewModel.uri;
        boolean b = max == 2 || max == 3;
        // Example: with source 2 and URI path /a.jpg, the file deleted is a.jpg inside the cache
        // directory.
        if (b && uri1 != null && uri1.getPath() != null)
            (max == 2 ? new File(getCacheDir(), uri1.getPath()) : new File(uri1.getPath())).delete();
    }
    
    /**
     * INVISIBLE keeps the save button's space, so the layout does not move when cropping is turned
     * off; turning off clears the crop points with null, turning on resets them.
     */
    public final void setCropEnabled(boolean enabled) {
        ((Button) binding.saveButton).setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        ((CropImageView) binding.cropView).setShowGuideLine(enabled);
        if (enabled) {
            ((CropImageView) binding.cropView).resetCropPoints();
        } else {
            ((CropImageView) binding.cropView).setCropPoints(null);
        }
    }
}
