/*
 * Opens one screen when a main-screen view is clicked, chosen by the destination index fixed at
 * construction. Index 0 opens bookmarks, 1 and 2 the document list, 3 the add-document screen, 4
 * backup, and any other value the demo screen.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import work.opale.mydocs.BackupActivity;
import work.opale.mydocs.BookmarkActivity;
import work.opale.mydocs.DemoActivity;
import work.opale.mydocs.DocumentAddActivity;
import work.opale.mydocs.DocumentListActivity;
import work.opale.mydocs.MainActivity;

public final class MainNavigationListener implements View.OnClickListener {
	public final int destination;
	public final MainActivity activity;

	public MainNavigationListener(MainActivity activity, int destination) {
		this.destination = destination;
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Each branch starts a plain intent with no flags or extras, from the stored activity.
		switch (destination) {
			case 0: {
				int flags = MainActivity.NO_FLAGS;
				Intent intent = new Intent(activity, BookmarkActivity.class);
				activity.startActivity(intent);
				break;
			}
			// Destinations 1 and 2 build the same intent, so both open the list in the same way.
			case 1: {
				int flags = MainActivity.NO_FLAGS;
				Intent intent = new Intent(activity, DocumentListActivity.class);
				activity.startActivity(intent);
				break;
			}
			case 2: {
				int flags = MainActivity.NO_FLAGS;
				Intent intent = new Intent(activity, DocumentListActivity.class);
				activity.startActivity(intent);
				break;
			}
			case 3: {
				int flags = MainActivity.NO_FLAGS;
				Intent intent = new Intent(activity, DocumentAddActivity.class);
				activity.startActivity(intent);
				break;
			}
			case 4: {
				int flags = MainActivity.NO_FLAGS;
				Intent intent = new Intent(activity, BackupActivity.class);
				activity.startActivity(intent);
				break;
			}
			// Every unmatched index, including negative ones, opens DemoActivity.
			default: {
				int flags = MainActivity.NO_FLAGS;
				Intent intent = new Intent(activity, DemoActivity.class);
				activity.startActivity(intent);
				break;
			}
		}
	}
}
