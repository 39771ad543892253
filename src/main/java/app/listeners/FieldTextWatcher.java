/*
 * Reacts to text edits in one of three ways chosen by mode. Mode 0 enables a button only while a
 * ColorDao-held EditText is non-empty. Mode 1 copies the edited text into the DocumentAddViewModel
 * extras map under the field's name, and any other mode does the same into the
 * DocumentEditViewModel metaValues map. target is a ColorDao for mode 0 and a Field for the
 * others.
 */
package app.listeners;

import androidx.lifecycle.MutableLiveData;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;


import java.util.HashMap;

import app.category.ColorDao;
import app.documents.DocumentAddViewModel;
import app.documents.DocumentEditViewModel;
import app.model.Field;
import work.opale.mydocs.DocumentAddActivity;
import work.opale.mydocs.DocumentEditActivity;

public final class FieldTextWatcher implements TextWatcher {
	public final int mode;
	public final BaseActivity activity;
	public final Object target;

	public FieldTextWatcher(BaseActivity activity, Object target, int mode) {
		this.mode = mode;
		this.activity = activity;
		this.target = target;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only mode 0 acts while the text changes; the map modes wait for afterTextChanged.
		switch (mode) {
			case 0: {
				ColorDao _holder = (ColorDao) target;
				EditText _checkBoxIds = (EditText) _holder.deleteAdapter;
				String valueText = _checkBoxIds.getText().toString();
				((Button) _holder.secondaryStatement).setEnabled(!TextUtils.isEmpty(valueText));
				break;
			}
			default:
				break;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		switch (mode) {
			case 0:
				break;
			case 1: {
				DocumentAddViewModel viewModel = ((DocumentAddActivity) activity).viewModel;
				Field _target = (Field) target;
				String fieldName = _target.name;
				String value = s.toString();
				// The map is read from the LiveData, changed in place and set back, and setValue
				// is what notifies observers. The LiveData must already hold a map, or put throws.
				HashMap<String, String> newMap = (HashMap<String, String>) viewModel.extras.getValue();
				// Keys are field names, so two fields with the same name share one entry and the
				// last edit wins.
				newMap.put(fieldName, value);
				viewModel.extras.setValue(newMap);
				break;
			}
			default: {
				DocumentEditViewModel viewModel = ((DocumentEditActivity) activity).viewModel;
				Field _target = (Field) target;
				String fieldName = _target.name;
				String value = s.toString();
				MutableLiveData _extras = viewModel.metaValues;
				// Same steps as mode 1, applied to the edit view model's metaValues.
				HashMap<String, String> newMap = (HashMap<String, String>) _extras.getValue();
				newMap.put(fieldName, value);
				_extras.setValue(newMap);
				break;
			}
		}
	}
}
