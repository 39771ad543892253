/*
 * Holds the state of one backup export, shared between the thread that writes the archive and the
 * main-thread tasks that redraw the progress dialog: target URI, encryption choice and password,
 * counters, cancel flag, error and result code.
 */
package app.backup.export;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.viewmodel2.BackupProgressDialog;

import work.opale.mydocs.BackupActivity;

public final class ExportSession {
    public final Context context;
    public final Uri uri;
    public final boolean encrypted;
    public final String password;

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread and may touch the
     * dialog.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public BackupProgressDialog progressDialog;
    // 0 = not finished, 1 = success, -1 = failed, 2 = cancelled
    public int result = 0;
    public int totalCount;
    public int processedCount;
    public boolean cancelled;
    public Exception error;

    public ExportSession(BackupActivity mActivity, Uri uri, boolean encrypted, String password) {
        this.context = mActivity.getApplicationContext();
        this.uri = uri;
        this.encrypted = encrypted;
        this.password = password;
    }
}
