/*
 * Picks a context manager once, at class load: it looks up an OpenTelemetry implementation by
 * class name through the class loader of T1.c_2 and falls back to a new c_2 when that class is
 * absent. currentContext takes the value from h_2.b.get(), substitutes O1.c_2.d when that is null,
 * and wraps the result in a new ContextHolder.
 */
package app.trace;

import O1.h_2;

import T1.c_2;

import X0.w_2;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ContextManager {
    public static final Logger logger = Logger.getLogger(ContextManager.class.getName());
    public static final c_2 manager;

    static {
        ClassLoader classLoader = c_2.class.getClassLoader();
        c_2 contextManagerImpl;
        try {
            contextManagerImpl = (c_2) w_2.n(Class.forName("io.opentelemetry.opencensusshim.OpenTelemetryContextManager", true, classLoader), c_2.class);
        } catch (ClassNotFoundException e) {
            logger.log(Level.FINE, "Couldn't load full implementation for OpenTelemetry context manager, now loading original implementation.", e);
            contextManagerImpl = new c_2();
        }
        manager = contextManagerImpl;
    }

    public static ContextHolder currentContext() {
        // Reading these statics makes sure the context classes are initialized before the lookup.
        Logger contextLogger = O1.c_2.c;
        ((h_2) O1.a.a).getClass();
        O1.c_2 context = (O1.c_2) h_2.b.get();
        if (context == null) {
            context = O1.c_2.d;
        }
        // After the fallback above, current is O1.c_2.d whenever get returned null.
        O1.c_2 current = context == null ? O1.c_2.d : context;
        return new ContextHolder(current);
    }
}
