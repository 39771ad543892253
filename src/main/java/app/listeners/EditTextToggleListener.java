/*
 * Reacts to a checkable control that shows or hides an optional text field. Checking it shows the
 * field and enables the secondaryStatement button only if the field already holds text. Unchecking
 * hides the field and enables the button. Both action codes run identical code.
 */
package app.listeners;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import app.category.ColorDao;

public final class EditTextToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final ColorDao binding;
    public final int          action;

    public EditTextToggleListener(ColorDao binding, int action) {
        this.action = action;
        this.binding  = binding;

    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final ColorDao binding = this.binding;

        switch (this.action) {
            case 0:
                ((EditText) binding.updateAdapter).setVisibility(isChecked ? View.VISIBLE : View.GONE);

                // For example, checking while the field is empty disables the button, because
                // TextUtils.isEmpty is true for an empty string; text typed later does not
                // re-enable it through this listener. When unchecked, the button is enabled
                // whatever text is left in the hidden field.
                if (isChecked) {
                    final String text = ((EditText) binding.updateAdapter).getText().toString();
                    ((Button) binding.secondaryStatement).setEnabled(!TextUtils.isEmpty(text));

                } else {
                    ((Button) binding.secondaryStatement).setEnabled(true);
                }
                break;
            default:
                ((EditText) binding.updateAdapter).setVisibility(isChecked ? View.VISIBLE : View.GONE);

                if (isChecked) {
                    final String text = ((EditText) binding.updateAdapter).getText().toString();
                    ((Button) binding.secondaryStatement).setEnabled(!TextUtils.isEmpty(text));
                } else {
                    ((Button) binding.secondaryStatement).setEnabled(true);
                }
                break;
        }
    }
}
