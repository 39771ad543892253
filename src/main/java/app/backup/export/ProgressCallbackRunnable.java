/*
 * Posts download state to one listener: mode 0 reports the error count, any other mode the
 * progress percent and file counts.
 */
package app.backup.export;

public final class ProgressCallbackRunnable implements Runnable {
    public final int mode;
    public final DriveDownloader manager;
    public final DownloadListener listener;

    public ProgressCallbackRunnable(DriveDownloader manager, DownloadListener listener, int mode) {
        this.mode = mode;
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {

        switch (mode) {
            case 0:
                this.listener.onCountChanged(manager.errorCount);
                break;
            default:
                // Values are read when run executes, not when the task was created, so they
                // reflect the counters at that moment.
                int completed = manager.completedFiles;
                int total = manager.totalFiles;
                this.listener.onProgress(manager.getProgress(), completed, total);
                break;
        }
    }
}
