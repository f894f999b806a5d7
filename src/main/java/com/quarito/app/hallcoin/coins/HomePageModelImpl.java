/*
 * Builds a signed POST request for the coin market list and hands it back for the caller to queue.
 * The query holds api_key plus a sign that SignUtil computes from the access and secret keys over
 * the params map. getParams then joins the sorted map into the query string.
 */
package com.quarito.app.hallcoin.coins;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.CookieJsonRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.hallcoin.VolleyErrorUtil;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.SignUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class HomePageModelImpl implements HomePageModel {
    private SortedMap<String, String> params;
    private JsonObjectRequest jsonObjectRequest;
    private String url;
    private  String rst = null ;
    private  Iterator iter = null ;
    private  Map.Entry entry ;
    private  Object key;
    private  Object val;
    @Override
    public JsonObjectRequest requestCoinsDataV(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {

        // A TreeMap keeps its keys sorted, so both the signature input and the query string list
        // keys in alphabetical order.
        params = new TreeMap<String,String>();
        params.put("api_key", UserInfoModel.getInstance().getAccessKey());
        // sign is computed while the map holds only api_key and is added afterwards, so it does
        // not cover itself.
        params.put("sign", SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(), params, "MD5"));
        // Example: {api_key=k, sign=s} gives getIndexMarket.shtml?api_key=k&sign=s.
        url = NetUtil.getUrl(String.format("/app/v1/getIndexMarket.shtml?%s", getParams(params)));
        jsonObjectRequest = new CookieJsonRequest(Request.Method.POST, url, listener, errorListener);
        VolleyErrorUtil.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }

    /**
     * 获取当前时间戳
     */
    public String getCuttentTime(){
        // Seconds since the epoch as a decimal string.
        return System.currentTimeMillis()/1000+"";
    }

    /**
     * 拼接字符串
     */
    public String getParams(SortedMap<String, String> map) {

        rst = "" ;
        for (iter = map.entrySet().iterator(); iter.hasNext();) {
            entry = (Map.Entry) iter.next();
            key = entry.getKey();
            val = entry.getValue();
            rst += key + "=" + val + "&" ;
        }
        // Drops the trailing "&", so "a=1&b=2&" becomes "a=1&b=2"; an empty map yields "".
        return rst.substring(0, rst.length() == 0 ? 0 : (rst.length() - 1));
    }


}
