/*
 * Singleton key that FoldFunction's merge branch looks up and moves outermost.
 */
package app.coroutine;

public final class ElementKey implements Key {
    public static final ElementKey INSTANCE = new ElementKey();
}
