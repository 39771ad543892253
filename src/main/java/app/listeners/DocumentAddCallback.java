/*
 * Receives results for the document-editing screen and writes them into the activity's view model:
 * activity results in onActivityResult, taps on task rows in onItemClick, and picked colours in
 * onColorPicked. The branch code picks how a result is read. Code 0 reads files from a picker
 * intent. Code 2 reads a list of image URIs. Code 3 reads a camera capture whose output URI was
 * stored in the view model beforehand. Any other code reads a cropped page returned as a file and
 * a position. The can_open_crop_activity preference decides whether images go through the crop
 * screen or straight into the view model as bitmaps.
 */
package app.listeners;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.MutableLiveData;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.BaseBundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.binding.activity.DetailScreenBinding;
import app.category.MetaDao;
import app.clicks.ClickDispatcher;
import app.documents.DocumentAddViewModel;
import app.files.AppPrefs;
import app.files.FileUtils;
import app.files.ItemClickListener;
import app.files.ColorPickListener;
import app.logging.Logger2;
import app.model.Task2;
import work.opale.mydocs.CropActivity;
import work.opale.mydocs.DocumentAddActivity;
import work.opale.mydocs.R;

public final class DocumentAddCallback implements ActivityResultCallback, ItemClickListener, ColorPickListener {
    public final DocumentAddActivity activity;
    public final int               branch;

    public DocumentAddCallback(DocumentAddActivity activity, int branch) {
        this.branch   = branch;
        this.activity = activity;
    }

    @Override
    public final void onColorPicked(int color) {
        final DocumentAddActivity activity = this.activity;
        // The colour is stored in the view model's bitmaps live data, and the info card is tinted
        // directly so the change shows at once.
        activity.viewModel.bitmaps.setValue(color);

        activity.binding.infoCard.setCardBackgroundColor(color);
    }

