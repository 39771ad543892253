/*
 * Marker subtype of Element with no extra members.
 */
package app.coroutine;

public interface ContextElement extends Element {
}
