/*
 * Feeds DocumentEditActivity's results back into its DocumentEditViewModel: picked files, picked
 * images, camera photos and images returned from CropActivity, as well as task clicks and colour
 * choices. A single picked image or a photo goes through CropActivity when the
 * can_open_crop_activity preference is true, which is the default; otherwise, and always for
 * several picked images, MediaStore decodes the images and they are added directly. A crop result
 * either appends a bitmap or replaces the item at a given position, keeping items and the
 * thumbnails list aligned index for index. Stored changes are queued on AppDatabase.executor, and
 * LiveData values are set again after each change.
 */
package app.listeners;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.MutableLiveData;
import android.app.Application;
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
import java.util.Date;
import java.util.List;

import app.files.BackupFileNamer;
import app.backup.export.DriveSyncManager;
import app.category.MetaDao;
import app.clicks.ClickDispatcher;
import app.documents.DocumentEditViewModel;
import shared.MultiTypeHolder;
import app.files.AppPrefs;
import app.files.ColorPickListener;
import app.files.FileUtils;
import app.files.ItemClickListener;
import com.squareup.picasso.Picasso;
import app.logging.Logger2;
import app.model.Document;
import app.model.DocumentFile;
import app.model.Task2;
import app.sync.DocumentFileTask;
import app.sync.TaskEntryTask;
import work.opale.mydocs.CropActivity;
import work.opale.mydocs.DocumentEditActivity;
import work.opale.mydocs.R;
import work.opale.mydocs.data.AppDatabase;

/**
 * Callbacks for DocumentEditActivity.
 * Activity results are told apart by kind:
 *   0: picked files
 *   2: picked images
 *   3: taken photo
 *   other kinds: cropped image
 */
public final class DocumentEditCallback implements ActivityResultCallback, ItemClickListener, ColorPickListener {

    /**
     * Chooses how onActivityResult reads its result; onItemClick and onColorPicked do not read it.
     */
    public final int kind;
    public final DocumentEditActivity activity;

