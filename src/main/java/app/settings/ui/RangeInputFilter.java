/*
 * Input filter that keeps an edit only if the old text followed by the new text parses as an
 * integer from 1 to 100000.
 */
package app.settings.ui;

import android.text.InputFilter;
import android.text.Spanned;

public final class RangeInputFilter implements InputFilter {
    @Override
    public final CharSequence filter(CharSequence charSequence, int i, int i2, Spanned spanned, int i3, int i4) {
        try {
            int parseInt = Integer.parseInt(spanned.toString() + charSequence.toString());
            if (parseInt >= 1 && parseInt <= 100000) {
                return null;
            }
        } catch (NumberFormatException unused) {
        }
        // An empty result rejects the edit. Example: "99999" plus "9" is rejected, and so are a
        // lone "0" and any non-digit.
        return "";
    }
}
