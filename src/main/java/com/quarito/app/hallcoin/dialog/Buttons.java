/*
 * Sets a dialog button's text and click handling in one place, so every button that DeleteDialog
 * wires behaves alike.
 */
package com.quarito.app.hallcoin.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

/**
 * Wires a dialog's button: its text, and the listener called with the dialog and which button.
 */
final class Buttons {

    private Buttons() {
    }

    static void bind(final Dialog dialog, Button button, String text,
                     final DialogInterface.OnClickListener listener, final int which) {
        // A null text keeps the label from the layout.
        if (text != null) {
            button.setText(text);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, a tap closes the dialog. A given listener gets the dialog and
                // the button's constant, and the dialog stays open unless that listener closes it.
                if (listener != null) {
                    listener.onClick(dialog, which);
                } else {
                    dialog.dismiss();
                }
            }
        });
    }
}
