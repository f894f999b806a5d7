package com.quarito.app.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short message at the bottom of the screen.
 */
public class ToastUtil {

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, CharSequence text, int duration) {
        // a toast without text is refused by the system (HuoDongNewActivity passes none after a redeem)
        if (text == null) return;
        Toast.makeText(context, text, duration).show();
    }
}
