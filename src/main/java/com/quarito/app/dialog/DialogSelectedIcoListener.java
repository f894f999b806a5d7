/*
 * No-op confirm and cancel hooks; onConfirm receives the typed password.
 */
package com.quarito.app.dialog;

public class DialogSelectedIcoListener {
    public void onConfirm(String password) {
    }

    public void onCancel() {
    }
}
