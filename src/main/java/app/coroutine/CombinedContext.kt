/*
 * Stores a coroutine context as a singly linked chain: each node holds one element plus the
 * context to its left, which is either another node or the innermost context. Lookup and key
 * removal start at the outer node and walk left, while fold recurses to the leftmost context
 * first, so elements are visited in the order they were chained. Equality compares element counts
 * and then membership, so element order does not matter, and hashCode sums the element hashes,
 * which also ignores order.
 */
package app.coroutine

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

internal class CombinedContext(
    @JvmField val element: CoroutineContext.Element,
    @JvmField val left: CoroutineContext
) : CoroutineContext, Serializable {

    /**
     * Walks from the outermost element leftwards and returns the first match, so an outer element
     * shadows an inner one with the same key; once left is no longer a node, the lookup is handed
     * to that remaining context.
     */
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        var current: CombinedContext = this
        while (true) {
            val found = current.element[key]
            if (found != null) {
                return found
            }
            val next = current.left
            if (next !is CombinedContext) {
                return next[key]
            }
            current = next
        }
    }

    /**
     * Folds the left side before this node's element; for a chain built from A then B the result
     * is operation(operation(initial, A), B).
     */
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CombinedContext) {
            return false
        }
        // Both chains must hold the same number of elements
        var otherSize = 2
        var otherNode: CombinedContext = other
        while (true) {
            val next = otherNode.left as? CombinedContext ?: break
            otherNode = next
            otherSize++
        }
        // Counting starts at 2 because the innermost node contributes both its element and its
        // left; two nodes holding three elements end the loop at 3.
        var size = 2
        var node: CombinedContext = this
        while (true) {
            val next = node.left as? CombinedContext ?: break
            node = next
            size++
        }
        if (otherSize != size) {
            return false
        }
        // Every element of this chain has to be present in the other context
        var current: CombinedContext = this
        while (true) {
            val currentElement = current.element
            // Membership is checked through get on the other chain, so two chains holding the same
            // elements in a different order compare equal.
            if (other[currentElement.key] != currentElement) {
                return false
            }
            val next = current.left
            if (next !is CombinedContext) {
                // The innermost left is treated as a single element and checked last, after every
                // node's own element.
                val last = next as CoroutineContext.Element
                return other[last.key] == last
            }
            current = next
        }
    }

    override fun hashCode(): Int {
        val leftHash = left.hashCode()
        return element.hashCode() + leftHash
    }

    override fun toString(): String {
        return "[" + fold("") { acc, item -> if (acc.isEmpty()) item.toString() else "$acc, $item" } + "]"
    }

    /**
     * A match in this node drops the node and returns left as is; otherwise the removal recurses
     * left, returns this node unchanged when nothing was removed, collapses to the bare element
     * when the left side becomes empty, or wraps the shrunken left in a new node.
     */
    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        if (element[key] != null) {
            return left
        }
        val newLeft = left.minusKey(key)
        return when {
            newLeft === left -> this
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(element, newLeft)
        }
    }
}
