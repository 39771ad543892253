package app.settings.ui;

import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import androidx.preference.EditTextPreference;

/**
 * The recent-documents count is typed as a number from 1 to 100000.
 */
public final class NumberInputBinder implements EditTextPreference.OnBindEditTextListener {
    @Override
    public void onBindEditText(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new RangeInputFilter()});
    }
}
