/*
 * Sends verification-code and registration requests built by RegisterModel through the app-wide
 * Volley queue, and turns each JSON reply into a Bundle for the RegisterView. Each Bundle has an
 * int "type": 1 for the code request and 2 for registration, so the view can tell which call
 * answered. Reply code 200 goes to onSuccess, 300 to onError with the server's "msg", and 401 to
 * onError10002; network failures go to onErrorResponse. A successful registration also fills the
 * shared UserInfoModel singleton with the returned user record, token and secret key, then
 * persists it. The request and Bundle fields are overwritten by every call and every reply.
 */
package com.quarito.app.rlfr.register;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.base.BaseApplication;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.VolleyErrorUtil;
import com.quarito.app.rlfr.entry.UserInfo;
import com.quarito.app.util.DataUtil;
import com.quarito.app.util.StringUtil;

import java.net.URLDecoder;

import org.json.JSONObject;

public class RegisterPresenterImpl implements RegisterPresenter {

    private RegisterView registerView;
    private Context mContext;
    private RegisterModel registerModel;

    /**
     * Holds the most recent request; each call replaces it before the request is queued.
     */
    private JsonObjectRequest jsonObjectRequest;
    /**
     * Reply Bundle, built anew for each handled response code before it is passed to the view.
     */
    private Bundle data;
    /**
     * Process-wide user state that a successful registration fills in.
     */
    private UserInfoModel userInfoModel;

    public RegisterPresenterImpl(RegisterView registerView, Context mContext) {
        this.registerView = registerView;
        this.registerModel = new RegisterModelImpl();
        this.mContext = mContext;

        userInfoModel = UserInfoModel.getInstance();
    }

    @Override
    public void requestVCode(String telephone, String type) {
        jsonObjectRequest = registerModel.requestVCode(telephone, type, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Only codes 200, 300 and 401 have a branch; a reply with any other code calls
                    // no view method.
                    switch (response.getInt("code")) {
                        case 200:
                            data = new Bundle();
                            // Type 1 marks replies to the verification-code request.
                            data.putInt("type", 1);
                            data.putString("msg", response.getString("msg"));
                            registerView.onSuccess(data);
                            break;
                        case 300:
                            data = new Bundle();
                            data.putInt("type", 1);
                            data.putString("msg", response.getString("msg"));
                            registerView.onError(data);
                            break;
                        case 401:
                            data = new Bundle();
                            data.putInt("type", 1);
                            // A 401 reply carries only the type, with no "msg".
                            registerView.onError10002(data);
                            break;
                    }
                } catch (Exception e){
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                registerView.onErrorResponse(error);
            }
        });
        // The retry policy is set before the request is queued, so it applies from the first
        // attempt.
        VolleyErrorUtil.setVolleyRetry(jsonObjectRequest);

        BaseApplication.getHttpQueues().add(jsonObjectRequest);
    }

    @Override
    public void requestRegister(String telephone, String email, String vCode, String loginName, int type, String loginPassword, String tradePassword, String inviteCode) {
        jsonObjectRequest = registerModel.requestRegister(telephone, email, vCode, loginName, type, loginPassword, tradePassword, inviteCode, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject val) {
                try {
                    switch (val.getInt("code")) {
                        case 200:
                            // The "data" value and its nested "userinfo" are each parsed again
                            // from their string form.
                            JSONObject jsonObject = new JSONObject(val.getString("data"));
                            JSONObject userInfo = new JSONObject(jsonObject.getString("userinfo"));

                            int showId = userInfo.getInt("fshowid");
                            // The nickname arrives URL-encoded and is decoded as UTF-8.
                            String nickName = URLDecoder.decode(userInfo.getString("fnickname"), "UTF-8");
                            String mTelephone = userInfo.getString("ftelephone");
                            String mEmail = userInfo.getString("femail");

                            // org.json returns the text "null" for a JSON null, so that text is
                            // mapped to an empty email.
                            mEmail = mEmail == null || mEmail.equals("null") ? "" : mEmail;
                            userInfo.getString("fidentityno");
                            // The bind flags are stored as ints: true becomes 1 and false becomes
                            // 0.
                            int mGoogle = userInfo.getBoolean("fgooglebind") ? 1 : 0;
                            int mTelephoneIs = userInfo.getBoolean("fistelephonebind") ? 1 : 0;
                            String mTradePassword = userInfo.getString("ftradepassword");
                            // The flag is 1 only for a real trade password: "abc" gives 1, while
                            // "" or "null" gives 0.
                            int mTradepassWord = !StringUtil.isEmpty(mTradePassword) && mTradePassword != null && !mTradePassword.equals("null") ? 1 : 0;
                            int mLevel = userInfo.getInt("level");
                            String mLoginPassword = userInfo.getString("floginpassword");
                            // A JSON null login password is stored as "", the same way as the
                            // email.
                            String mPassword = mLoginPassword == null || mLoginPassword.equals("null") ? "" : mLoginPassword;
                            String mAccount = userInfo.getString("floginname");
                            // optInt returns 0 when either of these keys is missing, so older
                            // replies still parse.
                            int inviteCount = userInfo.optInt("finvalidateintrocount",0);
                            int realValidateType = userInfo.optInt("realValidateType",0);
                            UserInfo userInfoEntry =new UserInfo(inviteCount,mPassword, showId, nickName,
                                    mTelephone, mEmail,  0,
                                    mGoogle, mTelephoneIs, mTradepassWord, mLevel,realValidateType);
                            userInfoModel.setM_userInfo(userInfoEntry);
                            // The token and secretKey become the access and secret keys of the
                            // session.
                            UserInfoModel.getInstance().setAccessKey(jsonObject.getString("token"));
                            UserInfoModel.getInstance().setSecretKey(jsonObject.getString("secretKey"));
                            userInfoModel.setIsLogin(true);
                            userInfoModel.setM_account(mAccount);

                            // The view is notified first, and saveUserInfo runs after every model
                            // field above has been set.
                            data = new Bundle();
                            data.putInt("type", 2);
                            registerView.onSuccess(data);
                            DataUtil.saveUserInfo();
                            break;
                        case 300:
                            data = new Bundle();
                            data.putInt("type", 2);
                            data.putString("msg", val.getString("msg"));
                            registerView.onError(data);
                            break;
                        case 401:
                            data = new Bundle();
                            data.putInt("type", 2);
                            registerView.onError10002(data);
                            break;
                    }
                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                registerView.onErrorResponse(error);
            }
        });
        // The same retry setup and queuing as in requestVCode.
        VolleyErrorUtil.setVolleyRetry(jsonObjectRequest);

        BaseApplication.getHttpQueues().add(jsonObjectRequest);
    }
}
