/*
 * Builds signed Volley POST requests for the wallet endpoints: coin types, paged transaction
 * records, coin withdrawals, the user wallet summary and phone verification codes. Each one turns
 * its JSON reply into a single Message for the caller's Handler. Each public method fills a fresh
 * sorted parameter map and signs it with the access and secret keys held by UserInfoModel. It then
 * builds the URL through NetUtil, applies retry settings and returns the request without adding it
 * to any queue. Listeners hand replies to a parser that reads "code", stores parsed items in
 * shared singleton models where there are any, and sends a message whose what value tells the
 * handler which call answered. Network errors go to VolleyErrorHelper.doError with the same
 * handler, and several parsers also route their exceptions there.
 */
package com.quarito.app.wallet.NetRequest;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.CookieJsonRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.http.VolleyErrorHelper;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.util.LogUtil;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.SignUtil;
import com.quarito.app.wallet.entry.UserWallet;
import com.quarito.app.wallet.entry.VtrCoinTXRecordInfo;
import com.quarito.app.wallet.model.VirtulationTypesModel;
import com.quarito.app.wallet.model.VtrCoinTXRecordsModel;
import com.quarito.app.wallet.model.VtrCoinUserWalletModel;
import com.quarito.app.wallet.model.VtrCoinsTypeModel;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Eager singleton. Its one instance keeps the last request, URL and parameter map built by any
 * method, and every public method overwrites all three. Callers work with the request each method
 * returns, not with these fields.
 */
public class VtrCoinTXRequest {
    private static VtrCoinTXRequest ourInstance = new VtrCoinTXRequest();
    private JsonObjectRequest jsonObjectRequest;
    private String url;
    /**
     * A TreeMap, so keys stay in ascending order whenever the map is signed or turned into a query
     * string. A new map replaces it on every call instead of clearing the old one.
     */
    private SortedMap<String, String> params;

    public static VtrCoinTXRequest getInstance() {
        return ourInstance;
    }

    private VtrCoinTXRequest() {
    }

