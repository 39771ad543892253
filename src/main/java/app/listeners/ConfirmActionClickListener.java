/*
 * Runs the action a confirmed dialog asks for. The action code given at construction picks the
 * branch, and each branch casts owner and payload to the types it needs, so a code paired with the
 * wrong owner or payload throws ClassCastException on click. Code 0 shows a progress card and
 * starts a backup on a new thread. Code 1 flags a running sync task and its engine as stopped.
 * Codes 2 to 4, 6 and the default queue jobs on AppDatabase.executor and update view models; all
 * of these except code 2 also add one pending change to DriveSyncManager. Code 5 shares the viewed
 * document according to the tapped list index.
 */
package app.listeners;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;

import app.backup.SyncManager;
import app.backup.export.DriveAppDataHelper;
import app.backup.export.DriveSyncManager;
import app.backup.export.SyncTask;
import app.category.FileDocumentRepository;
import app.category.MetaDao;
import shared.MultiTypeHolder;
import app.documents.CategoryDetailViewModel;
import app.documents.DocumentFormViewModel;
import app.documents.CategoryViewModel;
import app.documents.ListingBaseViewModel;
import app.documents.MainViewModel;
import app.files.BackupUtils;
import app.files.FileUtils;
import app.model.Category;
import app.model.DocumentFile;
import app.model.Field;
import app.relation.CategoryDeleteRequest;
import app.relation.Document;
import app.sync.CategorySaveTask;
import app.sync.FieldScanTask;
import app.sync.SetNameTask;
import app.sync2.SyncSource;
import app.tasks.ActivityResultTask;
import app.viewmodel2.DispatchRunnable;
import work.opale.mydocs.BackupActivity;
import work.opale.mydocs.CategoryEditActivity;
import work.opale.mydocs.CategoryListActivity;
import work.opale.mydocs.DocumentListActivity;
import work.opale.mydocs.DocumentViewerActivity;
import work.opale.mydocs.MainActivity;
import work.opale.mydocs.data.AppDatabase;
import work.opale.mydocs.util.HackyViewPager;

public final class ConfirmActionClickListener implements DialogInterface.OnClickListener {

    // Selects which dialog this listener serves.
    public final int action;
    /**
     * The activity the dialog was shown from. Each case casts it to a different subclass, such as
     * BackupActivity, CategoryEditActivity or MainActivity.
     */
    public final BaseActivity owner;
    /**
     * The object the confirmation acts on. Its runtime type must match the cast in the chosen
     * case: a DriveAppDataHelper, SyncTask, Field, CategoryDeleteRequest, Category, String or
     * Document.
     */
    public final Object payload;

