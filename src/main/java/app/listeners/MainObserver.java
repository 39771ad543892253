/*
 * Reacts to LiveData changes for MainActivity, with kind choosing what a new value means. Some
 * kinds only refresh views, while others rebind adapter2's categories or counts. One kind swaps
 * the category source when a permission flag changes, one restarts the activity, and the default
 * shows or hides the more button by comparing a document count with the preferred recent count.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import app.adapter.ItemAdapter;
import app.documents.MainViewModel;
import app.files.AppPrefs;
import app.files.BackupUtils;
import work.opale.mydocs.MainActivity;

public final class MainObserver implements Observer {

	// Composants
	public final int kind;
	public final MainActivity activity;

	/**
	 * @param kind     o tipo de observador
	 * @param activity a atividade principal
	 */
	public MainObserver(MainActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public void onChanged(Object value) {
		switch (kind) {
			case 0:
				// Removing all mainCategory observers first makes this a one-shot reaction, before
				// documents are loaded and the category is bound.
				activity.viewModel3.mainCategory.removeObservers(activity);
				activity.viewModel3.loadDocuments();
				activity.bindMainCategory();
				break;
			case 1: {
				int flags = MainActivity.NO_FLAGS;
				activity.refreshMainViews();
				break;
			}
			case 2: {
				Boolean state = (Boolean) value;
				// Only a real change of the permission flag swaps the source, so repeated equal
				// values do nothing.
				if (activity.viewModel3.hasPermission != state) {
					activity.viewModel3.hasPermission = state;
					activity.viewModel3.categoryLive.removeObservers(activity);
					MainViewModel model = activity.viewModel3;
					// The old LiveData's observers are removed before it is replaced, so only the
					// new source feeds adapter2 through a kind 8 observer.
					model.categoryLive = model.database3.getRootCategories();
					activity.viewModel3.categoryLive.observe(activity, new MainObserver(activity, 8));
				}
				break;
			}
			case 3: {
				int flags = MainActivity.NO_FLAGS;
				AtomicLong counter = BackupUtils.counter;
				// Vamos forçar o recarregamento completo
				Intent intent = activity.getIntent();
				// The activity restarts with its own intent, and the zero transitions on both
				// sides of finish hide the swap.
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				activity.overridePendingTransition(0, 0);
				activity.finish();
				activity.overridePendingTransition(0, 0);
				activity.startActivity(intent);
				break;
			}
			case 4: {
				List list = (List) value;
				int flags = MainActivity.NO_FLAGS;
				// Counts are rolled up so each parent shows its children's totals; for example,
				// children of 3 and 5 add 8 to the parent's own count.
				ArrayList counts = DocumentListBaseActivity.rollUpTotals(list);
				activity.adapter2.counts = counts;
				activity.adapter2.notifyDataSetChanged();
				break;
			}
			case 5: {
				int flags = MainActivity.NO_FLAGS;
				activity.refreshMainViews();
				break;
			}
			case 6: {
				Boolean flag = (Boolean) value;
				int flags = MainActivity.NO_FLAGS;
				activity.adapter.hideCreationDate = flag;
				ItemAdapter _adapter = activity.adapter;
				if (_adapter != null) {
					int size = _adapter.items.size();
					// Rebinds every current row so the creation-date setting shows at once.
					_adapter.notifyItemRangeChanged(0, size);
				}
				break;
			}
			case 7: {
				int flags = MainActivity.NO_FLAGS;
				activity.refreshMainViews();
				break;
			}
			case 8: {
				List list = (List) value;
				// The new list replaces adapter2's items wholesale.
				activity.adapter2.items = list;
				activity.adapter2.notifyDataSetChanged();
				activity.adapter2.notifyDataSetChanged();
				break;
			}
			default: {
				Integer count = (Integer) value;
				View _moreButton = activity.binding.secondIconView;
				// 0 is View.VISIBLE: with a recent count of 5, a total of 6 shows the button and a
				// total of 5 hides it.
				int visibility = count > AppPrefs.getRecentDocumentsCount() ? 0 : View.GONE;
				_moreButton.setVisibility(visibility);
				break;
			}
		}
	}
}
