package app.listeners;

import android.view.View;

/**
 * Switches the bar to determinate and shows progress out of max. For example, max 10 and progress
 * 4 fills 40%. Must run on the UI thread.
 */
public final class ProgressUpdater implements Runnable {

	// Composants
	public final int max;
	public final int progress;
	public final BaseActivity activity;

	/**
	 * @param activity a atividade que exibe a barra de progresso
	 * @param max o máximo
	 * @param progress o progresso
	 */
	public ProgressUpdater(BaseActivity activity, int max, int progress) {
		this.activity = activity;
		this.max = max;
		this.progress = progress;
	}

	@Override
	public void run() {
		activity.progressBar.setIndeterminate(false);
		activity.progressBar.setVisibility(View.VISIBLE);
		// max is set before progress so the new progress is not clamped to the old maximum.
		activity.progressBar.setMax(max);
		activity.progressBar.setProgress(progress);
	}
}
