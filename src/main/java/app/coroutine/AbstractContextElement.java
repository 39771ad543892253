/*
 * Context element that is itself a one-entry context under its fixed key: get, plus and minusKey
 * hand this element to the AppEvent helpers, while fold needs no helper.
 */
package app.coroutine;

import app.util.AppEvent;

import app.functions.FoldOperation;

public abstract class AbstractContextElement implements Element {
    public final Key key;

    public AbstractContextElement(Key key) {
        this.key = key;
    }

    @Override
    public Element get(Key key) {
        return AppEvent.getElement(this, key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        return AppEvent.plusContext(this, coroutineContext);
    }

    @Override
    public final Key getKey() {
        return this.key;
    }

    @Override
    public CoroutineContext minusKey(Key key) {
        return AppEvent.minusKeyElement(this, key);
    }

    @Override
    public final Object fold(Object obj, FoldOperation foldOperation) {
        // Folding a single element is one call of the operation with the initial value and this
        // element.
        return foldOperation.invoke(obj, this);
    }
}
