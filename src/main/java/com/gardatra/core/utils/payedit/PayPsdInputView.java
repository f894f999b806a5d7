package com.gardatra.core.utils.payedit;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An input for a fixed-length code (six characters unless the layout sets android:maxLength):
 * once the last character is typed the listener gets the whole code.
 */
public class PayPsdInputView extends AppCompatEditText {
    private static final int DEFAULT_COUNT = 6;
    private onPasswordListener listener;

    public PayPsdInputView(Context context) {
        this(context, null);
    }

    public PayPsdInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final int count = attrs == null ? DEFAULT_COUNT
                : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", DEFAULT_COUNT);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null && s.length() == count) {
                    listener.inputFinished(s.toString());
                }
            }
        });
    }

    /** The listener told when the code is complete. */
    public void setComparePassword(onPasswordListener listener) {
        this.listener = listener;
    }

    public interface onPasswordListener {
        /** A code typed to compare with an earlier one differs from it. */
        void onDifference(String oldPsd, String newPsd);

        /** A code typed to compare with an earlier one equals it. */
        void onEqual(String psd);

        /** The code is complete. */
        void inputFinished(String inputPsd);
    }
}
