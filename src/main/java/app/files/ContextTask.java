package app.files;

import android.content.Context;

/**
 * Work run after the demo data is imported (kind 3): the PDF documents get their missing
 * thumbnails and the imported files their MD5.
 */
public final class ContextTask implements Runnable {
    public final Context context;
    public final int kind;

    public ContextTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        BackupUtils.regenerateMissingThumbnails(this.context);
        FileUtils.recalculateFilesMd5(this.context);
    }
}