    @Override
    public final void onItemClick(View view, int position, Object item) {
        final DocumentAddActivity activity = this.activity;
        if (view.getId() == R.id.btn_delete) {
            DocumentAddViewModel   viewModel = activity.viewModel;
            // The list is changed in place and then set again so observers of tasks are notified.
            // The position must be a valid index, or remove throws.
            ArrayList taskList  = (ArrayList) viewModel.tasks.getValue();

            taskList.remove(position);

            viewModel.tasks.setValue(taskList);
        }

        if (view.getId() == R.id.btn_edit) {
            // The edit dialog reuses the generic input card, prefilled with the task's current
            // text. The confirm listener receives the Task2 and the dialog so it can apply the
            // edit and close the dialog.
            final Task2 task2 = (Task2) ((ArrayList) activity.viewModel.tasks.getValue()).get(position);

            final Dialog dialog = new Dialog(activity);

            if (dialog.getWindow() != null) {
                // A transparent window background leaves only the inflated card's own background
                // visible instead of the default dialog frame.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }

            final MetaDao Content = MetaDao.inflateInputCard(activity.getLayoutInflater());

            dialog.setContentView(Content.getRoot());

            ((TextView) Content.deleteByNameQuery).setText(R.string.action_tasks);
            ((TextInputLayout) Content.updateAdapter).setHint(R.string.words_task);
            ((EditText) Content.deleteAdapter).setText(task2.content);

            ((Button) Content.deleteAllQuery).setOnClickListener(new InputDialogClickListener(activity, Content, task2, dialog, 1));
            ((Button) Content.insertAdapter).setOnClickListener(new DismissDialogClickListener(dialog, 8));

            dialog.setOnDismissListener(new DocumentAddDismissListener(activity, 1));

            dialog.setOnShowListener(new DialogFocusListener(Content, 3));

            dialog.show();
        }
    }

    @Override
    public final void onActivityResult(Object result) {
        final DocumentAddActivity activity = this.activity;

        switch (this.branch) {
            case 0:
                ActivityResult activityResult1 = (ActivityResult) result;

                // Only a successful result that carries data is read; a cancelled picker leaves
                // the view model unchanged.
                if (activityResult1.getResultCode() == Activity.RESULT_OK) {
                    Intent data = activityResult1.getData();
                    if (data != null) {
                        // When several files are chosen, the URIs arrive in ClipData, so ClipData
                        // is checked first; a single choice comes through getData. For example,
                        // choosing three files gives an itemCount of 3 and three addItem calls.
                        if (data.getClipData() != null) {
                            ClipData clipData   = data.getClipData();
                            int      itemCount = data.getClipData().getItemCount();

                            for (int i = 0; i < itemCount; i++) {

                                Uri uri = clipData.getItemAt(i).getUri();

                                activity.viewModel.addItem(uri);
                            }
                        } else {
                            Uri uri = data.getData();

                            activity.viewModel.addItem(uri);
                        }
                    }
                }

                break;
            case 2:
                // This branch receives a plain List of Uri rather than an ActivityResult.
                List uriList = (List) result;

                // Only a single image is offered to the crop screen. With several URIs, each one
                // is decoded and added directly without cropping. An empty list falls into the
                // loop and adds nothing.
                if (uriList.size() == 1) {
                    Uri uri = (Uri) uriList.get(0);

                    if (AppPrefs.prefs.getBoolean("can_open_crop_activity", true)) {
                        Intent cropIntent = new Intent(activity, CropActivity.class);
                        // Source 1 here and source 2 in the camera branch let the crop screen tell
                        // the two callers apart. The crop result goes to whatever callback
                        // pickFileLauncher was registered with.
                        cropIntent.putExtra("source", 1);
                        cropIntent.putExtra("uri", uri);

                        activity.pickFileLauncher.launch(cropIntent);
                    } else {
                        try {
                            Bitmap bmp = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);

                            if (bmp != null) {
                                activity.viewModel.addItem(bmp);
                            }
                        } catch (Exception e) {
                            String msg = "load bitmap error : ";
                            Logger2.logError(e, new StringBuilder(msg), "DocumentAddActivity");
                        }
                    }
                } else {
                    Iterator iterator = uriList.iterator();

                    while (iterator.hasNext()) {
                        Uri uri = (Uri) iterator.next();

                        try {
                            Bitmap bmp = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);

                            if (bmp != null) {
                                activity.viewModel.addItem(bmp);
                            }
                        } catch (Exception e) {
                            String msg = "load bitmap error : ";
                            Logger2.logError(e, new StringBuilder(msg), "DocumentAddActivity");
                        }
                    }
                }

                break;
            case 3:
                ActivityResult activityResult2 = (ActivityResult) result;

                // The capture result does not supply the output location, so the code reads the
                // URI that DocumentAddClickListener stored in errors before it launched the
                // camera.
                Uri outputUri = (Uri) activity.viewModel.errors.getValue();

                if (activityResult2.getResultCode() == Activity.RESULT_OK) {
                    if (AppPrefs.prefs.getBoolean("can_open_crop_activity", true)) {
                        Intent cropIntent = new Intent(activity, CropActivity.class);
                        cropIntent.putExtra("source", 2);
                        cropIntent.putExtra("uri", outputUri);

                        activity.pickFileLauncher.launch(cropIntent);
                    } else {
                        try {
                            Bitmap bmp = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), outputUri);

                            if (bmp != null) {
                                activity.viewModel.addItem(bmp);
                            }
                        } catch (Exception e) {
                            String msg = "load bitmap error : ";
                            Logger2.logError(e, new StringBuilder(msg), "DocumentAddActivity");
                        }
                    }
                } else {
                    // On a cancelled capture the file is deleted. It is located by taking the
                    // URI's path relative to the cache directory.
                    if (outputUri != null && outputUri.getPath() != null) {
                        File file = new File(activity.getCacheDir(), outputUri.getPath());
                        file.delete();
                    }
                }

                break;
            default:
                // Reads the crop screen's result, whose extras carry the cropped image as a File
                // plus the target page position.
                final ActivityResult activityResult = (ActivityResult) result;

                int resultCode = activityResult.getResultCode();

                Intent data = activityResult.getData();

                if (resultCode == Activity.RESULT_OK && data != null) {
                    BaseBundle bundle = data.getExtras();

                    if (bundle != null) {
                        File    file     = (File) bundle.get("file");
                        // Bundle.getInt returns 0 when the key is absent, so a result without a
                        // position replaces page 0.
                        int     position = bundle.getInt("position");

                        if (file != null) {
                            final Bitmap bmp = FileUtils.getBitmapFromFile(file);

                            if (bmp != null) {
                                // position -1 adds a new page, otherwise the page at that position is replaced
                                if (position == -1) {
                                    activity.viewModel.addItem(bmp);
                                } else {
                                    DocumentAddViewModel viewModel = activity.viewModel;
                                    ArrayList items   = viewModel.getItems();

                                    // The old page's bitmap is recycled to free its memory before
                                    // the new one takes its slot. Items and thumbnails are both
                                    // updated at the same index so the two lists stay aligned; for
                                    // example, position 2 replaces the third page and the third
                                    // thumbnail.
                                    Object removedImage = items.remove(position);

                                    if (removedImage instanceof Bitmap) {
                                        ((Bitmap) removedImage).recycle();
                                    }

                                    items.add(position, bmp);

                                    final MutableLiveData liveThumbnails = viewModel.thumbnails;

                                    final ArrayList thumbnails = (ArrayList) liveThumbnails.getValue();

                                    thumbnails.remove(position);
                                    thumbnails.add(position, viewModel.generateThumbnail2(bmp));

                                    // Thumbnails are published before items, so anything that
                                    // reacts to the items change reads the updated thumbnail list.
                                    liveThumbnails.setValue(thumbnails);

                                    viewModel.items.setValue(items);
                                }

                                // The temporary crop file is deleted only after a successful
                                // decode; if decoding returns null, the file stays.
                                file.delete();
                            }
                        }
                    }
                } else if (resultCode == Activity.RESULT_CANCELED && data != null) {

                    // A cancelled crop that carries extras is treated as an error. An indefinite
                    // snackbar offers a copy action that hands the stack-trace string to
                    // ClickDispatcher, and it stays visible until the user dismisses it or taps
                    // the action.
                    BaseBundle extras = data.getExtras();

                    if (extras != null) {

                        String msg = extras.getString("EXCEPTION_STACK_TRACE");

                        DetailScreenBinding binding = activity.binding;

                        Snackbar snack = Snackbar.make(binding.root, R.string.msg_err_unknown, Snackbar.LENGTH_INDEFINITE);

                        snack.setAction(android.R.string.copy, new ClickDispatcher(activity, msg, 6));
                        snack.show();
                    }
                }

                break;
        }
    }
}
