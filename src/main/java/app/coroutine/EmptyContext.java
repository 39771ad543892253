/*
 * Identity context shared through INSTANCE: lookups find nothing, removing a key or folding
 * changes nothing, and adding another context yields that context.
 */
package app.coroutine;

import app.util.DbUtil;

import app.functions.FoldOperation;

import java.io.Serializable;

public final class EmptyContext implements CoroutineContext, Serializable {
    public static final EmptyContext INSTANCE = new EmptyContext();

    @Override
    public final Element get(Key key) {
        DbUtil.checkNotNullParameter(key, "key");
        return null;
    }

    @Override
    public final Object fold(Object obj, FoldOperation foldOperation) {
        return obj;
    }

    @Override
    public final CoroutineContext minusKey(Key key) {
        DbUtil.checkNotNullParameter(key, "key");
        // Returns this rather than a new object, so callers can test for emptiness by identity, as
        // FoldFunction does.
        return this;
    }

    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        DbUtil.checkNotNullParameter(coroutineContext, "context");
        // The argument itself comes back, so empty plus c is the very instance c.
        return coroutineContext;
    }

    @Override
    public final int hashCode() {
        return 0;
    }

    @Override
    public final String toString() {
        return "EmptyCoroutineContext";
    }
}
