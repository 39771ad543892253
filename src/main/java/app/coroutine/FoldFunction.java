/*
 * Two fold operations chosen by index. Index 0 builds a context's text by joining element texts.
 * Any other index merges one element into an accumulated context. The constructor passes arity 2
 * to FunctionImpl, and toStringFolder and plusFolder are shared instances of the two modes.
 */
package app.coroutine;

import app.util.DbUtil;

import app.functions.FoldOperation;

import app.lambda.FunctionImpl;

public final class FoldFunction extends FunctionImpl implements FoldOperation {
    public static final FoldFunction toStringFolder = new FoldFunction(0);
    public static final FoldFunction plusFolder = new FoldFunction(1);
    public final int index;

    public FoldFunction(int i) {
        super(2);
        this.index = i;
    }

    @Override
    public final Object invoke(Object acc, Object element) {
        int index = this.index;
        switch (index) {
            case 0: {
                // Joins the elements into a comma separated text
                String acc2 = (String) acc;
                Element element2 = (Element) element;
                DbUtil.checkNotNullParameter(acc2, "acc");
                DbUtil.checkNotNullParameter(element2, "element");
                // Example: with acc "" and element E the result is E's text; with acc "A" it
                // becomes "A, E".
                return acc2 + (acc2.length() == 0 ? element2.toString() : ", " + element2);
            }
            default: {
                // Adds the element to the context, keeping the interceptor as the outermost element
                CoroutineContext accContext = (CoroutineContext) acc;
                Element addedElement = (Element) element;
                DbUtil.checkNotNullParameter(accContext, "acc");
                DbUtil.checkNotNullParameter(addedElement, "element");
                // Removing any element with the same key first makes the new element replace it
                // rather than sit beside a duplicate.
                CoroutineContext removedCtx = accContext.minusKey(addedElement.getKey());
                EmptyContext emptyContext = EmptyContext.INSTANCE;
                if (removedCtx == emptyContext) {
                    // Nothing else is left, so the bare element is the whole context.
                    return addedElement;
                }
                ContextElement interceptor = (ContextElement) removedCtx.get(ElementKey.INSTANCE);
                if (interceptor == null) {
                    return new CombinedContext(addedElement, removedCtx);
                }
                CoroutineContext removed = removedCtx.minusKey(ElementKey.INSTANCE);
                return removed == emptyContext ? new CombinedContext(interceptor, addedElement) : new CombinedContext(interceptor, new CombinedContext(addedElement, removed));
            }
        }
    }
}
