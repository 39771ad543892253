/*
 * Writes a zip backup of the thumbnails and documents directories, plus a generated data.json, to
 * a chosen URI and mirrors its progress in a dialog. One class serves both sides: action 0 runs
 * the export on whatever thread calls it and posts fresh instances to the session's main-thread
 * handler. Those instances use action 2 to show the start, 1 to show the percentage and 3 to show
 * the outcome. All of them share one ExportSession, whose counters, cancel flag, error and result
 * carry state between threads. The outcome task reads result, so it is posted only after result is
 * set.
 */
package app.backup.export;

import app.category.MetaDao;
import app.files.FileUtils;
import app.viewmodel2.BackupProgressDialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.util.Log;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.OutputStream;

import work.opale.mydocs.BackupActivity;
import work.opale.mydocs.R;

import net.lingala.zip4j.io.outputstream.ZipOutputStream;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.EncryptionMethod;

public final class LocalBackupExportTask implements Runnable {

    // 0 = export, 1 = update progress, 2 = show progress start, other = show result
    public final int action;
    public final ExportSession session;

    public LocalBackupExportTask(ExportSession session, int action) {
        this.action = action;
        this.session = session;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                final ExportSession session = this.session;
                final Handler handler = session.handler;
                final Uri uri = session.uri;
                final Context context = session.context;
                // A failure to open the target stream skips all zipping and lands in the outer
                // catch, which records it as the session error.
                try (final OutputStream outputStream = context.getContentResolver()
                        .openOutputStream(uri)) {

                    // One 4 KB buffer is reused for every entry's copy loop.
                    final byte[] buffer = new byte[4096];
                    ZipOutputStream zipOutputStream = null;
                    try {
                        // One ZipParameters object is reused for every entry, and only the entry
                        // name changes per file, so the compression level and any encryption apply
                        // to all entries.
                        ZipParameters zipParameters = new ZipParameters();
                        zipParameters.setCompressionLevel(CompressionLevel.FASTER);
                        if (session.encrypted) {
                            zipParameters.setEncryptFiles(true);
                            zipParameters.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
                            // With encryption on, every entry uses standard zip encryption keyed
                            // by the session password. A null password throws here, and the inner
                            // catch turns that into result -1.
                            zipOutputStream = new ZipOutputStream(outputStream,
                                    session.password.toCharArray());
                        } else {
                            zipOutputStream = new ZipOutputStream(outputStream, (char[]) null);
                        }

                        // listFiles returns null for a missing or unreadable directory. An empty
                        // array is used instead, so the loops and the count still work.
                        File[] thumbnailFiles = FileUtils.getThumbnailsDir(context)
                                .listFiles();
                        if (thumbnailFiles == null) {
                            thumbnailFiles = new File[0];
                        }
                        File[] documentFiles = FileUtils.getDocumentsDir(context)
                                .listFiles();
                        if (documentFiles == null) {
                            documentFiles = new File[0];
                        }
                        // one extra entry for data.json
                        session.totalCount = (thumbnailFiles.length + documentFiles.length) + 1;

                        // Handler messages run in posting order, so the dialog switches to its
                        // running state before the first 0 % update is drawn.
                        if (session.progressDialog != null) {
                            handler.post(new LocalBackupExportTask(session, 2));
                        }

                        if (session.progressDialog != null) {
                            handler.post(new LocalBackupExportTask(session, 1));
                        }

                        // Thumbnails are stored under "thumbnails/" with their own names.
                        // Cancellation is checked only between files, so a file already started is
                        // written in full.
                        for (final File file : thumbnailFiles) {
                            if (session.cancelled) {
                                break;
                            }
                            zipParameters.setFileNameInZip("thumbnails/" + file.getName());
                            zipOutputStream.putNextEntry(zipParameters);
                            // The input stream is closed by hand. If a read or write fails, it is
                            // closed, any close error is attached as suppressed, and the original
                            // error is rethrown to the inner catch.
                            final FileInputStream fileInputStream = new FileInputStream(file);
                            try {
                                while (true) {
                                    final int read = fileInputStream.read(buffer);
                                    if (read == -1) {
                                        break;
                                    }
                                    zipOutputStream.write(buffer, 0, read);
                                }
                            } catch (final Throwable readError) {
                                try {
                                    fileInputStream.close();
                                } catch (final Throwable closeError) {
                                    readError.addSuppressed(closeError);
                                }
                                throw readError;
                            }
                            fileInputStream.close();
                            zipOutputStream.closeEntry();
                            // The count rises only after the entry is closed, so the shown
                            // percentage counts finished entries.
                            session.processedCount++;
                            if (session.progressDialog != null) {
                                handler.post(new LocalBackupExportTask(session, 1));
                            }
                        }

                        // Documents follow the same steps as thumbnails, under "documents/".
                        for (final File file2 : documentFiles) {
                            if (session.cancelled) {
                                break;
                            }
                            zipParameters.setFileNameInZip("documents/" + file2.getName());
                            zipOutputStream.putNextEntry(zipParameters);
                            final FileInputStream fileInputStream2 = new FileInputStream(file2);
                            try {
                                while (true) {
                                    final int read2 = fileInputStream2.read(buffer);
                                    if (read2 == -1) {
                                        break;
                                    }
                                    zipOutputStream.write(buffer, 0, read2);
                                }
                            } catch (final Throwable readError) {
                                try {
                                    fileInputStream2.close();
                                } catch (final Throwable closeError) {
                                    readError.addSuppressed(closeError);
                                }
                                throw readError;
                            }
                            fileInputStream2.close();
                            zipOutputStream.closeEntry();
                            session.processedCount++;
                            if (session.progressDialog != null) {
                                handler.post(new LocalBackupExportTask(session, 1));
                            }
                        }

                        // data.json is added only when not cancelled. The exporter runs
                        // synchronously on this thread, and its JSON is written to a temporary
                        // file whose name becomes a root-level entry name.
                        if (!session.cancelled) {
                            BackupJsonExporter dialog = new BackupJsonExporter(context);
                            dialog.run();
                            final File dataFile = FileUtils.writeTempTextFile(context,
                                    "data.json", (String) dialog.json);
                            zipParameters.setFileNameInZip(dataFile.getName());
                            zipOutputStream.putNextEntry(zipParameters);
                            final FileInputStream fileInputStream3 = new FileInputStream(
                                    dataFile);
                            try {
                                while (true) {
                                    final int read3 = fileInputStream3.read(buffer);
                                    if (read3 == -1) {
                                        break;
                                    }
                                    zipOutputStream.write(buffer, 0, read3);
                                }
                            } catch (final Throwable readError) {
                                try {
                                    fileInputStream3.close();
                                } catch (final Throwable closeError) {
                                    readError.addSuppressed(closeError);
                                }
                                throw readError;
                            }
                            fileInputStream3.close();
                            zipOutputStream.closeEntry();
                            // The temporary file is removed once its entry is closed.
                            dataFile.delete();
                            session.processedCount++;
                            if (session.progressDialog != null) {
                                handler.post(new LocalBackupExportTask(session, 1));
                            }
                        }
                    } catch (final Exception e) {
                        session.error = e;
                        Log.e("LocalBackupExporter", "exportBackup: " + e.getMessage(), e);
                    } finally {
                        if (zipOutputStream != null) {
                            try {
                                zipOutputStream.close();
                            } catch (final Exception e) {
                                Log.e("LocalBackupExporter", "close stream error: " + e.getMessage(), e);
                            }
                        }
                        try {
                            outputStream.close();
                        } catch (final Exception e) {
                            Log.e("LocalBackupExporter", "close stream error: " + e.getMessage(), e);
                        }
                    }
                } catch (final Exception e) {
                    session.error = e;
                    Log.e("LocalBackupExporter", "export: " + e, e);
                }

                // An error outranks cancellation. A cancelled export deletes the partly written
                // document through DocumentsContract, and only a FileNotFoundException from that
                // delete is caught and logged. Result 1 is set only when there is neither an error
                // nor a cancel.
                if (session.error != null) {
                    session.result = -1;
                } else if (session.cancelled) {
                    session.result = 2;
                    try {
                        DocumentsContract.deleteDocument(context.getContentResolver(),
                                uri);
                    } catch (final FileNotFoundException e2) {
                        Log.e("LocalBackupExporter", "delete error : " + e2);
                    }
                } else {
                    session.result = 1;
                }

                // The outcome task is posted after result is assigned. Without a dialog, nothing
                // is shown.
                if (session.progressDialog != null) {
                    handler.post(new LocalBackupExportTask(session, 3));
                    return;
                }
                return;
            case 1:
                // Runs on the main thread and draws the percentage from the shared counters.
                BackupProgressDialog dialog = this.session.progressDialog;
                int processedCount = this.session.processedCount;
                int totalCount = this.session.totalCount;
                // Integer division truncates, so 4 of 9 gives 400 / 9 = 44. totalCount is 0 until
                // the export thread sets it, and the guard shows 0 rather than dividing by zero.
                final int i = totalCount != 0 ? (processedCount * 100) / totalCount : 0;
                ((TextView) ((MetaDao) dialog.metaDao).deleteAllQuery)
                        .setText(i + " %");

                // On API 24 and above the progress is animated; older versions set it on the
                // indicator directly.
                if (Build.VERSION.SDK_INT >= 24) {
                    ((CircularProgressIndicator) ((MetaDao) dialog.metaDao).updateAdapter).setProgressCompat(i, true);
                } else {
                    ((CircularProgressIndicator) ((MetaDao) dialog.metaDao).updateAdapter).setProgress(i);
                }
                return;
            case 2:
                // Switches the indicator from indeterminate to determinate and shows the
                // in-progress message.
                final BackupProgressDialog dialog2 = this.session.progressDialog;
                ((CircularProgressIndicator) ((MetaDao) dialog2.metaDao).updateAdapter).setIndeterminate(false);
                ((TextView) ((MetaDao) dialog2.metaDao).deleteByNameQuery).setText(R.string.backup_in_progress);
                return;
            default:
                // Makes the dialog dismissable, shows one button (visibility 0 is VISIBLE) and
                // hides the other, the percentage and the indicator (8 is GONE). It also
                // re-enables the activity's restore button.
                final BackupProgressDialog dialog3 = this.session.progressDialog;
                final int result = this.session.result;
                ((Dialog) dialog3.dialog).setCancelable(true);
                ((MaterialButton) ((MetaDao) dialog3.metaDao).deleteAdapter).setVisibility(0);
                ((MaterialButton) ((MetaDao) dialog3.metaDao).insertAdapter).setVisibility(8);
                ((TextView) ((MetaDao) dialog3.metaDao).deleteAllQuery).setVisibility(8);
                ((CircularProgressIndicator) ((MetaDao) dialog3.metaDao).updateAdapter).setVisibility(8);
                ((BackupActivity) dialog3.activity).binding.restoreButton.setEnabled(true);

                // The message is chosen by result code. A result of 0 means not finished, and it
                // leaves the text unchanged.
                if (result == 1) {
                    ((TextView) ((MetaDao) dialog3.metaDao).deleteByNameQuery).setText(R.string.backup_success);
                    return;
                } else if (result == -1) {
                    ((TextView) ((MetaDao) dialog3.metaDao).deleteByNameQuery).setText(R.string.error_backup);
                    return;
                } else if (result == 2) {
                    ((TextView) ((MetaDao) dialog3.metaDao).deleteByNameQuery).setText(R.string.backup_cancelled);
                    return;
                } else {
                    return;
                }
        }
    }
}