    public ConfirmActionClickListener(BaseActivity owner, Object payload, int action) {
        super();
        this.action = action;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any code outside 0 to 6 falls to the default branch, which treats owner as MainActivity
        // and payload as Category.
        switch (this.action) {
            case 0:
                Activity mode = (BackupActivity)this.owner;
                DriveAppDataHelper category = (DriveAppDataHelper)this.payload;
                SimpleDateFormat backupFormat = BackupActivity.BACKUP_NAME_FORMAT;
                // The progress dialog is built on the owner activity, and its window background is
                // replaced before any content is set.
                Dialog progressDialog = new Dialog(mode);
                if (progressDialog.getWindow() != null) {
                    progressDialog.getWindow().setBackgroundDrawableResource(17170445);
                }

                MetaDao binding = MetaDao.inflateProgressCard(mode.getLayoutInflater());
                progressDialog.setContentView(binding.getRoot());
                // With cancelable false, neither back nor an outside touch can close the card
                // while the backup thread is running.
                progressDialog.setCancelable(false);
                ((CircularProgressIndicator)binding.updateAdapter).setIndeterminate(true);
                ((TextView)binding.deleteByNameQuery).setText(2131951799);
                ((MaterialButton)binding.insertAdapter).setVisibility(View.GONE);
                // The close button stays hidden for now, but it already carries a
                // DismissDialogClickListener with code 4, which only dismisses progressDialog, so
                // the dialog closes once the button is made visible.
                View closeButton = (MaterialButton)binding.deleteAdapter;
                closeButton.setVisibility(View.GONE);
                closeButton.setOnClickListener(new DismissDialogClickListener(progressDialog, 4));
                progressDialog.show();
                (new Thread(new BackupRunnable(mode, category, binding, progressDialog, 1))).start();
                break;
            case 1:
                BackupActivity cancelActivity = (BackupActivity)this.owner;
                SyncTask syncTask = (SyncTask)this.payload;
                SimpleDateFormat cancelFormat = BackupActivity.BACKUP_NAME_FORMAT;
                // Both the task and its engine are flagged before the notify below, so a thread
                // woken from wait on the engine monitor finds the flags already set.
                syncTask.cancelled = true;
                SyncSource engine = syncTask.engine;
                engine.cancelled = true;
                engine.stopped = true;
                // Wakes the waiting engine so it sees the stop flags.
                synchronized(engine) {
                    engine.notify();
                }

                // The screen's reaction to the cancel is handed to BackupUtils only after the stop
                // flags are written.
                BackupUtils.onCancelled(cancelActivity);
                break;
            case 2:
                CategoryEditActivity editActivity = (CategoryEditActivity)this.owner;
                Field field = (Field)this.payload;
                DocumentFormViewModel detailViewModel = editActivity.viewModel;
                MultiTypeHolder fieldStore = detailViewModel.fieldRepository;
                // Two jobs go to the shared executor: a DispatchRunnable with code 15 for the
                // field itself, and a SetNameTask keyed by the field name and the category id. The
                // category id is what sits in documentId.
                AppDatabase.executor.execute(new DispatchRunnable(fieldStore, field, 15));
                String fieldName = field.name;
                long documentId = detailViewModel.category.id;
                MultiTypeHolder nameStore = detailViewModel.imageExecutor;
                AppDatabase.executor.execute(new SetNameTask(nameStore, fieldName, documentId));
                // The field is removed from the list returned by getCategories using equals, and
                // the list is set back on fields at once. Observers therefore redraw without
                // waiting for the queued jobs.
                List fields = detailViewModel.getCategories();
                fields.remove(field);
                detailViewModel.fields.setValue(fields);
                break;
            case 3:
                CategoryListActivity listActivity = (CategoryListActivity)this.owner;
                CategoryDeleteRequest request = (CategoryDeleteRequest)this.payload;
                CategoryViewModel categoryViewModel = listActivity.viewModel;
                Category requestCategory = request.category;
                SyncManager categoryManager = categoryViewModel.database;
                // One CategorySaveTask is queued for the category, then one DispatchRunnable per
                // field in the request. An empty field list queues only the category job.
                AppDatabase.executor.execute(new CategorySaveTask(categoryManager, requestCategory, 1));
                Iterator fieldIterator = ((Iterable)request.fields).iterator();

                while(fieldIterator.hasNext()) {
                    Field categoryField = (Field)fieldIterator.next();
                    MultiTypeHolder categoryFieldStore = categoryViewModel.executor;
                    AppDatabase.executor.execute(new DispatchRunnable(categoryFieldStore, categoryField, 15));
                }

                // Exactly one pending Drive change is counted per confirmation, however many field
                // jobs were queued.
                DriveSyncManager.getInstance(categoryViewModel.getApplication()).incrementPending();
                break;
            case 4:
                DocumentListActivity documentListActivity = (DocumentListActivity)this.owner;
                Category listCategory = (Category)this.payload;
                CategoryDetailViewModel listViewModel = documentListActivity.viewModel2;
                SyncManager listSyncManager = listViewModel.database2;
                // Queues the same two jobs as the default branch, a CategorySaveTask with code 1
                // and a FieldScanTask for the category id, but through the document list's view
                // model.
                AppDatabase.executor.execute(new CategorySaveTask(listSyncManager, listCategory, 1));
                MultiTypeHolder listStore = listViewModel.executor2;
                long listCategoryId = listCategory.id;
                AppDatabase.executor.execute(new FieldScanTask(listStore, listCategoryId));
                DriveSyncManager.getInstance(listViewModel.getApplication()).incrementPending();
                break;
            case 5:
                DocumentViewerActivity viewerActivity = (DocumentViewerActivity)this.owner;
                String shareOption = (String)this.payload;
                // which is the index of the tapped list item. 0 shares the file on the pager's
                // current page, 1 shares every file of the document, and 2 shares only the
                // document name as text. Any other index shares nothing. Each share call receives
                // the payload string as its last argument.
                if (which == 0) {
                    int currentItem = ((HackyViewPager)viewerActivity.binding.layoutIds).getCurrentItem();
                    FileUtils.shareDocument(viewerActivity, ((DocumentFile)viewerActivity.document.files.get(currentItem)).name, viewerActivity.document.document.name, shareOption);
                } else if (which == 1) {
                    FileUtils.shareMultipleDocuments(viewerActivity, viewerActivity.document.files, viewerActivity.document.document.name, shareOption);
                } else if (which == 2) {
                    FileUtils.shareText(viewerActivity, viewerActivity.document.document.name, shareOption);
                } else {
                    SimpleDateFormat viewerFormat = DocumentViewerActivity.DATE_FORMAT;
                }
                break;
            case 6:
                DocumentListBaseActivity editorHost = (DocumentListBaseActivity)this.owner;
                Document documentWithFiles = (Document)this.payload;
                ListingBaseViewModel listingViewModel = editorHost.viewModel;
                Application application = listingViewModel.getApplication();
                FileDocumentRepository repository = listingViewModel.database;
                // ActivityResultTask is queued with code 6 and receives the repository, the
                // document with its files, and the application.
                AppDatabase.executor.execute(new ActivityResultTask(6, repository, documentWithFiles, application));
                DriveSyncManager.getInstance(listingViewModel.getApplication()).incrementPending();
                break;
            default:
                // Runs the same steps as code 4 through MainActivity's view model: the category
                // job, a field scan for its id, and one pending Drive change.
                MainActivity mainActivity = (MainActivity)this.owner;
                Category mainCategory = (Category)this.payload;
                MainViewModel mainViewModel = mainActivity.viewModel3;
                SyncManager mainSyncManager = mainViewModel.database3;
                AppDatabase.executor.execute(new CategorySaveTask(mainSyncManager, mainCategory, 1));
                MultiTypeHolder mainStore = mainViewModel.executor3;
                long mainCategoryId = mainCategory.id;
                AppDatabase.executor.execute(new FieldScanTask(mainStore, mainCategoryId));
                DriveSyncManager.getInstance(mainViewModel.getApplication()).incrementPending();
        }

    }
}
