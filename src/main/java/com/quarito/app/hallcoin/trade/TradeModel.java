/*
 * Declares the requests the trade package can build: market data, one coin's info, the user's
 * wallet, whether a trade password is needed, paged entrust lists, and buying, selling or
 * cancelling an entrust. Each method returns a JsonObjectRequest wired to the given success and
 * error listeners.
 */
package com.quarito.app.hallcoin.trade;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * In the implementation, the int passed to requestUserWalletV, named sym here, is sent as the
 * symbol parameter.
 */
public interface TradeModel {
    //市场信息
    public JsonObjectRequest requestMarketInfoV(int coinId, Response.Listener<JSONObject> response, Response.ErrorListener error);

    //获取单个币种信息
    public JsonObjectRequest requestOneCoinInfoV(int coinId, Response.Listener<JSONObject> response, Response.ErrorListener error);

    //获取用户交易资产
    public JsonObjectRequest requestUserWalletV(int sym, Response.Listener<JSONObject> response, Response.ErrorListener error);

    //判断是否有交易密码
    public JsonObjectRequest requestisNeedTradePayPasswordV( Response.Listener<JSONObject> response,Response.ErrorListener error);

    //获取委托
    public JsonObjectRequest requestEntrustInfoV(int coinId, int status, int pageNum, Response.Listener<JSONObject> response,Response.ErrorListener error);

    //委托购买
    public JsonObjectRequest requestEntrustBuyV(int coinId, double count, double price, String tradePwd, Response.Listener<JSONObject> response, Response.ErrorListener error);

    //委托卖出
    public JsonObjectRequest requestEntrustSaleV(int coinId, double count, double price, String tradePwd, Response.Listener<JSONObject> response, Response.ErrorListener error);

    //取消委托
    public JsonObjectRequest requestCancelEntrustV(int entrustID, Response.Listener<JSONObject> response, Response.ErrorListener error);


}
