/*
 * Turns a dialog button into a DemoTask on a new thread: choice 0 starts action 3, any other
 * choice starts action 1, and the pressed button index is ignored.
 */
package app.listeners;

import android.content.DialogInterface;

public final class DemoDialogListener implements DialogInterface.OnClickListener {
	public final int choice;
	public final BaseActivity activity;

	public DemoDialogListener(BaseActivity activity, int choice) {
		this.choice = choice;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (choice) {
			case 0:
				new Thread(new DemoTask(activity, 3)).start();
				break;
			default:
				new Thread(new DemoTask(activity, 1)).start();
				break;
		}
	}
}
