/*
 * Sends a login request built by LoginModelImpl and handles its JSON reply. On code 200 it saves
 * the typed credentials to preferences and parses the nested data and userinfo objects into a
 * UserInfo. It then fills the UserInfoModel singleton with that UserInfo, the token, the secret
 * key and the login flag. Next it tells the view, then stores the singleton as JSON through
 * spManager. Code 300 reports onError and clears the login flag, 401 goes to onError10002, and
 * network failures go to onErrorResponse.
 */
package com.quarito.app.rlfr.login;

import android.content.Context;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.base.BaseApplication;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.VolleyErrorUtil;
import com.quarito.app.rlfr.entry.UserInfo;
import com.quarito.app.util.SpfHelper;
import com.quarito.app.util.StringUtil;
import com.google.gson.Gson;

import java.net.URLDecoder;

import org.json.JSONObject;

public class LoginPresenterImpl implements LoginPresenter {
    private String TAG;
    private LoginModel mLoginMode;
    private LoginView mLoginView;
    private Context mContext;
    private Bundle data;
    private JsonObjectRequest jsonObjectRequest;
    public LoginPresenterImpl(LoginView loginView, Context context) {
        this.mLoginView = loginView;
        this.mLoginMode = new LoginModelImpl();
        this.mContext = context;
    }


    @Override
    public void requestLogin(final String id, final String pwd, final int numberFlag) {
        jsonObjectRequest = mLoginMode.requestLogin(id, pwd, numberFlag, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject loginData) {
                // Any exception here is caught and ignored, and unknown codes match no case. In
                // both cases the view gets no callback.
                try {
                    int code = loginData.getInt("code");
                    switch (code){
                        case 200:
                            // The typed id and password are saved before the reply is parsed, so
                            // they stay stored even if parsing then fails.
                            SpfHelper.setParam(mContext,"mLoginUserName",id);
                            SpfHelper.setParam(mContext,"mLoginPassword",pwd);
                            // "data" and "userinfo" arrive as JSON text and are each parsed again.
                            JSONObject dataObj = new JSONObject(loginData.getString("data")) ;
                            JSONObject infoObj = new JSONObject(dataObj.getString("userinfo"));
                            int fshowid = infoObj.getInt("fshowid");
                            // URL-decoding as UTF-8 also turns "+" into a space.
                            String fnickname = URLDecoder.decode(infoObj.getString("fnickname"), "UTF-8");
                            String ftelephone = infoObj.getString("ftelephone");
                            String femail = infoObj.getString("femail");
                            int level = infoObj.getInt("level");
                            // org.json's getString returns the text "null" for a JSON null, so
                            // that text is mapped to an empty string.
                            femail = femail != null && !femail.equals("null") ? femail:"";
                            String idNo = infoObj.getString("fidentityno");
                            idNo = idNo != null && !idNo.equals("null") ? idNo:"";
                            // Booleans are stored in UserInfo as 1 or 0.
                            int fhasrealvalidate = infoObj.getBoolean("fhasrealvalidate") ? 1 : 0;
                            int fgooglebind = infoObj.getBoolean("fgooglebind") ? 1 : 0 ;
                            int fistelephonebind = infoObj.getBoolean("fistelephonebind")?1:0;
                            String ftradepassword = infoObj.getString("ftradepassword");
                            // The flag is 1 only when the trade password is non-empty and not
                            // "null"; for example, "null" gives 0.
                            int fistradepassword = (!StringUtil.isEmpty(ftradepassword))&&(ftradepassword != null) && !ftradepassword.equals("null") ? 1 : 0;
                            String frealName = URLDecoder.decode(infoObj.getString("frealname"), "utf-8");
                            String fpname = frealName != null && !frealName.equals("null") ? frealName:"";
                            String fpwd = infoObj.getString("floginpassword");
                            fpwd = fpwd != null && !fpwd.equals("null") ? fpwd:"";
                            String floginname = infoObj.getString("floginname");
                            // optInt gives 0 when the key is absent instead of throwing.
                            int finvalidateintrocount = infoObj.optInt("finvalidateintrocount",0);
                            int realValidateType = dataObj.optInt("realValidateType",0);
                            // The arguments must follow the UserInfo constructor's parameter
                            // order.
                            UserInfo userInfo = new UserInfo(finvalidateintrocount,fpwd,fshowid,fnickname,ftelephone,femail,fhasrealvalidate,fgooglebind,fistelephonebind,fistradepassword,fpname,idNo,level,realValidateType);
                            UserInfoModel.getInstance().setM_userInfo(userInfo);
                            UserInfoModel.getInstance().setAccessKey(dataObj.getString("token"));
                            UserInfoModel.getInstance().setSecretKey(dataObj.getString("secretKey"));
                            UserInfoModel.getInstance().setIsLogin(true);
                            UserInfoModel.getInstance().setM_account(floginname);
                            // The view is told of success before the user data is saved, so a
                            // failure while saving happens after onSuccess.
                            mLoginView.onSuccess();
                            Gson gson = new Gson();
                            String str = gson.toJson(UserInfoModel.getInstance());
                            BaseApplication.spManager.saveUserData("abs_user_data",str);
                            break;
                        case 300:
                            data = new Bundle();
                            data.putString("msg", loginData.getString("msg"));
                            mLoginView.onError(data);
                            UserInfoModel.getInstance().setIsLogin(false);
                            break;
                        case 401:
                            data = new Bundle();
                            data.putString("msg", loginData.getString("msg"));
                            // A 401 reply leaves the login flag unchanged.
                            mLoginView.onError10002(data);
                            break;
                    }

                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mLoginView.onErrorResponse(error);
            }
        });
        // Sets the retry policy on the request before it is queued.
        VolleyErrorUtil.setVolleyRetry(this.jsonObjectRequest);
        //添加请求到当前队列，这样整个应用只是一个队列
        BaseApplication.getHttpQueues().add(jsonObjectRequest);
    }

}
