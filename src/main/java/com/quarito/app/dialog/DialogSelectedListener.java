/*
 * Base callback with no-op hooks, so callers override only the ones they need.
 */
package com.quarito.app.dialog;

public class DialogSelectedListener {
    public void onConfirm() {
    }

    public void onCancel() {
    }
}
