package app.files;

/**
 * The screen a DemoDownloader reports to (DemoActivity): ProgressUpdater and StateNotifier update
 * its views on the UI thread.
 */
public interface DownloadListener {
}
