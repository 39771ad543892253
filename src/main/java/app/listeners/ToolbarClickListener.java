/*
 * Handles a toolbar click by mode: mode 0 goes back through the back-press dispatcher, and any
 * other mode opens a dialog asking how to leave demo mode.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import work.opale.mydocs.R;

public final class ToolbarClickListener implements View.OnClickListener {
	public final int mode;
	public final BaseActivity activity;

	public ToolbarClickListener(BaseActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (mode) {
			case 0:
				activity.getOnBackPressedDispatcher().onBackPressed();
				break;
			default: {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(R.string.dialog_be_ready);
				// Enable runs DemoTask action 3 and restore runs action 1, each on a new thread,
				// while cancel uses DialogClickListener(4).
				builder.setPositiveButton(R.string.dialog_enable, new DemoDialogListener(activity, 0));
				builder.setNeutralButton(R.string.dialog_restore, new DemoDialogListener(activity, 1));
				builder.setNegativeButton(R.string.cancel, new DialogClickListener(4));
				builder.show();
				break;
			}
		}
	}
}
