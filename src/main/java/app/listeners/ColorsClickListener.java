/*
 * Handles two clicks on the colors edit screen, picked by the action code fixed at construction:
 * code 0 toggles the color adapter's selection mode, and any other code asks the user to confirm a
 * delete.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import app.adapter.ColorsAdapter;

import work.opale.mydocs.ColorsEditActivity;
import work.opale.mydocs.R;

public final class ColorsClickListener implements View.OnClickListener {

    public final int action;
    public final ColorsEditActivity activity;

    public ColorsClickListener(ColorsEditActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ColorsEditActivity colorsEditActivity = this.activity;
                ColorsAdapter colorsAdapter = colorsEditActivity.colorAdapter;
                // The flag is set to its own negation, so each click switches between entering and
                // leaving selection mode.
                colorsAdapter.setSelectionMode(!colorsAdapter.selectionMode);
                break;
            default:
                ColorsEditActivity colorsEditActivity2 = this.activity;
                int i = ColorsEditActivity.DEFAULT_VALUE;
                colorsEditActivity2.getClass();
                // Nothing is deleted here: the yes button hands the activity to DialogOkListener
                // with code 2, and the no button goes to DialogClickListener with code 7.
                AlertDialog.Builder builder = new AlertDialog.Builder(colorsEditActivity2);
                builder.setTitle(R.string.confirm_delete);
                builder.setPositiveButton(R.string.yes_delete, new DialogOkListener(colorsEditActivity2, 2));
                builder.setNegativeButton(R.string.no_cancel, new DialogClickListener(7));
                builder.show();
                break;
        }
    }
}
