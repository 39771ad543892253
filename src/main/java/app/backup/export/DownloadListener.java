/*
 * Callbacks for a download: start, error count, progress percent with file counts, abort, finish.
 */
package app.backup.export;

public interface DownloadListener {
    void onStart();

    void onCountChanged(int errorCount);

    void onProgress(float progress, int completedFiles, int totalFiles);

    void onAbort();

    void onFinish();
}
