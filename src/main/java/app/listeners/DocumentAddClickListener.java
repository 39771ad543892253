/*
 * Handles the buttons of the document-editing screen, with the action code choosing the task. The
 * codes open a dialog to add a task, ask for a backup file name, pick images with the system media
 * picker, take a photo with the camera, or choose files of the types in FileTypes. The camera path
 * stores its output URI in the view model so the result handler can find the photo later. Any
 * exception thrown while handling a click, checked or not, is rethrown unchanged from onClick.
 */
package app.listeners;

import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.android.material.textfield.TextInputLayout;

import java.io.File;

import app.files.BackupFileNamer;
import app.category.MetaDao;
import app.files.FileTypes;
import app.files.FileUtils;
import work.opale.mydocs.DocumentAddActivity;
import work.opale.mydocs.R;

public final class DocumentAddClickListener implements View.OnClickListener {
    public final DocumentAddActivity activity;

    public final int action;

    public DocumentAddClickListener(DocumentAddActivity activity, int action) {
        this.action   = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            final DocumentAddActivity activity = this.activity;
            switch (this.action) {
                case 0:
                    // task create button
                    final Dialog dialog = new Dialog(activity);

                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    }

                    // This is the same input card as the edit dialog, but with no prefilled text;
                    // confirming goes to ActionClickListener with code 3.
                    final MetaDao Content = MetaDao.inflateInputCard(activity.getLayoutInflater());

                    dialog.setContentView(Content.getRoot());

                    ((TextView) Content.deleteByNameQuery).setText(R.string.action_task);
                    ((TextInputLayout) Content.updateAdapter).setHint(R.string.words_task);

                    ((Button) Content.deleteAllQuery).setOnClickListener(new ActionClickListener(3, activity, Content, dialog));
                    ((Button) Content.insertAdapter).setOnClickListener(new DismissDialogClickListener(dialog, 7));

                    dialog.setOnDismissListener(new DocumentAddDismissListener(activity, 0));

                    dialog.setOnShowListener(new DialogFocusListener(Content, 2));
                    dialog.show();
                    break;
                case 1:
                    BackupFileNamer.requestFileName(activity, 0, new DocumentAddCallback(activity, 5));
                    break;
                case 2:
                    // The shared FileUtils.flag is set before each external pick or capture launch
                    // (codes 2, 3 and the default) but not for the task dialog or the file-name
                    // request.
                    FileUtils.flag = true;

                    // ImageOnly limits the system picker to images and excludes videos.
                    PickVisualMediaRequest request = new PickVisualMediaRequest.Builder()
                            .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build();

                    activity.takePictureLauncher.launch(request);

                    break;
                case 3:
                    Intent captureIntent;
                    File   file;

                    // The keyboard is hidden before control passes to the camera app.
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                    // If no capture file can be created, nothing is launched and the click has no
                    // effect.
                    file = FileUtils.createCaptureFile(activity);

                    if (file != null) {

                        FileUtils.flag = true;

                        // the camera app writes the photo into this file through the FileProvider
                        Uri uri = FileProvider.getUriForFile(activity, "work.opale.mydocs.provider", file);

                        // The URI is saved in the view model because a camera app given
                        // EXTRA_OUTPUT may return no data. DocumentAddCallback branch 3 reads it
                        // back from here.
                        activity.viewModel.errors.setValue(uri);

                        captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

                        activity.pickImageLauncher.launch(captureIntent);
                    }

                    break;
                default:
                    FileUtils.flag = true;
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    intent.setType("*/*");

                    String[] extensions = FileTypes.extensions;

                    intent.putExtra(Intent.EXTRA_MIME_TYPES, extensions);

                    activity.pickPdfLauncher.launch(intent);

                    break;
            }
        } catch (Throwable thrown) {
            // The throw keyword only satisfies the type checker; sneakyThrow itself throws the
            // original Throwable, so nothing is wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any exception unchanged, checked ones included
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so it never fails. This lets a checked exception
        // leave onClick without being declared.
        throw (T) thrown;
    }
}
