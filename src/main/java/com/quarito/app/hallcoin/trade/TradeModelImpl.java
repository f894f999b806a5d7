/*
 * Builds one Volley POST request per trade endpoint, with every parameter carried in the URL query
 * string rather than in a body. Most methods follow the same steps: fill a fresh TreeMap, pass
 * each value through NUtil.encryptPar, sign the map with the user's access and secret keys, render
 * it with NUtil.getParams, wrap the URL in a CookieJsonRequest and apply the retry policy. The
 * request is returned without being queued, so the caller must add it to a RequestQueue before
 * anything is sent.
 */
package com.quarito.app.hallcoin.trade;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.CookieJsonRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.hallcoin.VolleyErrorUtil;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.login.MD5Util;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.SignUtil;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class TradeModelImpl implements TradeModel {

    private UserInfoModel userInfoModel;
    /**
     * params, url and jsonObjectRequest are overwritten on every call and never read afterwards,
     * so they only ever hold the values of the latest request.
     */
    private SortedMap<String, String> params;
    private String url;
    private JsonObjectRequest jsonObjectRequest;

    public TradeModelImpl() {
        userInfoModel = UserInfoModel.getInstance();
    }

    @Override
    public JsonObjectRequest requestMarketInfoV(int coinId, Response.Listener<JSONObject> response, Response.ErrorListener error) {
        // A TreeMap iterates keys in sorted order, so the order in which keys are put does not
        // matter; here they come out as buysellcount, successcount, symbol.
        params = new TreeMap<>();
        params.put("symbol", NUtil.encryptPar(coinId));
        // Both counts are fixed at 6 for every market request.
        params.put("buysellcount", NUtil.encryptPar(6));
        params.put("successcount", NUtil.encryptPar(6));
        // The sign returned here is not kept; this request is built with the constructor that
        // takes no sign or access key.
        SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(), params, "MD5");
        // getParams renders the map as the text after the ? in the path handed to NetUtil.getUrl.
        url = NetUtil.getInstance().getUrl(String.format("/app/v1/getMarketBean.shtml?%s", NUtil.getParams(params)));
        jsonObjectRequest = new CookieJsonRequest(Request.Method.POST, url, response, error);
        // The shared retry policy is applied before returning, so callers get the request already
        // configured.
        VolleyErrorUtil.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }

    @Override
    public JsonObjectRequest requestOneCoinInfoV(int coinId, Response.Listener<JSONObject> response, Response.ErrorListener error) {
        params = new TreeMap<>();
        // Only the coinid is sent and signkey is never called, so this request carries no sign or
        // access key.
        params.put("coinid",NUtil.encryptPar(coinId));
        url = NetUtil.getInstance().getUrl(String.format("/app/v1/getCoinMarket.shtml?%s",   NUtil.getParams(params)));
        jsonObjectRequest =new CookieJsonRequest(Request.Method.POST, url, response, error);
        VolleyErrorUtil.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }

    @Override
    public JsonObjectRequest requestUserWalletV(int coinId, Response.Listener<JSONObject> response, Response.ErrorListener error) {
        params = new TreeMap<>();
        params.put("symbol", NUtil.encryptPar(coinId));
        // signkey receives the map only after every value has been encrypted and put, so any
        // parameter added after this line would not be among what it was given.
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(), params, "MD5");
        url = NetUtil.getInstance().getUrl(String.format("/app/v1/getUserTradeCapital.shtml?%s",   NUtil.getParams(params)));
        // Unlike requestMarketInfoV, the sign and the access key are passed to the request itself
        // along with the method, URL and listeners.
        jsonObjectRequest =new CookieJsonRequest(sign,UserInfoModel.getInstance().getAccessKey(),Request.Method.POST, url, response, error);
        VolleyErrorUtil.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }


    @Override
    public JsonObjectRequest requestisNeedTradePayPasswordV(Response.Listener<JSONObject> response,Response.ErrorListener error) {
        params = new TreeMap<>();
        // No parameters are put, so the user is identified only through the sign and access key
        // given to the request.
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(), params, "MD5");
        url = NetUtil.getInstance().getUrl(String.format("/app/v1/isNeedTradePayPassword.shtml?%s",   NUtil.getParams(params)));
        jsonObjectRequest =new CookieJsonRequest(sign, UserInfoModel.getInstance().getAccessKey(),Request.Method.POST, url, response, error);
        VolleyErrorUtil.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }

    @Override
    public JsonObjectRequest requestEntrustInfoV(int coinId, int status, int pageNum, Response.Listener<JSONObject> response,Response.ErrorListener error) {
        // The keys iterate as pageNum, status, symbol; for example, coin 3, status 0 and page 2
        // give three encrypted entries in that order.
        params = new TreeMap<>();
        params.put("symbol", NUtil.encryptPar(coinId));
        params.put("status", NUtil.encryptPar(status));
        params.put("pageNum", NUtil.encryptPar(pageNum));
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(), params, "MD5");
        url = NetUtil.getInstance().getUrl(String.format("/app/v1/getUserEntrust.shtml?%s",    NUtil.getParams(params)));
        jsonObjectRequest =new CookieJsonRequest(sign, UserInfoModel.getInstance().getAccessKey(),Request.Method.POST, url, response, error);
        VolleyErrorUtil.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }

    @Override
    public JsonObjectRequest requestEntrustBuyV(int coinId, double count,double price,String tradePwd, Response.Listener<JSONObject> response, Response.ErrorListener error) {
        params = new TreeMap<>();
        // The trade password is hashed with MD5Util before encryptPar, so the raw password is
        // never placed in the map.
        String MD5Pwd = MD5Util.encrypt(tradePwd);
        params.put("symbol", NUtil.encryptPar(coinId));
        params.put("tradeAmount", NUtil.encryptPar(count));
        params.put("tradeCnyPrice", NUtil.encryptPar(price));
        params.put("tradePwd", NUtil.encryptPar(MD5Pwd));
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(), params, "MD5");
        url = NetUtil.getInstance().getUrl(String.format("/app/v1/buyCoinSubmit.shtml?%s",   NUtil.getParams(params)));
        jsonObjectRequest =new CookieJsonRequest(sign, UserInfoModel.getInstance().getAccessKey(),Request.Method.POST, url, response, error);
        VolleyErrorUtil.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }

    @Override
    public JsonObjectRequest requestEntrustSaleV(int coinId, double count, double price, String tradePwd, Response.Listener<JSONObject> response, Response.ErrorListener error) {
        params = new TreeMap<>();
        // The sale adds a limited entry fixed at 0, which the buy request does not send; its keys
        // iterate as limited, symbol, tradeAmount, tradeCnyPrice, tradePwd.
        params.put("limited", NUtil.encryptPar(0));
        params.put("symbol", NUtil.encryptPar(coinId));
        params.put("tradeAmount", NUtil.encryptPar(count));
        params.put("tradeCnyPrice", NUtil.encryptPar(price));
        // The same two steps as the buy request, hashing and then encrypting, are done inline here
        // rather than through a local variable.
        params.put("tradePwd", NUtil.encryptPar(MD5Util.encrypt(tradePwd)));
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(), params, "MD5");
        url = NetUtil.getInstance().getUrl(String.format("/app/v1/sellCoinSubmit.shtml?%s",   NUtil.getParams(params)));
        jsonObjectRequest =new CookieJsonRequest(sign, UserInfoModel.getInstance().getAccessKey(),Request.Method.POST, url, response, error);
        VolleyErrorUtil.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }

    @Override
    public JsonObjectRequest requestCancelEntrustV(int entrustID, Response.Listener<JSONObject> response, Response.ErrorListener error) {
        // The entrust id is the only parameter; the cancel request is not paired with a coin id.
        params = new TreeMap<>();
        params.put("id", NUtil.encryptPar(entrustID));
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(), params, "MD5");
        url = NetUtil.getInstance().getUrl(String.format("/app/v1/cancelEntrust.shtml?%s",    NUtil.getParams(params)));
        jsonObjectRequest =new CookieJsonRequest(sign, UserInfoModel.getInstance().getAccessKey(),Request.Method.POST, url, response, error);
        VolleyErrorUtil.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }



}
