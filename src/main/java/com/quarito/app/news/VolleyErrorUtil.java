/*
 * Gives Volley JSON requests a fixed retry policy and turns a failed request's VolleyError into a
 * localized toast. doError sorts the error by its Volley subclass into an internal code, and
 * showTip maps that code to a string resource and shows it through ToastUtil.
 */
package com.quarito.app.news;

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

public class VolleyErrorUtil
{
    /**
     * Replaces whatever retry policy the request already carries, so it takes effect only for
     * requests not yet sent.
     */
    public static void setVolleyRetry(JsonObjectRequest jsonRequest) {
        // 30 s timeout, no retries, no backoff
        DefaultRetryPolicy policy = new DefaultRetryPolicy(30 * 1000 * 1,
                0,
                0.0f);
        jsonRequest.setRetryPolicy(policy);
    }

   /**
    * Branch order matters because subclasses of the checked types are caught by their parent's
    * branch, so a NoConnectionError shows the network message; any other type, such as a
    * ParseError, falls through to the generic message.
    */
   public static void doError(Context context,VolleyError error){
        if( error instanceof TimeoutError ) {
            showTip(context,27);
        }
        else if( error instanceof NetworkError){
            showTip(context,28);
        }
        else if( error instanceof ServerError){
            showTip(context,30);
        }
        else if( error instanceof AuthFailureError){
            showTip(context,29);
        }
        else
        {
            showTip(context,31);
        }
    }

    /**
     * Codes other than the five handled ones show no toast at all, since the switch has no default
     * case.
     */
    public static void showTip(Context context,int code){
        switch(code){
            case 27:
                // Concatenating with the empty string turns the CharSequence resource text into a
                // String.
                ToastUtil.show(context,""+context.getResources().getText(R.string.network_timeout_error));
                break;
            case 28:
                ToastUtil.show(context,""+context.getResources().getText(R.string.network_network_error));
                break;
            case 29:
                ToastUtil.show(context,""+context.getResources().getText(R.string.network_auth_error));
                break;
            case 30:
                ToastUtil.show(context,""+context.getResources().getText(R.string.network_server_error));
                break;
            case 31:
                ToastUtil.show(context,""+context.getResources().getText(R.string.network_other_error));
                break;
        }
    }
}