    /**
     * Requests the coin type list; requestVtrCoinTypesVResponse handles the reply. Because the map
     * starts empty, the query string holds only sign, accessKey and created.
     */
    public com.android.volley.toolbox.JsonObjectRequest requestVtrCoinTypesV(final Handler handler){
        params = new TreeMap<>();
        // the sign is computed before sign, accessKey and created are added
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(), params, "MD5");
        params.put("sign", sign);
        params.put("accessKey", UserInfoModel.getInstance().getAccessKey());
        params.put("created", NUtil.getCuttentTime());
        url = NetUtil.getInstance().getUrl(String.format("/app/v1/virtualcoinTypes.html?%s", NUtil.getParams(params)));
        jsonObjectRequest = new CookieJsonRequest(
                Request.Method.POST,
                url,
                new Response.Listener<JSONObject>(){
                    @Override
                    public void onResponse(JSONObject response) {
                        requestVtrCoinTypesVResponse(handler, response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        VolleyErrorHelper.doError(handler, volleyError);
                    }
                }
        );
        // Retry settings come from VolleyErrorHelper. Nothing in this class adds the request to a
        // RequestQueue, so the caller must submit the returned object.
        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }
    /**
     * Sends one message with what 43, and "code" is always in the bundle. On 200 the types go into
     * VtrCoinsTypeModel instead of the bundle. On 300 or 401 the server text goes under "msg", and
     * any other code sends "code" alone.
     */
    private void requestVtrCoinTypesVResponse(final Handler handler, JSONObject response){
        try {
            int code = response.getInt("code");
            Message message = handler.obtainMessage();
            message.what = 43;
            Bundle bundle = new Bundle();
            bundle.putInt("code", code);
            switch (code) {
                case 200:
                    // "msg" holds the array as a JSON string, so it is parsed a second time. A
                    // missing key or a non-object entry throws into the catch, which reports a
                    // VolleyError. Any models added before the failure stay in the shared list.
                    JSONArray jsonArray = new JSONArray(response.getString("msg"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        VirtulationTypesModel model = new VirtulationTypesModel();
                        model.setName(jsonObject.getString("name"));
                        model.setShortName(jsonObject.getString("shortname"));
                        model.setUrl(jsonObject.getString("url"));
                        model.setId(jsonObject.getInt("id"));
                        // Appended to the singleton list; nothing here empties the list first, so
                        // each successful reply adds its entries after whatever is already there.
                        VtrCoinsTypeModel.getInstance().getM_typesList().add(model);
                    }
                    break;
                case 300:
                    bundle.putString("msg", response.getString("msg"));
                    break;
                case 401:
                    bundle.putString("msg", response.getString("msg"));
                    break;
            }
            message.setData(bundle);
            handler.sendMessage(message);
        }catch (Exception e){
            VolleyErrorHelper.doError(handler, new VolleyError(e));
        }
    }


    /**
     * Fetches one page of records for the coin id passed as index. The page size is fixed at ten
     * and type at 2. Unlike the type request, sign and accessKey go to the CookieJsonRequest
     * constructor instead of the query string, and no created value is added.
     */
    public com.android.volley.toolbox.JsonObjectRequest requestVtrCoinsTXRecordsV(final int index, final int currentPage, final Handler handler){
        int type = 2;
        params = new TreeMap<>();
        // Each value passes through NUtil.encryptPar before signing, so the signature covers the
        // transformed values, not the raw numbers.
        params.put("currentPage", NUtil.encryptPar(currentPage));
        params.put("pageSize", NUtil.encryptPar("10"));
        params.put("type", NUtil.encryptPar(type));
        params.put("coinid", NUtil.encryptPar(index));
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(), params, "MD5");
        url = NetUtil.getInstance().getUrl(String.format("/app/v1/getUserVWOperationRecord.shtml?%s", NUtil.getParams(params)));
        jsonObjectRequest = new CookieJsonRequest(
                sign,
                UserInfoModel.getInstance().getAccessKey(),
                Request.Method.POST,
                url,
                new Response.Listener<JSONObject>(){
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.d("rst", response.toString());
                        requestVtrCoinsTXRecordsVResponse(handler, currentPage, response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        VolleyErrorHelper.doError(handler, volleyError);
                    }
                }
        );
        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }
    /**
     * Record parser; it reports with what 42. On 200, "data" is a JSON string holding an object
     * whose own "data" string is the record array, so the reply is parsed twice before the loop.
     */
    private void requestVtrCoinsTXRecordsVResponse(Handler handler, int currentPage,  JSONObject response){
        try {
            int code = response.getInt("code");
            Message message = handler.obtainMessage();
            message.what = 42;
            Bundle bundle = new Bundle();
            bundle.putInt("code", code);
            switch (code) {
                case 200:
                    JSONObject object = new JSONObject(response.getString("data"));
                    JSONArray jsonArray = new JSONArray(object.getString("data"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        // The amount stays as the server's string. The two fee fields are read as
                        // doubles, combined by NUtil.add, passed through NUtil.getPot4f, and shown
                        // as one fee string.
                        String string = jsonObject.getString("famount");
                        Double ffees = jsonObject.getDouble("ffees");
                        Double fbtcfees = jsonObject.getDouble("fbtcfees");
                        // Worked case: if the combined fee comes out as 0.0025, the "%.4f" format
                        // below gives "0.0025". String.format uses the default locale, so some
                        // devices show a comma as the decimal separator.
                        Double potfFees = NUtil.getPot4f(NUtil.add(ffees, fbtcfees));
                        VtrCoinTXRecordInfo info = new VtrCoinTXRecordInfo(
                                jsonObject.getString("fcreatetime"),
                                jsonObject.getString("fstatus_s"),
                                string,
                                "" + String.format("%.4f", potfFees),
                                jsonObject.getString("fwithdrawaddress"),
                                jsonObject.getInt("fid")
                        );
                        // Records are appended to the shared list in server order; this method
                        // never clears it, so page after page builds up in one list.
                        VtrCoinTXRecordsModel.getInstance().getM_listRecords().add(info);
                    }
                    // "over" is 1 once a page comes back empty
                    if (jsonArray.length() > 0){
                        VtrCoinTXRecordsModel.getInstance().setM_currentPage(VtrCoinTXRecordsModel.getInstance().getM_currentPage() + 1);
                        bundle.putInt("over", 0);
                    } else {
                        bundle.putInt("over", 1);
                    }
                    break;
                case 300:
                    bundle.putString("msg", response.getString("msg"));
                    break;
                case 401:
                    bundle.putString("msg", response.getString("msg"));
                    break;
            }
            message.setData(bundle);
            handler.sendMessage(message);
        }catch (Exception e){
            VolleyErrorHelper.doError(handler, new VolleyError(e));
        }
    }


    /**
     * Same endpoint and parameters as requestVtrCoinTypesV, but requestVtrCoinsListVResponse
     * handles the reply and reports with what 41.
     */
    public com.android.volley.toolbox.JsonObjectRequest requestVtrCoinsListV(final Handler handler){
        params = new TreeMap<>();
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(), params, "MD5");
        params.put("sign", sign);
        params.put("accessKey", UserInfoModel.getInstance().getAccessKey());
        params.put("created", NUtil.getCuttentTime());
        url = NetUtil.getInstance().getUrl(String.format("/app/v1/virtualcoinTypes.html?%s", NUtil.getParams(params)));
        jsonObjectRequest = new CookieJsonRequest(
                Request.Method.POST,
                url,
                new Response.Listener<JSONObject>(){
                    @Override
                    public void onResponse(JSONObject response) {
                        requestVtrCoinsListVResponse(handler, response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        VolleyErrorHelper.doError(handler, volleyError);
                    }
                }
        );
        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }
    /**
     * A 200 reply yields a bundle with only "code"; nothing from the body is stored. A 300 or 401
     * reply also carries the server "msg".
     */
    private void requestVtrCoinsListVResponse(Handler handler, JSONObject response){
        try {
            int code = response.getInt("code");
            Message message = handler.obtainMessage();
            message.what = 41;
            Bundle bundle = new Bundle();
            bundle.putInt("code", code);
            switch (code) {
                case 200:

                    break;
                case 300:
                    bundle.putString("msg", response.getString("msg"));
                    break;
                case 401:
                    bundle.putString("msg", response.getString("msg"));
                    break;
            }
            message.setData(bundle);
            handler.sendMessage(message);
        }catch (Exception e){
        }
    }


    /**
     * 虚拟币提币
     * @param flowType when 1, btcFees is sent as well
     * @param coinid VirtulationTypesModel的id
     */
    public com.android.volley.toolbox.JsonObjectRequest requestVtrCoinTXV(final int flowType, String btcFees, String fromAddress, final double withdrawAmount, String tradePwd, String googleCode, String phoneCode, final int coinid, final Handler handler){
        // Every value, including the trade password and both verification codes, goes through
        // NUtil.encryptPar before it enters the map. The address argument is sent under the key
        // addressid.
        params = new TreeMap<>();
        params.put("addressid", NUtil.encryptPar(fromAddress));
        // The "" + turns the encoded double into the String the map needs.
        params.put("withdrawAmount", "" + NUtil.encryptPar(withdrawAmount));
        params.put("tradePwd", NUtil.encryptPar(tradePwd));
        params.put("googleCode", NUtil.encryptPar(googleCode));
        params.put("phoneCode", NUtil.encryptPar(phoneCode));
        params.put("coinid", NUtil.encryptPar(coinid));
        // btcfees is added before the signature is computed, so it is covered by the sign when
        // present. For any other flowType the btcFees argument is not sent at all.
        if (flowType == 1){
            params.put("btcfees", NUtil.encryptPar(btcFees));
        }
        // This call sends sign and accessKey through the CookieJsonRequest constructor, like the
        // record request; no created timestamp is added here.
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(), params, "MD5");
        url = NetUtil.getInstance().getUrl(String.format("/app/v1/withdrawUserVirtualWallet.shtml?%s", NUtil.getParams(params)));
        jsonObjectRequest = new CookieJsonRequest(
                sign,
                UserInfoModel.getInstance().getAccessKey(),
                Request.Method.POST,
                url,
                new Response.Listener<JSONObject>(){
                    @Override
                    public void onResponse(JSONObject response) {
                        requestVtrCoinTXVResponse(handler, response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        VolleyErrorHelper.doError(handler, volleyError);
                    }
                }
        );
        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }
    /**
     * Reports with what 40. For 200, 300 and 401 the server "msg" goes into the bundle next to
     * "code", and the handler decides success from "code". Any other code sends "code" alone.
     */
    private void requestVtrCoinTXVResponse(Handler handler, JSONObject response){
        try {
            int code = response.getInt("code");
            Message message = handler.obtainMessage();
            message.what = 40;
            Bundle bundle = new Bundle();
            bundle.putInt("code", code);
            switch (code) {
                case 200:
                    bundle.putString("msg", response.getString("msg"));
                    break;
                case 300:
                    bundle.putString("msg", response.getString("msg"));
                    break;
                case 401:
                    bundle.putString("msg", response.getString("msg"));
                    break;
            }
            message.setData(bundle);
            handler.sendMessage(message);
        }catch (Exception e){
        }
    }

    /**
     * Wallet summary request for userid. It puts sign, accessKey and created in the query string
     * and parses the reply inline in the listener instead of through a separate parser method.
     */
    public com.android.volley.toolbox.JsonObjectRequest requestUserWalletV(int userid, final Handler handler) {
        params = new TreeMap<>();
        params.put("id", NUtil.encryptPar(userid));
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(), params, "MD5");
        params.put("sign", sign);
        params.put("accessKey", UserInfoModel.getInstance().getAccessKey());
        params.put("created", NUtil.getCuttentTime());
        url = NetUtil.getInstance().getUrl(String.format("/app/v1/userwallet.html?%s", NUtil.getParams(params)));
        jsonObjectRequest = new CookieJsonRequest(
                Request.Method.POST,
                url,
                new Response.Listener<JSONObject>(){
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.i("userwallet", response.toString());
                        try {
                            int code = response.getInt("code");
                            // On 200, "msg" is a JSON string carrying five totals. They build a
                            // UserWallet that is stored in VtrCoinUserWalletModel before the
                            // handler is told. The message uses what 5 and code 10000, not the
                            // server's 200, so the handler reads 10000 as a loaded wallet.
                            if (code == 200) {
                                // If any of the five keys is missing, getDouble throws before
                                // setUserWallet runs, so the model keeps its previous wallet and
                                // the error path below runs instead.
                                JSONObject msg = new JSONObject(response.getString("msg"));
                                double tpre = msg.getDouble("totalrmb");
                                double fpre = msg.getDouble("frozenrmb");
                                double tcoin = msg.getDouble("totalcoin");
                                double fcoin = msg.getDouble("frozencoin");
                                double capital = msg.getDouble("totalcapital");
                                UserWallet wallet = new UserWallet(tpre, fpre, tcoin, fcoin, capital);
                                VtrCoinUserWalletModel.getInstance().setUserWallet(wallet);
                                Message message = handler.obtainMessage();
                                message.what = 5;
                                Bundle bundle = new Bundle();
                                bundle.putInt("code", 10000);
                                message.setData(bundle);
                                handler.sendMessage(message);
                            } else {
                                // Any non-200 code replaces the stored wallet with a default
                                // UserWallet, so values from an earlier success do not stay on
                                // screen. The handler then gets what 5 with the server's code and
                                // "msg".
                                VtrCoinUserWalletModel.getInstance().setUserWallet(new UserWallet());
                                Message message = handler.obtainMessage();
                                message.what = 5;
                                Bundle bundle = new Bundle();
                                bundle.putInt("code", response.getInt("code"));
                                bundle.putString("msg", response.getString("msg"));
                                message.setData(bundle);
                                handler.sendMessage(message);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            VolleyErrorHelper.doError(handler, new VolleyError(e));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("TAG", volleyError.getMessage(), volleyError);
                        VolleyErrorHelper.doError(handler, volleyError);
                    }
                }
        );
        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }

    /**
     * Requests a phone verification code. posttype is encoded and signed like the other values,
     * with sign, accessKey and created placed in the query string. requestPhoneCodeVResponse
     * handles the reply.
     */
    public com.android.volley.toolbox.JsonObjectRequest requestPhoneCodeV(int posttype, final Handler handler){
        params = new TreeMap<>();
        params.put("posttype", NUtil.encryptPar(posttype));
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(), params, "MD5");
        params.put("sign", sign);
        params.put("accessKey", UserInfoModel.getInstance().getAccessKey());
        params.put("created", NUtil.getCuttentTime());
        url = NetUtil.getInstance().getUrl(String.format("/app/v1/postsendmsg.html?%s", NUtil.getParams(params)));
        jsonObjectRequest = new CookieJsonRequest(
                Request.Method.POST,
                url,
                new Response.Listener<JSONObject>(){
                    @Override
                    public void onResponse(JSONObject response) {
                        requestPhoneCodeVResponse(handler, response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        VolleyErrorHelper.doError(handler, volleyError);
                    }
                }
        );

        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }
    /**
     * Reports with what 33. "code" is read twice, once for the bundle and once for the switch. The
     * server "msg" is added for 200, 300 and 401 alike, so the handler tells outcomes apart only
     * by "code".
     */
    private void requestPhoneCodeVResponse(Handler handler, JSONObject response){
        try {
            Message message = handler.obtainMessage();
            message.what = 33;
            Bundle bundle = new Bundle();
            bundle.putInt("code", response.getInt("code"));
            int code = response.getInt("code");
            switch (code) {
                case 200:

                    bundle.putString("msg", response.getString("msg"));
                    break;
                case 300:
                    bundle.putString("msg", response.getString("msg"));
                    break;
                case 401:
                    bundle.putString("msg", response.getString("msg"));
                    break;
            }
            message.setData(bundle);
            handler.sendMessage(message);
        }catch (Exception e){

        }
    }
}
