/*
 * Callback object pairing an ItemList with a position; it stores both and adds no behaviour of its
 * own.
 */
package app.files;

import callback.ItemCallback;

public final class IndexedItem implements ItemCallback {
    public final int position;
    public final ItemList target;

    public IndexedItem(ItemList target, int position) {
        this.position = position;
        this.target = target;
    }
}
