package app.trace;

import java.util.logging.Logger;

import shared.g_2;

public abstract class TraceKeys {
    public static final g_2 spanKey;

    static {
        // Reading the logger makes sure the context class is initialized first.
        Logger contextLogger = O1.c_2.c;
        // The key is created only after the static read above has initialized the context class.
        spanKey = new g_2("opencensus-trace-span-key", 13);
    }
}
