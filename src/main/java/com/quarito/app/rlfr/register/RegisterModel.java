/*
 * Declares the two network calls of registration. One builds a request for a verification code
 * sent to a phone number, the other builds the account-creation request, and each returns a Volley
 * JsonObjectRequest that reports back through the listeners it is given.
 */
package com.quarito.app.rlfr.register;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * description: 注册相关接口
 */
public interface RegisterModel {

    JsonObjectRequest requestVCode(String phone,String areaphone,
                                   Response.Listener<JSONObject>  jsonListenerRegisterBack,
                                   Response.ErrorListener  errorListenerBack);

    JsonObjectRequest requestRegister(String inviteID,String phone,
                                      String areaphone, String password, int codeType,
                                      String fententTAG, String openid,String nickname,
                                      Response.Listener<JSONObject> registerBack,
                                      Response.ErrorListener errorRegisterBack);

}
