/*
 * Builder collects the text and listener for each of the two buttons. create then inflates the
 * delete layout into a new dialog and wires both buttons through Buttons.bind. The dialog is
 * returned but not shown, so the caller must call show.
 */
package com.quarito.app.hallcoin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.quarito.app.R;

/**
 * Asks whether to delete an item, with a confirm and a cancel button; built like an AlertDialog.
 */
public class DeleteDialog extends Dialog {

    public DeleteDialog(Context context) {
        super(context);
    }

    /**
     * Setters return the builder so calls can chain. A button left unset keeps its layout text and
     * closes the dialog when tapped.
     */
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
         * Each call builds a new dialog from the current settings, so one builder can make
         * several.
         */
        public DeleteDialog create() {
            final DeleteDialog dialog = new DeleteDialog(context);
            // Inflated with no parent, since setContentView attaches it.
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_delete, null);
            dialog.setContentView(layout);
            Buttons.bind(dialog, (Button) layout.findViewById(R.id.dialog_positive), positiveText,
                    positiveListener, DialogInterface.BUTTON_POSITIVE);
            Buttons.bind(dialog, (Button) layout.findViewById(R.id.dialog_negative), negativeText,
                    negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }
    }
}
