package app.listeners;

import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

import work.opale.mydocs.R;

/**
 * View binding of one meta-field input (a TextInputLayout around an auto-complete text view), as
 * the add and edit screens add one per field of the category.
 */
public final class FieldInputBinding {
    public final TextInputLayout inputLayout;
    public final MaterialAutoCompleteTextView editText;

    public FieldInputBinding(TextInputLayout inputLayout, MaterialAutoCompleteTextView editText) {
        this.inputLayout = inputLayout;
        this.editText = editText;
    }

    public static FieldInputBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.field_input, null, false);
        MaterialAutoCompleteTextView editText = root.findViewById(R.id.editText);
        if (editText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.editText)));
        }
        return new FieldInputBinding((TextInputLayout) root, editText);
    }
}
