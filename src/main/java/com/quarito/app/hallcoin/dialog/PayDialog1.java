/*
 * Builds a titled dialog with up to three inputs (password, SMS code, Google code), a send-code
 * button and two action buttons. The Builder gathers the title, button texts, listeners and the
 * showPhoneCode flag. create(msgType) inflates the layout, stores the three EditTexts on the
 * dialog for the getters, and hides the SMS and Google rows when the flag is 1. The send-code
 * button queues a MessageRequest with msgType on the application's shared request queue and stays
 * disabled until its Handler receives a message.
 */
package com.quarito.app.hallcoin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.base.BaseApplication;
import com.quarito.app.util.MessageRequest;

/**
 * Titled dialog for a protected operation: the trade password, the SMS code (with a button that
 * asks the server to send a code of the message type given to create) and the Google code.
 * setShowPhoneCode(1) leaves only the password row, for callers that read nothing else.
 */
public class PayDialog1 extends Dialog {

    private EditText m_inputPwd;
    private EditText m_inputGetcode;
    private EditText m_googleCode;

    public PayDialog1(Context context) {
        super(context);
    }

    public EditText getM_inputPwd() {
        return m_inputPwd;
    }

    public EditText getM_inputGetcode() {
        return m_inputGetcode;
    }

    public EditText getM_googleCode() {
        return m_googleCode;
    }

    public static class Builder {
        private Context context;
        private String title;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Defaults to 0, which shows every row. Only the value 1 hides the SMS and Google rows;
         * any other value shows them.
         */
        private int showPhoneCode;

        public Builder(Context context, String title) {
            this.context = context;
            this.title = title;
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

        public Builder setShowPhoneCode(int showPhoneCode) {
            this.showPhoneCode = showPhoneCode;
            return this;
        }

        /**
         * The send-code listener captures msgType and passes it to every request, so the value is
         * fixed for the life of this dialog.
         */
        public PayDialog1 create(final int msgType) {
            PayDialog1 dialog = new PayDialog1(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_pay1, null);
            dialog.setContentView(layout);
            ((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
            dialog.m_inputPwd = (EditText) layout.findViewById(R.id.dialog_input_pwd);
            dialog.m_inputGetcode = (EditText) layout.findViewById(R.id.dialog_input_code);
            dialog.m_googleCode = (EditText) layout.findViewById(R.id.dialog_google_code);
            // The EditTexts of the hidden rows are still stored on the dialog, so
            // getM_inputGetcode and getM_googleCode still return fields the user cannot see.
            if (showPhoneCode == 1) {
                layout.findViewById(R.id.dialog_code_lay).setVisibility(View.GONE);
                layout.findViewById(R.id.dialog_google_lay).setVisibility(View.GONE);
            }
            final Button sendCode = (Button) layout.findViewById(R.id.dialog_get_code);
            sendCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling first stops repeated taps from queueing more requests while one is
                    // pending. Only the Handler below turns the button back on.
                    sendCode.setEnabled(false);
                    BaseApplication.getHttpQueues().add(MessageRequest.getMessageLoginCode(false, msgType,
                            new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    // The message content is not checked, so any message delivered
                                    // to this Handler re-enables the button.
                                    sendCode.setEnabled(true);
                                }
                            }));
                }
            });
            Buttons.bind(dialog, (Button) layout.findViewById(R.id.dialog_positive), positiveText,
                    positiveListener, DialogInterface.BUTTON_POSITIVE);
            Buttons.bind(dialog, (Button) layout.findViewById(R.id.dialog_negative), negativeText,
                    negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }
    }
}
