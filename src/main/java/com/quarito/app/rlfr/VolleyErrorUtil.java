/*
 * Turns Volley request failures into localized toast messages and sets a shared retry policy on
 * JSON requests. doError maps the error's class to an internal code from 27 to 31, and showTip
 * maps that code to a string resource and shows it through ToastUtil. Both switch points must be
 * kept in step when a code is added.
 */
package com.quarito.app.rlfr;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.R;
import com.quarito.app.util.ToastUtil;

public class VolleyErrorUtil {
    /**
     * The first matching instanceof check wins. Any other VolleyError subtype, or a plain
     * VolleyError, ends at code 31.
     */
    public static void doError(Context context, VolleyError error) {
        if (error instanceof TimeoutError) {
            showTip(context, 27);
        } else if (error instanceof NetworkError) {
            showTip(context, 28);
        } else if (error instanceof ServerError) {
            showTip(context, 30);
        } else if (error instanceof AuthFailureError) {
            showTip(context, 29);
        } else {
            showTip(context, 31);
        }
    }

    /**
     * A backoff multiplier of zero keeps the timeout fixed at 30000 ms.
     */
    public static void setVolleyRetry(JsonObjectRequest jsonRequest) {
        // 30 second timeout, no retries
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
                30000,
                0,
                0.0F);
        jsonRequest.setRetryPolicy(retryPolicy);
    }

    /**
     * Codes outside 27 to 31 show nothing. The + "" turns the resource CharSequence into a String.
     */
    public static void showTip(Context context, int strCode) {
        switch (strCode) {
            case 27:
                ToastUtil.show(context, context.getResources().getText(R.string.network_timeout_error) + "");
                break;
            case 28:
                ToastUtil.show(context, context.getResources().getText(R.string.network_network_error) + "");
                break;
            case 30:
                ToastUtil.show(context, context.getResources().getText(R.string.network_server_error) + "");
                break;
            case 29:
                ToastUtil.show(context, context.getResources().getText(R.string.network_auth_error) + "");
                break;
            case 31:
                ToastUtil.show(context, context.getResources().getText(R.string.network_other_error) + "");
                break;
            default:
                break;
        }
    }
}
