/*
 * Compact list row holder that adds no views to the shared set.
 */
package app.adapter;

import android.view.View;

public final class CompactViewHolder extends BaseViewHolder2 {

    public CompactViewHolder(ItemAdapter itemAdapter, View rootView) {
        super(itemAdapter, rootView);
    }
}
