/*
 * Reports a Volley failure to the caller as a Handler message whose what code classifies the
 * error, and sets the retry policy for JSON requests. The codes are the ones
 * NetRequest.showLoading turns into toasts, so the two tables must stay in step.
 */
package com.quarito.app.http;

import android.os.Handler;
import android.os.Message;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

public class VolleyErrorHelper {
	/**
	 * Exactly one message is sent per call; an error matching none of the four checked types falls
	 * to the last branch as code 31.
	 */
	public static void doError(Handler handel,VolleyError volleyError) {
		if (volleyError instanceof TimeoutError) {
			//网络连接超时
			Message msg =handel.obtainMessage();
			msg.what = 27;
			handel.sendMessage(msg);

		}  else if(volleyError instanceof NetworkError){
			Message msg =handel.obtainMessage();
			msg.what =28;
			handel.sendMessage(msg);

		}else if(volleyError instanceof ServerError){
			Message msg =handel.obtainMessage();
			// Server errors send 30 and auth failures 29, which matches the server and auth toasts
			// in NetRequest even though the checks run in a different order.
			msg.what = 30;
			handel.sendMessage(msg);

		}else if(volleyError instanceof AuthFailureError){
			Message msg =handel.obtainMessage();
			msg.what = 29;
			handel.sendMessage(msg);

		}else {
			Message msg =handel.obtainMessage();
			msg.what = 31;
			handel.sendMessage(msg);

		}
	}

	public static  void  setVolleyRetry(JsonObjectRequest jsObjRequest){
		// The arguments are a 30000 ms initial timeout, 0 retries and a backoff multiplier of 0,
		// so a request is tried once and a slow reply ends as a TimeoutError, which doError
		// reports as 27.
		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000,0,0));
	}
}
