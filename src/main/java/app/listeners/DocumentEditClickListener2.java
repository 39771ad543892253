/*
 * Launches one of three acquire intents from the document edit screen, chosen by mode: a camera
 * capture into a newly created app file, the system photo picker limited to images, or a
 * multi-select document picker. Each sets FileUtils.flag before launching. Results arrive in the
 * activity's own launchers, not here.
 */
package app.listeners;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;

import app.files.FileTypes;
import app.files.FileUtils;
import work.opale.mydocs.DocumentEditActivity;

public final class DocumentEditClickListener2 implements View.OnClickListener {
    /**
     * 0 is camera, 1 is photo picker, and any other value opens the document picker.
     */
    private final int mode;
    private final DocumentEditActivity activity;

    public DocumentEditClickListener2(DocumentEditActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                DocumentEditActivity activity = this.activity;
                SimpleDateFormat dateFormat = DocumentEditActivity.DATE_FORMAT;
                activity.getClass();
                File destFile = FileUtils.createCaptureFile(activity);
                // If no capture file could be created, the click does nothing.
                if (destFile != null) {
                    FileUtils.flag = true;
                    // The authority must match the FileProvider declared for the app, and the file
                    // must lie under its configured paths, or getUriForFile throws.
                    Uri uri = FileProvider.getUriForFile(activity, "work.opale.mydocs.provider", destFile);
                    // With EXTRA_OUTPUT set, the camera writes to this Uri and may return no data
                    // Intent. The Uri is therefore kept in the view model for the result handler.
                    activity.viewModel.folders.setValue(uri);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    activity.pickDocumentLauncher.launch(intent);
                    return;
                }
                return;
            case 1:
                DocumentEditActivity activity2 = this.activity;
                SimpleDateFormat dateFormat2 = DocumentEditActivity.DATE_FORMAT;
                activity2.getClass();
                FileUtils.flag = true;
                ActivityResultLauncher launcher = activity2.pickMediaLauncher;
                PickVisualMediaRequest request = new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build();
                launcher.launch(request);
                return;
            default:
                DocumentEditActivity activity3 = this.activity;
                SimpleDateFormat dateFormat3 = DocumentEditActivity.DATE_FORMAT;
                activity3.getClass();
                FileUtils.flag = true;
                Intent intent2 = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent2.addCategory(Intent.CATEGORY_OPENABLE);
                intent2.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent2.setType("*/*");
                intent2.putExtra(Intent.EXTRA_MIME_TYPES, FileTypes.extensions);
                activity3.pickFileLauncher.launch(intent2);
                return;
        }
    }
}
