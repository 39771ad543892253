/*
 * A single LiveData observer class serves several BookmarkActivity streams, picking its action by
 * the kind it was built with. Kind 0 receives the document list, updates the loading and empty
 * labels and passes the list to the adapter. Kind 2 receives a flag for hiding creation dates.
 * Every other kind ignores the value it gets and refreshes the list.
 */
package app.listeners;

import android.widget.TextView;

import java.util.List;

import androidx.lifecycle.Observer;

import work.opale.mydocs.BookmarkActivity;

public final class BookmarkObserver implements Observer {
    public final int kind;
    public final BookmarkActivity activity;

    public BookmarkObserver(BookmarkActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = this.kind;
        BookmarkActivity activity = this.activity;
        switch (i) {
            // Both DocumentLists steps run on the list before it reaches the adapter. The loading
            // label is hidden once any list arrives, and the empty label is shown only for an
            // empty list.
            case 0:
                List list = (List) obj;
                int i2 = BookmarkActivity.DEFAULT_VALUE;
                DocumentLists.prepareFiles(list);
                DocumentLists.prepareMetas(list);
                ((TextView) activity.binding.loadingText).setVisibility(TextView.GONE);
                if (list.isEmpty()) {
                    ((TextView) activity.binding.emptyText).setVisibility(TextView.VISIBLE);
                } else {
                    ((TextView) activity.binding.emptyText).setVisibility(TextView.GONE);
                }
                activity.adapter.updateItems(list);
            return;
            // Kinds 1 and 3, and any kind not listed, cast the value to Integer but only call
            // refreshList.
            case 1:
                Integer num3 = (Integer) obj;
                int i23 = BookmarkActivity.DEFAULT_VALUE;
                activity.refreshList();
            return;
            case 2:
                Boolean val = (Boolean) obj;
                int i3 = BookmarkActivity.DEFAULT_VALUE;
                // The flag can arrive before the adapter exists, hence the null check. Every bound
                // row, from 0 up to the item count, is rebound so the new flag shows at once.
                if (activity.adapter != null) {
                    activity.adapter.hideCreationDate = val;
                    activity.adapter.notifyItemRangeChanged(0, activity.adapter.items.size());
                }
            return;
            case 3:
                Integer num = (Integer) obj;
                int i4 = BookmarkActivity.DEFAULT_VALUE;
                activity.refreshList();
            return;
            default:
                Integer num2 = (Integer) obj;
                int i5 = BookmarkActivity.DEFAULT_VALUE;
                activity.refreshList();
            return;
        }
    }
}
