package app.viewmodel2;

import android.content.Context;

import app.files.BackupUtils;
import work.opale.mydocs.data.AppDatabase;
import work.opale.mydocs.data.DatabaseCallback;

/**
 * Database work run off the main thread; kind picks the job. Kind 4 empties every table and
 * stores the default categories again, as on a fresh install (the callers empty the document and
 * thumbnail folders themselves). Kind 3 runs after the demo import and renders the thumbnails the
 * imported PDF documents lack.
 */
public final class ClearDataTask implements Runnable {
    public final Context context;
    public final int kind;

    public ClearDataTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3:
                BackupUtils.regenerateMissingThumbnails(context);
                return;
            default:
                AppDatabase database = AppDatabase.getDatabase(context);
                database.clearAllTables();
                new DatabaseCallback(context).onCreate(database.getOpenHelper().getWritableDatabase());
                return;
        }
    }
}
