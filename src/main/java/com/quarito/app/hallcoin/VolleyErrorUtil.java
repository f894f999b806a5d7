/*
 * Turns Volley request failures into short toast messages and sets a fixed timeout policy on JSON
 * requests. doError maps the error class to a status code, and showTip maps that code to a string
 * resource shown through ToastUtil.
 */
package com.quarito.app.hallcoin;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.R;
import com.quarito.app.util.ToastUtil;

/**
 * Volley http method error handle process
 *
 */
public class VolleyErrorUtil
{
    public static void doError(Context ctx,VolleyError error){
        // The checks run in order, so any NetworkError subclass takes the 28 branch. Errors that
        // match none of the four classes, such as ParseError, fall to 31.
        if(error instanceof TimeoutError){
            showTip(ctx, 27);
        }else if(error instanceof NetworkError){
            showTip(ctx, 28);
        }else if(error instanceof ServerError){
            showTip(ctx, 30);
        }else if(error instanceof AuthFailureError){
            showTip(ctx, 29);
        }else{
            showTip(ctx, 31);
        }
    }
    
    /**
     * Replaces the request's retry policy; with zero retries, the backoff multiplier has no
     * effect.
     */
    public static void setVolleyRetry(JsonObjectRequest request){
        // 30s timeout, no retries
        request.setRetryPolicy(new DefaultRetryPolicy(1000*30,0,0.0f));
    }
    
    /**
     * show tip base on status
     *
     * @param context
     * @param status
     */
    public static void showTip(Context context, int status) {
        // Codes 27 to 31 each pick one message: 27 timeout, 28 network, 29 auth, 30 server and 31
        // other. Any other status shows nothing.
        switch (status) {
            case 31: {
                // getText returns a CharSequence, and appending an empty string turns it into a
                // String for ToastUtil.
                ToastUtil.show(context,context.getResources().getText(R.string.network_other_error)+"",Toast.LENGTH_SHORT);
                break;
            }
            case 27: {
                ToastUtil.show(context,context.getResources().getText(R.string.network_timeout_error)+"",Toast.LENGTH_SHORT);
                break;
            }
            case 28: {
            	ToastUtil.show(context,context.getResources().getText(R.string.network_network_error)+"",Toast.LENGTH_SHORT);
                break;
            }
            case 30: {
                ToastUtil.show(context,context.getResources().getText(R.string.network_server_error)+"",Toast.LENGTH_SHORT);
                break;
            }
            case 29: {
            	ToastUtil.show(context,context.getResources().getText(R.string.network_auth_error)+"",Toast.LENGTH_SHORT);
                break;
            }
            default:
                break;
        }
    }
}
