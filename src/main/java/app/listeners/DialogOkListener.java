/*
 * Runs one of seven dialog-button actions chosen by kind: resuming or stopping a sync and leaving
 * the screen, queuing an operation for each selected colour entry, applying a crop, finishing a
 * demo on a new thread, offering an in-app review once, or wiping stored data. The single target
 * object is cast to whatever the chosen case needs, so kind and target must be created together.
 * Database work is queued on AppDatabase.executor. File deletion and the review request start
 * directly on the calling thread.
 */
package app.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.ArrayList;

import app.backup.export.SyncTask;
import app.category.CategorySelectListener;
import app.documents.ExecutorViewModel;
import shared.MultiTypeHolder;
import app.files.AppPrefs;
import app.files.FileUtils;
import app.model.ColorEntry;
import app.sync.ColorEntryTask;
import app.sync2.SyncSource;
import app.ui.BackPressCallback;
import app.viewmodel2.ClearDataTask;
import work.opale.mydocs.BackupActivity;
import work.opale.mydocs.ColorsEditActivity;
import work.opale.mydocs.CropActivity;
import work.opale.mydocs.DemoActivity;
import work.opale.mydocs.MainActivity;
import work.opale.mydocs.data.AppDatabase;
import work.opale.mydocs.util.crop.CropImageView;

/**
 * Dialog button callbacks of several screens; kind selects the behaviour.
 */
public final class DialogOkListener implements DialogInterface.OnClickListener {

    /**
     * Selects the branch in onClick: 0 to 5 have their own case, and any other value clears all
     * data.
     */
    public final int kind;
    /**
     * Cast per kind to a SyncTask, a BackPressCallback, a ColorsEditActivity, a CropActivity, a
     * DemoActivity, a MainActivity, or a Context for the default case.
     */
    public final Object target;

    public DialogOkListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (kind) {
            case 0: {
                SyncTask syncTask = (SyncTask) target;
                // Lets the sync engine continue by calling wakeUp on it.
                syncTask.engine.wakeUp();
                return;
            }
            case 1: {
                BackupActivity activity = (BackupActivity) ((BackPressCallback) target).owner;
                // database holds the running SyncTask, or null when none exists; the activity
                // finishes either way.
                SyncTask syncTask = (SyncTask) activity.backupManager.database;
                if (syncTask != null) {
                    // This is the same stop sequence as BackupCancelListener: set the flags on
                    // both objects, then notify while holding the engine's lock.
                    syncTask.cancelled = true;
                    SyncSource source = syncTask.engine;
                    source.cancelled = true;
                    source.stopped = true;
                    // wake the waiting sync thread so it sees the stop request
                    synchronized (source) {
                        source.notify();
                    }
                }
                activity.finish();
                return;
            }
            case 2: {
                ColorsEditActivity activity = (ColorsEditActivity) target;
                ExecutorViewModel vm = activity.viewModel;
                ArrayList colors = activity.colorAdapter.items;
                // Each selected entry gets its own ColorEntryTask in mode 1; when nothing is
                // selected, nothing is queued.
                for (ColorEntry entity : (ArrayList<ColorEntry>) colors) {
                    if (entity.selected) {
                        MultiTypeHolder executor = vm.executor;
                        AppDatabase.executor.execute(new ColorEntryTask(executor, entity, 1));
                    }
                }
                return;
            }
            case 3: {
                CropActivity activity = (CropActivity) target;
                // The view's image is replaced by the cropped bitmap before cropping is switched
                // off and the result is returned.
                Bitmap croppedImage = ((CropImageView) activity.binding.cropView).getCroppedBitmap();
                ((CropImageView) activity.binding.cropView).setImageToCrop(croppedImage);
                activity.setCropEnabled(false);
                activity.returnCroppedImage();
                return;
            }
            case 4: {
                DemoActivity activity = (DemoActivity) target;
                // DemoFinishRunnable runs on a new thread instead of the thread handling the
                // click.
                new Thread(new DemoFinishRunnable(activity, 0)).start();
                return;
            }
            case 5: {
                MainActivity activity = (MainActivity) target;
                // dismiss the current dialog first, then ask for a review
                dialogInterface.dismiss();
                // Once the preference is set, the click only dismisses. Otherwise the open count
                // is reset and a review flow is requested, and CategorySelectListener kind 7
                // receives the result.
                if (!AppPrefs.prefs.getBoolean("already_asked_for_review", false)) {
                    AppPrefs.setOpenCount(0);
                    ReviewManager manager = ReviewManagerFactory.create(activity);
                    manager.requestReviewFlow().addOnCompleteListener(new CategorySelectListener(manager, activity, 7));
                }
                return;
            }
            default: {
                Context ctx = (Context) target;
                // Clearing the database is only queued, while both folders are deleted and
                // recreated empty right away, so the toast may appear before the database work
                // ends.
                AppDatabase.executor.execute(new ClearDataTask(ctx, 4));
                FileUtils.deleteRecursively(FileUtils.getDocumentsDir(ctx));
                FileUtils.getDocumentsDir(ctx).mkdirs();
                FileUtils.deleteRecursively(FileUtils.getThumbnailsDir(ctx));
                FileUtils.getThumbnailsDir(ctx).mkdirs();
                Toast.makeText(ctx, 2131951798, 1).show();
                return;
            }
        }
    }
}
