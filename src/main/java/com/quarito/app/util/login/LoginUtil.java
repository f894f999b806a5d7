package com.quarito.app.util.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quarito.app.rlfr.login.LoginActivity;

/**
 * Sends the user to the login screen.
 */
public class LoginUtil {

    public static void goLoginActivity(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * The login screen, started for a result with the given request code; context must be the
     * calling screen.
     */
    public static void goLoginActivityForResult(Context context, int requestCode) {
        ((Activity) context).startActivityForResult(new Intent(context, LoginActivity.class), requestCode);
    }
}
