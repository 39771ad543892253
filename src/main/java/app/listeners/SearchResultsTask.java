/*
 * Two-stage search result handling, with the kind given at construction choosing the stage. Kind 0
 * runs off the UI thread: it prepares each document's files and metas, then posts a kind 1 task
 * with the same list through runOnUiThread. Any other kind updates the search screen, setting the
 * empty label and count line and passing the list to the adapter.
 */
package app.listeners;

import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import app.relation.Document;
import work.opale.mydocs.DocumentSearchActivity;

public final class SearchResultsTask implements Runnable {
    public final int kind;
    public final DocumentSearchActivity activity;
    public final List results;

    public SearchResultsTask(DocumentSearchActivity activity, List list, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.results = list;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                List<Document> dbResults = this.results;
                DocumentSearchActivity activity = this.activity;
                DocumentLists.prepareFiles(dbResults);
                DocumentLists.prepareMetas(dbResults);

                // The same list object is passed on, so the adapter receives the prepared
                // documents.
                activity.runOnUiThread(new SearchResultsTask(activity, dbResults, 1));
                break;
            default:
                List<Document> dbResults2 = this.results;
                DocumentSearchActivity activity2 = this.activity;
                if (dbResults2.isEmpty()) {
                    ((TextView) activity2.binding.searchDocumentEmpty).setVisibility(0);
                } else {
                    ((TextView) activity2.binding.searchDocumentEmpty).setVisibility(8);
                }

                // getQuantityString picks the plural form from the first count, then formats the
                // text with the count and the query.
                String countFormat = activity2.getResources().getQuantityString(2131820546, dbResults2.size(), dbResults2.size(), activity2.query);
                ((TextView) activity2.binding.taskChanges).setText(countFormat);
                ((LinearLayout) activity2.binding.documentSearchResult).setVisibility(8);
                ((TextView) activity2.binding.taskChanges).setVisibility(0);
                // The adapter is updated last, after the empty label and the count line are set.
                activity2.adapter.updateItems(dbResults2);
                break;
        }
    }

}
