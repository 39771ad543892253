/*
 * Holds a colors edit activity and an index, and exposes a progress method taking an int and two
 * boolean flags.
 */
package app.listeners;

import work.opale.mydocs.ColorsEditActivity;

public final class ProgressCallback {

    public final ColorsEditActivity activity;
    public final int index;

    public ProgressCallback(ColorsEditActivity activity, int i) {
        this.activity = activity;
        this.index = i;
    }

    public final void onProgress(int writableBytes, boolean createParentDirs, boolean app) {
        // Updates are ignored.
    }
}
