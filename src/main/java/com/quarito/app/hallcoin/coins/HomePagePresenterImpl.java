/*
 * Fetches the coin market list through HomePageModelImpl, queues the request on the application's
 * Volley queue and rebuilds the shared HallCoinStorage from the reply. On code 200 it clears the
 * store and parses each item into a HallCoinInfo. When the shared CoinBaseMessageModel list is
 * empty, it also seeds that list with the id, symbol and short name of each coin, then calls the
 * view's onSuccess. Code 300 passes the server msg to onFailed, and a Volley error goes to
 * onResponceError. getHallCoins reads the same store, so the view's adapter shows what the last
 * reply stored.
 */
package com.quarito.app.hallcoin.coins;

import android.content.Context;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.base.BaseApplication;
import com.quarito.app.hallcoin.HallCoinStorage;
import com.quarito.app.hallcoin.VolleyErrorUtil;
import com.quarito.app.hallcoin.entry.HallCoinInfo;
import com.quarito.app.newadd.model.CoinBase;
import com.quarito.app.newadd.model.CoinBaseMessageModel;
import com.quarito.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HomePagePresenterImpl implements HomePagePresenter {
    private HomePageView homePageView;
    private HomePageModel homePageModel;
    private Context mContext;
    private JsonObjectRequest jsonObjectRequest;
    private HallCoinStorage hallCoinStorage;
    /**
     * Parsed values live in fields and are overwritten for each item, so they only ever hold the
     * latest item.
     */
    private Bundle data = null;
    private JSONTokener jp = null;
    private JSONArray objs = null;
    private JSONObject obj = null;
    private String name = null;
    private String shortName = null;
    private Double last = null;
    private Double high = null;
    private Double low = null;
    private Double vol = null;
    private Double result = null;
    private String url = null;
    int isShare = 0;
    int resultCode;

    public HomePagePresenterImpl(HomePageView homePageView, Context mContext) {
        this.homePageView = homePageView;
        this.homePageModel = new HomePageModelImpl();
        this.mContext=mContext;
        hallCoinStorage = HallCoinStorage.getInstance();
    }

    @Override
    public List getHallCoins() {
        return hallCoinStorage.getAllCoins();
    }

    @Override
    public void requestCoinsDataV() {
        jsonObjectRequest=homePageModel.requestCoinsDataV(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
            try{
                resultCode=response.getInt("code");
                switch (resultCode){
                    case 200:
                        // The store is emptied before parsing; if parsing throws, it keeps only
                        // the coins added before the failure and onSuccess is not called.
                        hallCoinStorage.cleanAll();

                        // data is read as text and then parsed, so either an embedded array or a
                        // string holding array JSON is accepted.
                        objs = new JSONArray(response.getString("data"));
                        ArrayList<CoinBase> coinBases = null;
                        boolean isInit = false;//boolean变量为初始化标志位

                        // A CoinBase list is built only when the shared model is empty, so later
                        // replies do not replace it.
                        if (CoinBaseMessageModel.getInstance().size() == 0 || CoinBaseMessageModel.getInstance() == null) {
                            isInit = true;//首次进入
                            coinBases = new ArrayList<>();
                        }
                        for (int i = 0; i < objs.length(); i++) {
                            obj = objs.getJSONObject(i);
                            // 币种ID
                            int id = obj.getInt("coinid");
                            name = obj.getString("coinname");

                            shortName = obj.getString("shortname");
                            last = obj.getDouble("price");
                            high = obj.getDouble("high");
                            low =obj.getDouble("low");
                            vol=obj.getDouble("total");
                            result = obj.getDouble("rose");
                            String symbol = obj.getString("symbol");

                            url = null;
                            if (obj.has("url")) {
                                url = obj.getString("url");
                            }
                            isShare = 0;
                            String buy_digit=obj.getString("amountoffset");
                            String sell_digit=obj.getString("priceoffset");
                            String fdigit = obj.getString("fdigit");
                            // Both default to 4 digits when fdigit is empty; otherwise StringUtil
                            // derives the two lengths from fdigit.
                            int buyDigit = 4;
                            int sellDigit = 4;

                            if (!StringUtil.isEmpty(fdigit)) {
                                buyDigit = Integer.parseInt("" + StringUtil.getMoneyLen(fdigit));
                                sellDigit = Integer.parseInt("" + StringUtil.getCoinLen(fdigit));
                            }

                            HallCoinInfo hallCoinInfo = new HallCoinInfo(buyDigit,sellDigit,id,name,shortName,last,high,low,vol,result,isShare,url);
                            hallCoinStorage.addCoin(hallCoinInfo);
                            if (isInit) {
                                CoinBase coinBase = new CoinBase();
                                coinBase.setCoinid(id);
                                coinBase.setCoinsimbol(symbol);
                                coinBase.setCoinshortname(shortName);
                                coinBases.add(coinBase);
                            }
                        }
                        if (isInit)
                            CoinBaseMessageModel.setInstance(coinBases);
                        // The Bundle is empty; the view reads the results from the store, not from
                        // this argument.
                        homePageView.onSuccess(new Bundle());
                        break;
                    // Code 100 and any unknown code end quietly, with no view callback.
                    case 100:
                        break;
                    case 300:
                        data = new Bundle();
                        data.putString("msg", response.getString("msg"));
                        homePageView.onFailed(data);
                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
// A JSON or number error is only printed; the view gets no callback, so its no-data state stays as
// it was.
e.printStackTrace();
            }}
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                homePageView.onResponceError(error);
            }
        });

        VolleyErrorUtil.setVolleyRetry(jsonObjectRequest);
        BaseApplication.getHttpQueues().add(jsonObjectRequest);
    }
}
