/*
 * Turns a submitted search into a new DocumentSearchActivity that carries the trimmed query as the
 * "query" extra; typing alone does nothing.
 */
package app.listeners;

import android.content.Intent;
import android.widget.SearchView;

import work.opale.mydocs.DocumentSearchActivity;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {

    public final BaseActivity activity;

    public SearchQueryListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        BaseActivity activity = this.activity;
        // A search screen finishes itself first, so repeated searches replace it instead of
        // stacking up.
        if (activity instanceof DocumentSearchActivity) {
            activity.finish();
        }
        Intent searchIntent = new Intent(activity, DocumentSearchActivity.class);
        searchIntent.putExtra("query", query.trim());
        activity.startActivity(searchIntent);
        // Returning true marks the submit as handled, while the false below leaves text changes to
        // the default behavior.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
}
