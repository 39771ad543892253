/*
 * Key that keeps a safe-cast function and resolves its base to the root of any chain of ContextKey
 * bases.
 */
package app.coroutine;

import app.util.DbUtil;

import app.casting.SafeCastFunction;
import app.functions.Transform;

public abstract class ContextKey implements Key {
    public final Transform safeCast;
    public final Key topmostKey;

    public ContextKey(Key baseKey, SafeCastFunction safeCast) {
        DbUtil.checkNotNullParameter(baseKey, "baseKey");
        this.safeCast = safeCast;
        // Nested keys share the key of the outermost base
        Key topmostKey;
        // Example: key C built on B, which was built on plain key A, stores A, because B already
        // stored A.
        if (baseKey instanceof ContextKey) {
            topmostKey = ((ContextKey) baseKey).topmostKey;
        } else {
            topmostKey = baseKey;
        }
        this.topmostKey = topmostKey;
    }
}
