/*
 * Handles the confirming click of a dialog over a set of selected documents. Each document gets
 * its own ActivityResultTask of kind 6, queued on the shared AppDatabase executor with the view
 * model's repository and application. Afterwards the pending sync count is raised once and the
 * action mode is closed.
 */
package app.listeners;

import android.app.Application;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import app.backup.export.DriveSyncManager;
import app.dialogs.DialogHolder;
import app.category.FileDocumentRepository;
import app.documents.ListingBaseViewModel;
import app.relation.Document;
import app.tasks.ActivityResultTask;
import androidx.appcompat.view.ActionMode;
import work.opale.mydocs.data.AppDatabase;

public final class DeleteDocumentsListener implements DialogInterface.OnClickListener {

    // Composants
    public final DialogHolder host;
    public final List documents;
    public final ActionMode callback;

    /**
     * @param host o detentor da atividade da lista
     * @param documents a lista de documentos
     * @param callback o modo de ação
     */
    public DeleteDocumentsListener(DialogHolder host, ArrayList documents, ActionMode callback) {
        this.host = host;
        this.documents = documents;
        this.callback = callback;
    }

    @Override
	public void onClick(DialogInterface dialog, int which) {
        // host.activity must be a DocumentListBaseActivity, because its view model supplies the
        // repository and application.
        ListingBaseViewModel viewModel = ((DocumentListBaseActivity) host.activity).viewModel;
        for (Document document : (List<Document>) documents) {
            Application application = viewModel.getApplication();
            FileDocumentRepository repository = viewModel.database;
            // Tasks are only queued here, so they may still be running when the action mode
            // closes.
            AppDatabase.executor.execute(new ActivityResultTask(6, repository, document, application));
        }
        // Raised once for the whole batch, even when the list is empty.
        DriveSyncManager.getInstance(viewModel.getApplication()).incrementPending();
        callback.finish();
	}
}
