/*
 * Connects RealVerifyActivity to RealVerifyModelImpl: each method asks the model for a request,
 * attaches listeners, sets the retry policy and adds the request to the application's Volley
 * queue. Listeners read the reply's code and map 200 to onSuccess, 300 to onFailed and 401 to
 * onError. Each callback gets a Bundle whose "type" names the request: 1 for the code request, 2
 * for verification without a code, 3 for verification with one. Other codes produce no callback,
 * and transport failures go to onResponceError.
 */
package com.quarito.app.rlfr.real;

import android.content.Context;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.base.BaseApplication;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.VolleyErrorUtil;

import org.json.JSONObject;

/**
 * 实名认证Presenter
 */

public class RealVerifyPresenterImpl implements RealVerifyPresenter{
    private UserInfoModel userInfoModel;
    private RealVerifyModel realVerifyModel;
    private RealVerifyView realVerifyView;
    private Context mContext;
    /**
     * Reassigned for every reply; each callback receives the Bundle built just before it.
     */
    private Bundle bundle;
    /**
     * The given view receives every outcome; the model is created here and owned by this
     * presenter.
     */
    public RealVerifyPresenterImpl(RealVerifyView loginView,Context mContext) {
        this.realVerifyView = loginView;
        this.userInfoModel = UserInfoModel.getInstance();
        this.realVerifyModel = new RealVerifyModelImpl();
        this.mContext = mContext;
    }

    @Override
    public void requestVCode() {
        JsonObjectRequest request = realVerifyModel.requestSTCode(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject joRs) {
                try {
                    // getInt throws if code is missing or not a number; the catch below only
                    // prints the exception, so the view then gets no callback.
                    int error_code = joRs.getInt("code");
                    switch (error_code)
                    {
                        case 200:
                            bundle = new Bundle();
                            // type 1 marks the SMS-code request, and msg is forwarded for the
                            // toast.
                            bundle.putInt("type",1);
                            bundle.putString("msg",joRs.getString("msg"));
                            realVerifyView.onSuccess(bundle);
                            break;
                        case 300:
                            bundle = new Bundle();
                            bundle.putInt("type",1);
                            bundle.putString("msg",joRs.getString("msg"));
                            realVerifyView.onFailed(bundle);
                            break;
                        case 401:
                            bundle = new Bundle();
                            bundle.putInt("type",1);
                            bundle.putString("msg",joRs.getString("msg"));
                            realVerifyView.onError(bundle);
                            break;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                realVerifyView.onResponceError(error);
            }
        });
        // The retry policy from VolleyErrorUtil is set before the request joins the shared queue.
        VolleyErrorUtil.setVolleyRetry(request);
        BaseApplication.getHttpQueues().add(request);
    }

    @Override
    public void requestRealVerify1V(String newAcName, String idNo, String pass, int flag) {
        JsonObjectRequest request = realVerifyModel.requestRealVerify1V(newAcName, idNo, pass, flag, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject joRs) {
                try {
                    int error_code = joRs.getInt("code");
                    switch (error_code)
                    {
                        case 200:
                            // On success the singleton is marked verified before the view is told,
                            // so the flag is set regardless of what the view does next.
                            UserInfoModel.getInstance().getM_userInfo().setM_realvalidate(1);
                            bundle = new Bundle();
                            // type 2 routes to the activity branch that also stores the real name
                            // and ID; no msg is put for this success.
                            bundle.putInt("type",2);
                            realVerifyView.onSuccess(bundle);
                            break;
                        case 300:
                            bundle = new Bundle();
                            bundle.putInt("type",2);
                            bundle.putString("msg",joRs.getString("msg"));
                            realVerifyView.onFailed(bundle);
                            break;
                        case 401:
                            bundle = new Bundle();
                            bundle.putInt("type",2);
                            bundle.putString("msg",joRs.getString("msg"));
                            realVerifyView.onError(bundle);
                            break;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                realVerifyView.onResponceError(error);
            }
        });
        VolleyErrorUtil.setVolleyRetry(request);
        BaseApplication.getHttpQueues().add(request);
    }

    @Override
    public void requestRealVerifyV(String newAcName, String idNo, String pass, String vCode, int flag) {
        // Same mapping as requestRealVerify1V, using type 3 and the extra code parameter.
        JsonObjectRequest request = realVerifyModel.requestRealVerifyV(newAcName, idNo, pass, vCode, flag, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject joRs) {
                try {
                    int error_code = joRs.getInt("code");
                    switch (error_code)
                    {
                        case 200:
                            UserInfoModel.getInstance().getM_userInfo().setM_realvalidate(1);
                            bundle = new Bundle();
                            bundle.putInt("type",3);
                            realVerifyView.onSuccess(bundle);
                            break;
                        case 300:
                            bundle = new Bundle();
                            bundle.putInt("type",3);
                            bundle.putString("msg",joRs.getString("msg"));
                            realVerifyView.onFailed(bundle);
                            break;
                        case 401:
                            bundle = new Bundle();
                            bundle.putInt("type",3);
                            bundle.putString("msg",joRs.getString("msg"));
                            realVerifyView.onError(bundle);
                            break;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures skip the code mapping and go straight to the view.
                realVerifyView.onResponceError(error);
            }
        });
        VolleyErrorUtil.setVolleyRetry(request);
        BaseApplication.getHttpQueues().add(request);
    }
}
