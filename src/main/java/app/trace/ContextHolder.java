/*
 * Wraps one O1.c_2 value in an immutable holder, created by ContextManager.currentContext.
 */
package app.trace;

public final class ContextHolder {
    public final O1.c_2 context;

    public ContextHolder(O1.c_2 context) {
        this.context = context;
    }
}
