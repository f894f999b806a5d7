/*
 * Builds a dialog with a password field and two buttons. The Builder collects each button's text
 * and DialogInterface listener. create inflates the pay layout, stores the password EditText on
 * the dialog, and passes each button to Buttons.bind along with its text, its listener and the
 * BUTTON_POSITIVE or BUTTON_NEGATIVE constant. Callers read the typed password through
 * getM_inputPwd after create.
 */
package com.quarito.app.hallcoin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quarito.app.R;

/**
 * Asks for the trade password before a payment; the caller reads it from getM_inputPwd().
 */
public class PayDialog extends Dialog {

    /**
     * Set only by Builder.create, so a PayDialog made with the bare constructor returns null from
     * getM_inputPwd.
     */
    private EditText m_inputPwd;

    public PayDialog(Context context) {
        super(context);
    }

    public EditText getM_inputPwd() {
        return m_inputPwd;
    }

    public static class Builder {
        private Context context;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Each call makes a new dialog and a new view tree, so one Builder can create several
         * dialogs. A button whose text or listener was never set is passed on with null.
         */
        public PayDialog create() {
            PayDialog dialog = new PayDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_pay, null);
            dialog.setContentView(layout);
            dialog.m_inputPwd = (EditText) layout.findViewById(R.id.dialog_input_pwd);
            Buttons.bind(dialog, (Button) layout.findViewById(R.id.dialog_positive), positiveText,
                    positiveListener, DialogInterface.BUTTON_POSITIVE);
            Buttons.bind(dialog, (Button) layout.findViewById(R.id.dialog_negative), negativeText,
                    negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }
    }
}
