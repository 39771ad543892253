/*
 * Attaches a prepared adapter to an autocomplete text view when run, so the attachment can be
 * executed later as a separate step, for example after the adapter has been built.
 */
package app.listeners;

import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

public final class AdapterAttachRunnable implements Runnable {
    public final int action;
    public final AutoCompleteTextView view;
    public final ArrayAdapter adapter;

    public AdapterAttachRunnable(AutoCompleteTextView view, ArrayAdapter adapter, int action) {
        this.action  = action;
        this.view = view;
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        final ArrayAdapter adapter2 = this.adapter;
        final AutoCompleteTextView view = this.view;
        // Both branches call setAdapter with the same adapter, so the action code does not change
        // the result.
        switch (this.action) {
            case 0:
                view.setAdapter(adapter2);
                break;
            default:
                view.setAdapter(adapter2);
                break;
        }
    }
}
