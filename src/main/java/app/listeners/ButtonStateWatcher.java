/*
 * Keeps a button's enabled state in step with a checkbox and a text field held by a ColorDao while
 * text is typed. When the checkbox is checked, the button is enabled only if the text is
 * non-empty; when it is unchecked, the button stays enabled. Both mode branches run the same
 * logic, and the before and after callbacks do nothing.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import app.category.ColorDao;

public final class ButtonStateWatcher implements TextWatcher {
	public final int mode;
	/**
	 * The source of the three views: deleteAdapter is the CheckBox, updateAdapter the EditText and
	 * secondaryStatement the Button.
	 */
	public final ColorDao holder;

	public ButtonStateWatcher(ColorDao holder, int mode) {
		this.mode = mode;
		this.holder = holder;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Mode 0 and every other value take identical branches, so the mode does not change the
		// result.
		switch (mode) {
			case 0: {
				CheckBox _checkBoxIds = (CheckBox) holder.deleteAdapter;
				// For example, checked with text "" disables the button, while checked with "a"
				// enables it.
				if (_checkBoxIds.isChecked()) {
					EditText _textIds = (EditText) holder.updateAdapter;
					String name = _textIds.getText().toString();
					((Button) holder.secondaryStatement).setEnabled(!TextUtils.isEmpty(name));
				} else {
					((Button) holder.secondaryStatement).setEnabled(true);
				}
				break;
			}
			default: {
				CheckBox _checkBoxIds = (CheckBox) holder.deleteAdapter;
				if (_checkBoxIds.isChecked()) {
					EditText _textIds = (EditText) holder.updateAdapter;
					String name = _textIds.getText().toString();
					((Button) holder.secondaryStatement).setEnabled(!TextUtils.isEmpty(name));
				} else {
					((Button) holder.secondaryStatement).setEnabled(true);
				}
				break;
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
