/*
 * Shows a toast with the localized network error text for the numeric codes 27 to 31 that
 * VolleyErrorHelper.doError posts to a Handler, so a handler can pass msg.what straight in.
 */
package com.quarito.app.http;

import android.app.Dialog;
import android.content.Context;

import com.quarito.app.R;
import com.quarito.app.util.ToastUtil;

public class NetRequest {

    /**
     * Codes 27 to 31 map to timeout, network, auth, server and other errors. Concatenating with ""
     * turns the CharSequence from getText into the String the toast takes.
     */
    public static void showLoading(Context content, Dialog loadingDialog, int requestError) {
        switch (requestError) {
            case 27:
                ToastUtil.show(content, "" + content.getResources().getText(R.string.network_timeout_error));
                break;
            case 28:
                ToastUtil.show(content, "" + content.getResources().getText(R.string.network_network_error));
                break;
            case 29:
                ToastUtil.show(content, "" + content.getResources().getText(R.string.network_auth_error));
                break;
            case 30:
                ToastUtil.show(content, "" + content.getResources().getText(R.string.network_server_error));
                break;
            case 31:
                ToastUtil.show(content, "" + content.getResources().getText(R.string.network_other_error));
                break;
            // Any code outside 27 to 31, such as 0 for a successful login, shows nothing.
            default:
                break;
        }

    }

}
