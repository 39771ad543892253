/*
 * Keyed set of elements that can be looked up, merged, reduced by key and folded.
 */
package app.coroutine;

import app.functions.FoldOperation;

public interface CoroutineContext {
    Element get(Key key);

    CoroutineContext plus(CoroutineContext context);

    CoroutineContext minusKey(Key key);

    Object fold(Object initial, FoldOperation operation);
}
