/*
 * Callback contract: a context plus resumeWith, which receives the result as a plain Object.
 */
package app.coroutine;

public interface Continuation {
    CoroutineContext getContext();

    void resumeWith(Object result);
}