    public DocumentEditCallback(DocumentEditActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onColorPicked(int color) {
        // Sets the colour on the current document, publishes the document again and tints the info
        // card directly.
        DocumentEditViewModel viewModel = activity.viewModel;
        Document document = viewModel.getCurrentFolder();
        document.color = color;
        viewModel.currentFolder.setValue(document);
        activity.binding.infoCard.setCardBackgroundColor(color);
    }

    @Override
    public final void onActivityResult(Object result) {
        switch (kind) {
            case 0: {
                ActivityResult r = (ActivityResult) result;
                // -1 is Activity.RESULT_OK; a cancelled pick or a null Intent adds nothing.
                if (r.getResultCode() == -1) {
                    Intent data = r.getData();
                    if (data != null) {
                        // Several selected files arrive as ClipData and a single one as the
                        // Intent's data URI. For example, three selected files give ClipData with
                        // three items and three addItem calls.
                        if (data.getClipData() != null) {
                            ClipData clip = data.getClipData();
                            int length = data.getClipData().getItemCount();
                            for (int i = 0; i < length; i++) {
                                Uri uri = clip.getItemAt(i).getUri();
                                activity.viewModel.addItem(uri);
                            }
                        } else {
                            Uri uri = data.getData();
                            activity.viewModel.addItem(uri);
                        }
                    }
                }
                return;
            }
            case 2: {
                List list = (List) result;
                // Only a single picked image can be cropped; an empty list falls to the loop below
                // and adds nothing.
                if (list.size() == 1) {
                    // one image was picked
                    Uri uri = (Uri) list.get(0);
                    if (AppPrefs.prefs.getBoolean("can_open_crop_activity", true)) {
                        Intent intent = new Intent(activity, CropActivity.class);
                        // source is 1 for a picked image and 2 for a photo; both crop requests go
                        // through takePhotoLauncher.
                        intent.putExtra("source", 1);
                        intent.putExtra("uri", uri);
                        activity.takePhotoLauncher.launch(intent);
                    } else {
                        // Without cropping, the bitmap is decoded from the URI and added; a load
                        // failure is logged and nothing is added.
                        try {
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
                            if (bitmap != null) {
                                activity.viewModel.addItem(bitmap);
                            }
                        } catch (Exception e) {
                            Logger2.logError(e, new StringBuilder("load bitmap error : "), "DocumentEditActivity");
                        }
                    }
                } else {
                    // several images were picked
                    for (Uri uri : (List<Uri>) list) {
                        // Each image is decoded on its own, so a failure is logged and skipped
                        // while the other images are still added.
                        try {
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
                            if (bitmap != null) {
                                activity.viewModel.addItem(bitmap);
                            }
                        } catch (Exception e) {
                            Logger2.logError(e, new StringBuilder("load bitmap error : "), "DocumentEditActivity");
                        }
                    }
                }
                return;
            }
            case 3: {
                ActivityResult r = (ActivityResult) result;
                // This URI is read before the result is checked because both paths below use it:
                // it is opened on success and removed from the cache directory otherwise.
                Uri uri = (Uri) activity.viewModel.folders.getValue();
                if (r.getResultCode() == -1) {
                    if (AppPrefs.prefs.getBoolean("can_open_crop_activity", true)) {
                        Intent intent = new Intent(activity, CropActivity.class);
                        intent.putExtra("source", 2);
                        intent.putExtra("uri", uri);
                        activity.takePhotoLauncher.launch(intent);
                    } else {
                        try {
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
                            if (bitmap != null) {
                                activity.viewModel.addItem(bitmap);
                            }
                        } catch (Exception e) {
                            Logger2.logError(e, new StringBuilder("load bitmap error : "), "DocumentEditActivity");
                        }
                    }
                } else if (uri != null && uri.getPath() != null) {
                    // the photo was not taken, drop the temporary file
                    new File(activity.getCacheDir(), uri.getPath()).delete();
                }
                return;
            }
            default: {
                ActivityResult r = (ActivityResult) result;
                int resultCode = r.getResultCode();
                Intent data = r.getData();
                // A crop result carries the output File under "file" and the target index under
                // "position", where -1 means append.
                if (resultCode == -1) {
                    if (data != null && data.getExtras() != null) {
                        BaseBundle extras = data.getExtras();
                        File file = (File) extras.get("file");
                        // getInt returns 0 when the key is absent, so an append has to send -1
                        // explicitly.
                        int position = extras.getInt("position");
                        if (file != null) {
                            Bitmap bitmap = FileUtils.getBitmapFromFile(file);
                            if (bitmap != null) {
                                if (position == -1) {
                                    activity.viewModel.addItem(bitmap);
                                } else {
                                    DocumentEditViewModel vm = activity.viewModel;
                                    ArrayList items = vm.getItems();
                                    Object item = items.get(position);
                                    // A Bitmap item is recycled and replaced by the new bitmap at
                                    // the same index.
                                    if (item instanceof Bitmap) {
                                        ((Bitmap) item).recycle();
                                        items.remove(item);
                                        items.add(position, bitmap);
                                    } else if (item instanceof DocumentFile) {
                                        // A stored page is rewritten under its existing name: the
                                        // old file is deleted and a new JPEG saved in documents.
                                        // Its MD5 is recomputed only if the file exists, and its
                                        // date is updated before the record is queued for
                                        // DocumentFileTask in mode 0.
                                        DocumentFile documentFile = (DocumentFile) item;
                                        Application application = vm.getApplication();
                                        FileUtils.deleteDocument(vm.getApplication(), documentFile.name);
                                        FileUtils.saveBitmapAsJpeg(application, bitmap, documentFile.name, "documents");
                                        File document = FileUtils.getDocumentFile(application, documentFile.name);
                                        if (document.exists()) {
                                            documentFile.md5 = FileUtils.calculateMd5(document);
                                        }
                                        documentFile.lastUpdateDate = new Date();
                                        MultiTypeHolder executor = vm.executor;
                                        AppDatabase.executor.execute(new DocumentFileTask(executor, documentFile, 0));
                                        items.set(position, documentFile);
                                        // the first page also provides the document's thumbnail
                                        if (vm.getItems().indexOf(documentFile) == 0 && vm.getCurrentFolder() != null) {
                                            Document doc = vm.getCurrentFolder();
                                            try {
                                                // The old thumbnail is deleted and a new one is
                                                // built from the cropped bitmap, and Picasso's
                                                // cached image for that file is invalidated so it
                                                // reloads. A failure here is only logged; the page
                                                // update above remains.
                                                FileUtils.deleteThumbnail(application, doc.thumbnail);
                                                FileUtils.saveBitmapAsJpeg(application, BackupFileNamer.createThumbnail(bitmap), doc.thumbnail, "thumbnails");
                                                Picasso.get().invalidate(FileUtils.getThumbnailFile(application, doc.thumbnail));
                                                doc.type = 0;
                                                doc.lastUpdateDate = new Date();
                                                vm.database.saveDocumentAsync(doc);
                                                vm.currentFolder.setValue(doc);
                                            } catch (Exception e) {
                                                Logger2.logError(e, new StringBuilder("updateFile: error: "),
                                                        "DocumentEditViewModel");
                                            }
                                        }
                                    }
                                    // The thumbnail at the same index is replaced for any item
                                    // type, keeping both lists the same length; for example,
                                    // replacing position 2 of five leaves five in each.
                                    MutableLiveData thumbnails = vm.thumbnails;
                                    ArrayList thumbnailList = (ArrayList) thumbnails.getValue();
                                    thumbnailList.remove(position);
                                    thumbnailList.add(position, vm.generateThumbnail3(bitmap));
                                    thumbnails.setValue(thumbnailList);
                                    vm.items.setValue(items);
                                    // Only the changed row of the thumbnail adapter is redrawn.
                                    activity.thumbnailAdapter.notifyItemChanged(position);
                                }
                                // The crop output file is deleted once its decoded bitmap has been
                                // used.
                                file.delete();
                            }
                        }
                    }
                } else if (resultCode == 0 && data != null) {
                    // A cancelled crop with extras shows a snackbar that stays until dismissed (-2
                    // is LENGTH_INDEFINITE). Its copy action passes the stack trace, which may be
                    // null, to ClickDispatcher kind 7.
                    BaseBundle extras = data.getExtras();
                    if (extras != null) {
                        String stackTrace = extras.getString("EXCEPTION_STACK_TRACE");
                        Snackbar snack = Snackbar.make(activity.binding.root, 2131951928, -2);
                        snack.setAction(android.R.string.copy, new ClickDispatcher(activity, stackTrace, 7));
                        snack.show();
                    }
                }
                return;
            }
        }
    }

    @Override
    public final void onItemClick(View view, int position, Object item) {
        // The two checks are separate ifs; a view has a single id, so at most one of them runs.
        if (view.getId() == R.id.check) {
            Task2 task2 = (Task2) activity.viewModel.getTasks().get(position);
            DocumentEditViewModel vm = activity.viewModel;
            MultiTypeHolder executor = vm.taskExecutor;
            // The task is queued for TaskEntryTask mode 1 on the task executor and removed from
            // the shown list at once, and then the pending count is raised.
            AppDatabase.executor.execute(new TaskEntryTask(executor, task2, 1));
            List list = vm.getTasks();
            list.remove(task2);
            vm.tasks.setValue(list);
            DriveSyncManager.getInstance(vm.getApplication()).incrementPending();
        }

        if (view.getId() == R.id.content) {
            // Opens an input dialog filled with the task's content. Its save button passes the
            // task to InputDialogClickListener kind 3, and its other button uses
            // DismissDialogClickListener kind 10.
            Task2 task2 = (Task2) activity.viewModel.getTasks().get(position);
            Dialog dialog = new Dialog(activity);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            MetaDao binding = MetaDao.inflateInputCard(activity.getLayoutInflater());
            dialog.setContentView(binding.getRoot());
            ((TextView) binding.deleteByNameQuery).setText(2131951835);
            ((TextInputLayout) binding.updateAdapter).setHint(2131952244);
            ((EditText) binding.deleteAdapter).setText(task2.content);
            ((Button) binding.deleteAllQuery).setOnClickListener(new InputDialogClickListener(activity, binding, task2, dialog, 3));
            ((Button) binding.insertAdapter).setOnClickListener(new DismissDialogClickListener(dialog, 10));
            // Both listeners are set before show, since an OnShowListener added later would miss
            // this display.
            dialog.setOnDismissListener(new DocumentEditDismissListener(activity, 1));
            dialog.setOnShowListener(new DialogFocusListener(binding, 5));
            dialog.show();
        }
    }
}
