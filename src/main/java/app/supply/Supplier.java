/*
 * Declares one method, get, which takes no arguments and returns an Object.
 */
package app.supply;

public interface Supplier
{
    Object get();
}
