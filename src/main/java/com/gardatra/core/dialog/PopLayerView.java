package com.gardatra.core.dialog;

import android.app.Dialog;
import android.content.Context;

import com.gardatra.core.dialog.custom.PopDialog;

/**
 * A pop layer: a layout shown over the screen in a PopDialog (getiPop()), shown by onShow() and closed
 * by onDismiss().
 */
public class PopLayerView {

    public final PopDialog iPop;

    public PopLayerView(Context context, int layoutRes) {
        iPop = new PopDialog(context, layoutRes);
    }

    public Dialog getiPop() {
        return iPop;
    }

    public void onShow() {
        if (!iPop.isShowing()) {
            iPop.show();
        }
    }

    public void onDismiss() {
        if (iPop.isShowing()) {
            iPop.dismiss();
        }
    }
}
