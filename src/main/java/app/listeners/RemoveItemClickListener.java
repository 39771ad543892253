/*
 * Removes the item at a fixed position from an add or edit screen once the removal is confirmed.
 * Code 0 works on DocumentAddActivity and any other code on DocumentEditActivity. Both drop the
 * entry at the same index from items and from thumbnails, then recycle a removed Bitmap. On the
 * edit screen, a removed DocumentFile is also handed to DocumentFileTask with code 1, taken out of
 * editState, and counted as one pending Drive change, and its file and thumbnail are deleted by
 * name.
 */
package app.listeners;

import androidx.lifecycle.MutableLiveData;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ItemHolder;
import app.backup.export.DriveSyncManager;
import shared.MultiTypeHolder;
import app.dialogs.DialogHolder;
import app.documents.DocumentAddViewModel;
import app.documents.DocumentEditViewModel;
import app.files.FileUtils;
import app.model.DocumentFile;
import app.sync.DocumentFileTask;
import work.opale.mydocs.DocumentAddActivity;
import work.opale.mydocs.DocumentEditActivity;
import work.opale.mydocs.data.AppDatabase;

import android.content.DialogInterface;

public final class RemoveItemClickListener implements DialogInterface.OnClickListener {

    // Selects which dialog this listener serves.
    public final int action;
    /**
     * Although typed as ItemHolder, the constructor takes a DialogHolder, and every use casts back
     * to DialogHolder to reach its activity.
     */
    public final ItemHolder holder;
    /**
     * An index into both the items list and the thumbnails list. It must be valid for both, or
     * remove throws IndexOutOfBoundsException.
     */
    public final int position;
    public RemoveItemClickListener(DialogHolder holder, int position, int action) {
        super();
        this.action = action;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0:
                DocumentAddActivity addActivity = ((DocumentAddActivity)((DialogHolder)this.holder).activity);
                int addPosition = this.position;
                DocumentAddViewModel addViewModel = addActivity.viewModel;
                ArrayList addItems = addViewModel.getItems();
                // Items and thumbnails are parallel lists. Removing the same index from each keeps
                // them aligned; for example, removing position 2 shifts entry 3 down to 2 in both
                // lists.
                Object removedAddItem = addItems.remove(addPosition);
                MutableLiveData addThumbnailData = addViewModel.thumbnails;
                ArrayList addThumbnails = (ArrayList)addThumbnailData.getValue();
                addThumbnails.remove(addPosition);
                addThumbnailData.setValue(addThumbnails);
                addViewModel.items.setValue(addItems);
                // The bitmap is recycled only after both lists have been set without it. Recycling
                // frees its pixel memory, so anything still drawing it would fail.
                if (removedAddItem instanceof Bitmap) {
                    ((Bitmap)removedAddItem).recycle();
                }

                return;
            default:
                DocumentEditActivity editActivity = ((DocumentEditActivity)((DialogHolder)this.holder).activity);
                int editPosition = this.position;
                DocumentEditViewModel editViewModel = editActivity.viewModel;
                ArrayList editItems = editViewModel.getItems();
                Object removedEditItem = editItems.remove(editPosition);
                MutableLiveData editThumbnailData = editViewModel.thumbnails;
                ArrayList editThumbnails = (ArrayList)editThumbnailData.getValue();
                editThumbnails.remove(editPosition);
                editThumbnailData.setValue(editThumbnails);
                editViewModel.items.setValue(editItems);
                if (removedEditItem instanceof Bitmap) {
                    ((Bitmap)removedEditItem).recycle();
                }

                // Only saved attachments are DocumentFile objects. Unsaved ones such as Bitmaps
                // get no database, sync or file cleanup.
                if (removedEditItem instanceof DocumentFile) {
                    DocumentFile documentFile = (DocumentFile)removedEditItem;
                    editViewModel = ((DocumentEditActivity)((DialogHolder)this.holder).activity).viewModel;
                    MultiTypeHolder fileStore = editViewModel.executor;
                    // The DocumentFileTask is queued on the executor and runs later, while the
                    // file deletions below run right away on this thread.
                    AppDatabase.executor.execute(new DocumentFileTask(fileStore, documentFile, 1));
                    MutableLiveData editStateData = editViewModel.editState;
                    List editStateFiles = (List)editStateData.getValue();
                    // remove(Object) drops the first equal entry. If none matches, the list is
                    // unchanged but is still set again.
                    editStateFiles.remove(documentFile);
                    editStateData.setValue(editStateFiles);
                    DriveSyncManager.getInstance(editViewModel.getApplication()).incrementPending();
                    FileUtils.deleteDocument((DocumentEditActivity)((DialogHolder)this.holder).activity, documentFile.name);
                    FileUtils.deleteThumbnail((DocumentEditActivity)((DialogHolder)this.holder).activity, documentFile.name);
                }
        }
    }
}
