package com.quarito.app.util;

import android.widget.EditText;

/**
 * Keeps typed amounts in shape; called from a TextWatcher as the text changes.
 */
public class EditTextUtil {

    /**
     * Cuts the text to two decimals and its whole part to at most intDigits digits.
     */
    public static void keepTwoDecimals(EditText editText, int intDigits) {
        String text = editText.getText().toString();
        int dot = text.indexOf('.');
        String whole = dot < 0 ? text : text.substring(0, dot);
        String fraction = dot < 0 ? null : text.substring(dot + 1);
        if (whole.length() > intDigits) {
            whole = whole.substring(0, intDigits);
        }
        if (fraction != null && fraction.length() > 2) {
            fraction = fraction.substring(0, 2);
        }
        String kept = fraction == null ? whole : whole + "." + fraction;
        if (!kept.equals(text)) {
            editText.setText(kept);
            editText.setSelection(kept.length());
        }
    }
}
