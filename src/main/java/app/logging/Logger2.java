package app.logging;

import android.util.Log;

/**
 * Error logger shared by the tree: the prefix gets the exception's message appended.
 */
public final class Logger2 {
    private Logger2() {
    }

    public static void logError(Throwable e, StringBuilder prefix, String tag) {
        Log.e(tag, prefix.append(e.getMessage()).toString());
    }
}
