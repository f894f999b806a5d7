/*
 * Handles the three server steps of password recovery: checking that an account exists, sending a
 * verification code, and resetting the login password. Each method gets a request from
 * ForgetPwdModelImpl, attaches listeners and adds it to the application-wide Volley queue. A
 * reply's "code" picks the callback: 200 calls onSuccess, 300 calls onFailed, and a transport
 * failure calls onResponseError. The Bundle's "type" value tells the view which step answered: 1,
 * 2 or 3. The jsonObjectRequest and mBundle fields are overwritten by every call and reply, so
 * only the latest is kept.
 */
package com.quarito.app.rlfr.forgetpwd;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.R;
import com.quarito.app.base.BaseApplication;
import com.quarito.app.util.LogUtil;

import org.json.JSONObject;

public class ForgetPwdPresenterImpl implements ForgetPwdPresenter {
    private static final String TAG = "ForgetPwdPresenterImpl";
    /**
     * Builds every request this presenter sends; the presenter only adds listeners and enqueues
     * the request.
     */
    private ForgetPwdModel forgetPwdModel;
    private ForgetPwdView forgetPwdView;
    private Context mContext;
    //json请求网络
    private JsonObjectRequest jsonObjectRequest;
    /**
     * Replaced by a new Bundle in each handled reply before it goes to the view, so a view that
     * keeps it gets a separate object each time.
     */
    private Bundle mBundle;

    public ForgetPwdPresenterImpl(ForgetPwdView forgetPwdView, Context mContext){
        this.forgetPwdView = forgetPwdView;
        forgetPwdModel = new ForgetPwdModelImpl();
        this.mContext = mContext;
    }
    /**
     * 请求验证帐号是否存在
     */
    @Override
    public void requestCheckAccountV(final int type, String account) {
        // The type argument only decides how the success Bundle is built; the reply always reports
        // step type 1.
        jsonObjectRequest = forgetPwdModel.requestCheckAccountV(account, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // If "code" is missing, getInt throws, the catch below prints it, and the view
                    // gets no callback.
                    int code = response.getInt("code");
                    LogUtil.d("requestCheckAccountV", response.toString());
                    switch (code){
                        case 200:
                            // When type is 1, only the success message is sent. Otherwise binding
                            // flags and the area code are read from "data". For example, type 2
                            // with data {"isgoolebind":true,"isphonebind":false,"areacode":"86"}
                            // gives a Bundle of type 1 with those three values.
                            if(type == 1){
                                mBundle = new Bundle();
                                mBundle.putInt("type", 1);
                                mBundle.putString("msg", mContext.getResources().getString(R.string.text_jycg));
                            } else {
                                // "data" is read as a string and parsed a second time; if any of
                                // the three keys below is missing, the method throws and onSuccess
                                // is skipped.
                                JSONObject dataJson = new JSONObject(response.getString("data"));
                                mBundle = new Bundle();
                                mBundle.putInt("type",1);
                                mBundle.putString("msg", mContext.getResources().getString(R.string.text_jycg));
                                mBundle.putBoolean("isgoolebind", dataJson.getBoolean("isgoolebind"));
                                mBundle.putBoolean("isphonebind", dataJson.getBoolean("isphonebind"));
                                mBundle.putString("areacode", dataJson.getString("areacode"));
                            }
                            forgetPwdView.onSuccess(mBundle);
                            break;
                        // The server's own message is passed on. Codes other than 200 and 300
                        // match no case, so no callback is made.
                        case 300:
                            mBundle = new Bundle();
                            mBundle.putInt("type",1);
                            mBundle.putString("msg", response.getString("msg"));
                            forgetPwdView.onFailed(mBundle);
                            break;
                    }
                }catch (Exception e){
                    // Parse failures are only printed, and the view is not told.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                forgetPwdView.onResponseError(error);
            }
        });
        // Nothing is sent until the request is added to the shared queue.
        BaseApplication.getHttpQueues().add(jsonObjectRequest);
    }

    @Override
    public void requestNoAuthCodeV(String account, String type, int msgType) {
        // type and msgType are passed to the model unchanged.
        jsonObjectRequest = this.forgetPwdModel.requestNoAuthCodeV(account, type, msgType, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try{
                    int code = response.getInt("code");
                    switch (code){
                        case 200:
                            mBundle = new Bundle();
                            mBundle.putString("msg", response.getString("msg"));
                            // Step type 2 marks the verification-code step for the view.
                            mBundle.putInt("type",2);
                            forgetPwdView.onSuccess(mBundle);
                            break;
                        case 300:
                            mBundle = new Bundle();
                            mBundle.putString("msg", response.getString("msg"));
                            mBundle.putInt("type",2);
                            forgetPwdView.onFailed(mBundle);
                            break;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                forgetPwdView.onResponseError(error);
            }
        });
        BaseApplication.getHttpQueues().add(jsonObjectRequest);
    }

    @Override
    public void requestResetLogonPwdV(String userName, String code, String password, String confirmPWD, String type) {
        jsonObjectRequest = this.forgetPwdModel.requestResetLogonPwdV(userName, code, password, confirmPWD, type, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Logs the whole reply at error level.
                    Log.e(TAG, "onResponse: "+response.toString() );
                    // This local code is the reply status. It is separate from the code parameter,
                    // which holds the verification code sent to the model.
                    int code = response.getInt("code");
                    switch (code){
                        case 200:
                            mBundle = new Bundle();
                            mBundle.putString("msg", response.getString("msg"));
                            // Step type 3 marks the password-reset step.
                            mBundle.putInt("type", 3);
                            forgetPwdView.onSuccess(mBundle);
                            break;
                        case 300:
                            mBundle = new Bundle();
                            mBundle.putString("msg", response.getString("msg"));
                            mBundle.putInt("type", 3);
                            forgetPwdView.onFailed(mBundle);
                            break;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                forgetPwdView.onResponseError(error);
            }
        });
        BaseApplication.getHttpQueues().add(jsonObjectRequest);
    }

}
