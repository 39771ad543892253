/*
 * Lets a download listener callback be posted as a Runnable: run calls onStart when mode is 0 and
 * onFinish for every other mode.
 */
package app.backup.export;

public final class CallbackRunnable implements Runnable {
    public final int mode;
    public final DownloadListener listener;

    public CallbackRunnable(DownloadListener listener, int mode) {
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                this.listener.onStart();
                break;
            default:
                this.listener.onFinish();
                break;
        }
    }
}
