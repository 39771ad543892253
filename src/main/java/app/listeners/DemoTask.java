/*
 * Carries out the demo-mode actions of a BaseActivity, chosen by action. Actions 1 and 3 do file
 * and preference work meant for a background thread, and they post follow-up DemoTasks through
 * actionButton so toasts and snackbars run on the UI thread. Action 3 wipes the demo, document and
 * thumbnail folders and queues a data clear before leaving demo mode; action 1 only leaves demo
 * mode. Both then restart MainActivity. Actions 0 and 2 show and hide the progress bar.
 */
package app.listeners;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;

import app.files.AppPrefs;
import app.files.FileUtils;
import app.logging.Logger2;
import app.viewmodel2.ClearDataTask;
import work.opale.mydocs.MainActivity;
import work.opale.mydocs.R;
import work.opale.mydocs.data.AppDatabase;

public final class DemoTask implements Runnable {

	// Composants
	public final int action;
	public final BaseActivity activity;

	/**
	 * @param activity a atividade
	 * @param action a ação a executar (0 mostra o progresso, 2 oculta o progresso)
	 */
	public DemoTask(BaseActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public void run() {
		switch (action) {
			// Indeterminate because no max or progress is known at this point.
			case 0: {
				activity.progressBar.setIndeterminate(true);
				activity.progressBar.setVisibility(View.VISIBLE);
				break;
			}
			case 1: {
				try {
					new Handler(Looper.getMainLooper());

					File file = FileUtils.getOrCreateFile(activity, "demo.zip", "temp");

					File directory = new File(new File(activity.getFilesDir(), "temp"), "demo");

					// Désactivation du mode démo
					AppPrefs.setDemoMode(false);
					// Action 6 shows the restore_demo_mode toast on the UI thread.
					activity.actionButton.post(new DemoTask(activity, 6));

					// Redémarrage de l'activité principale
					Intent intent = new Intent(activity, MainActivity.class);
					// NEW_TASK with CLEAR_TASK drops the current back stack, so the restarted
					// MainActivity is the only activity left.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					activity.startActivity(intent);
				} catch (Exception e) {
					Logger2.logError(e, new StringBuilder("disableDemoButton : "), "BaseActivity");
					// On any failure, action 7 shows the error snackbar through the default
					// branch.
					activity.actionButton.post(new DemoTask(activity, 7));
				}
				break;
			}
			case 2: {
				activity.progressBar.setVisibility(View.GONE);
				break;
			}
			// The wipe follows a fixed order: demo files go first, then documents and thumbnails
			// are deleted and recreated empty, and only then is the database clear queued.
			case 3: {
				try {
					new Handler(Looper.getMainLooper());

					File file = FileUtils.getOrCreateFile(activity, "demo.zip", "temp");

					File directory = new File(new File(activity.getFilesDir(), "temp"), "demo");

					if (file.exists()) {
						file.delete();
					}

					// Nettoyage des dossiers temp/demo
					if ((directory.exists()) && (directory.isDirectory())) {
						FileUtils.deleteRecursively(directory);
					}
					// The demo folder is recreated empty even when it did not exist before.
					directory.mkdirs();

					// Réinitialisation des dossiers et de la base de données
					FileUtils.deleteRecursively(FileUtils.getDocumentsDir(activity));
					FileUtils.getDocumentsDir(activity).mkdirs();
					FileUtils.deleteRecursively(FileUtils.getThumbnailsDir(activity));
					FileUtils.getThumbnailsDir(activity).mkdirs();
					// ClearDataTask runs on the database executor, so it may still be running when
					// the activity restarts below.
					ClearDataTask executor = new ClearDataTask(activity, 4);
					AppDatabase.executor.execute(executor);

					// Désactivation du mode démo
					AppPrefs.setDemoMode(false);
					activity.actionButton.post(new DemoTask(activity, 4));

					// Redémarrage de l'activité principale
					Intent intent = new Intent(activity, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					activity.startActivity(intent);
				} catch (Exception e) {
					Logger2.logError(e, new StringBuilder("disableDemoButton : "), "BaseActivity");
					// Action 5 shows the error snackbar on the UI thread.
					activity.actionButton.post(new DemoTask(activity, 5));
				}
				break;
			}
			// Actions 4 and 6 show the same toast, and action 5 and the default show the same
			// snackbar.
			case 4: {
				Toast.makeText(activity, R.string.restore_demo_mode, Toast.LENGTH_LONG).show();
				break;
			}
			case 5: {
				Snackbar.make(activity.actionButton, R.string.error_occupied_disk_space, Snackbar.LENGTH_SHORT).show();
				break;
			}
			case 6: {
				Toast.makeText(activity, R.string.restore_demo_mode, Toast.LENGTH_LONG).show();
				break;
			}
			default: {
				Snackbar.make(activity.actionButton, R.string.error_occupied_disk_space, Snackbar.LENGTH_SHORT).show();
				break;
			}
		}
	}
}
