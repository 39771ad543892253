package app.listeners;

import android.content.DialogInterface;
import android.widget.Toast;

import app.dialogs.DialogHolder;
import app.files.AppPrefs;
import work.opale.mydocs.PinCreateActivity;
import work.opale.mydocs.R;

public final class PinCreateDialogListener implements DialogInterface.OnClickListener {

	// Composants
	public final int mode;
	public final DialogHolder holder;

	/**
	 * @param holder o detentor da atividade de criação do PIN
	 * @param mode   o modo (0 ativa as preferências, outro valor apenas fecha o diálogo)
	 */
	public PinCreateDialogListener(DialogHolder holder, int mode) {
		this.mode = mode;
		this.holder = holder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Both modes show the welcome toast and finish. Only mode 0 sets the fingerprint
		// preferences, and only the other modes dismiss the dialog first.
		switch (mode) {
			case 0:
				AppPrefs.setFingerprintEnabled(true);
				AppPrefs.setFingerprintFirst(true);
				Toast.makeText((PinCreateActivity) holder.activity, R.string.welcomedone, Toast.LENGTH_SHORT).show();
				((PinCreateActivity) holder.activity).finish();
				break;
			default:
				dialog.dismiss();
				Toast.makeText((PinCreateActivity) holder.activity, R.string.welcomedone, Toast.LENGTH_SHORT).show();
				((PinCreateActivity) holder.activity).finish();
				break;
		}
	}
}
