/*
 * Keeps a cache of trade data for one screen and refreshes it from the server, then reports each
 * refresh to a TradeView. The getters only read shared singleton stores: TradeStorage for the
 * market book, the current coin, the wallet and the order lists with their page counters, and
 * HallCoinStorage for the coin list. Each request method gets a Volley request from TradeModel,
 * applies the retry policy and adds it to the app-wide queue. Its listener branches on the
 * response's "code" field. Code 200 stores the parsed data and calls onSuccess with an int "type"
 * from 1 to 8 that names the request; code 300 calls onFailed and codes 401 and 402 call
 * onInvalid. The view must read the getters after onSuccess to see the new data.
 */
package com.quarito.app.hallcoin.trade;

import android.content.Context;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.base.BaseApplication;
import com.quarito.app.hallcoin.HallCoinStorage;
import com.quarito.app.hallcoin.TradeStorage;
import com.quarito.app.hallcoin.VolleyErrorUtil;
import com.quarito.app.hallcoin.entry.HallCoinInfo;
import com.quarito.app.hallcoin.entry.MarketInfoItem;
import com.quarito.app.hallcoin.entry.TradeCoinInfo;
import com.quarito.app.hallcoin.entry.TradeOrderInfo;
import com.quarito.app.hallcoin.entry.UserWallet;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.entry.UserInfo;
import com.quarito.app.util.LogUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TradePresenterImpl implements TradePresenter {

    /**
     * Receives every outcome callback from the request methods below; it is set once, in the
     * constructor.
     */
    private TradeView tradeView;
    private Context mContext;
    private TradeModel tradeModel;
    private TradeStorage tradeStorage;
    private HallCoinStorage hallCoinStorage;
    private UserInfoModel userInfoModel;

    /**
     * Holds the latest request built by the market, coin, wallet, password-check and order-list
     * methods; the buy, sale and cancel methods use a local variable of the same name instead.
     */
    private JsonObjectRequest jsonObjectRequest;

    /**
     * Used only by requestOneCoinInfoV to parse its "data" string.
     */
    private JSONTokener jp;
    /**
     * Replaced by a new Bundle before each view callback, so a Bundle already handed to the view
     * is not changed by a later response.
     */
    private Bundle data;

    public TradePresenterImpl(TradeView tradeView,
                              Context mContext) {
        this.tradeView = tradeView;
        this.mContext = mContext;
        // The model only builds requests. The three stores are singletons, so any other presenter
        // sees the same lists, pages and wallet.
        tradeModel = new TradeModelImpl();
        tradeStorage = TradeStorage.getInstance();
        hallCoinStorage = HallCoinStorage.getInstance();
        userInfoModel = UserInfoModel.getInstance();
    }

    /**
     * read data
     */

    @Override
    public List getEntrustList() {
        // Returns the live stored list, which requestEntrustInfo clears and appends to, so a
        // caller holding it sees those changes.
        return tradeStorage.getEntrustList();
    }

    @Override
    public List getHistoryList() {
        return tradeStorage.getHistoryList();
    }

    @Override
    public int getEntrustPage() {
        // This counter is advanced by requestEntrustInfo after each non-empty page; the request
        // itself uses the page number the caller passes in.
        return tradeStorage.getEntrustPage();
    }

    @Override
    public int getHistoryPage() {
        return tradeStorage.getHistoryPage();
    }

    @Override
    public void setEntrustPage(int mPage) {
        // Lets the caller rewind paging, for example back to 1 before a refresh, since page 1 is
        // what clears the list.
        tradeStorage.setEntrustPage(mPage);
    }

    @Override
    public void setHistoryPage(int mPage) {
        tradeStorage.setHistoryPage(mPage);
    }

    @Override
    public List getMarketInfo() {
        // Filled by requestMarketInfoV with every buy entry first and then every sell entry.
        return tradeStorage.getMaketinfoList();
    }

    @Override
    public List getCoins() {
        // The coin list is filled outside this class; this presenter only reads it and toggles
        // selection flags.
        return hallCoinStorage.getAllCoins();
    }

    @Override
    public int getFirstCoinId() {
        // Returns the id of the first coin, or -1 when the list is empty. For example, coins with
        // ids [7, 3] give 7.
        List<HallCoinInfo> coinArrayList = getCoins();
        if (coinArrayList.size() > 0) {
            return coinArrayList.get(0).getId();
        }
        return -1;
    }

    @Override
    public String getCoinName(int mCoinId) {
        // The search is linear and stops at the first coin with a matching id; an unknown id
        // returns the empty string.
        String CoinName = "";
        List<HallCoinInfo> coinArrayList = getCoins();
        for (HallCoinInfo mHallCoinInfo : coinArrayList) {
            if (mHallCoinInfo.getId() == mCoinId) {
                CoinName = mHallCoinInfo.getShortname();
                break;
            }
        }
        return CoinName;
    }

    @Override
    public String getCoinSName(int mCoinId) {
        // The argument is not used: this returns the short name of whichever coin
        // requestOneCoinInfoV stored last.
        return tradeStorage.getTradeCoinInfo().getShortname();
    }

    @Override
    public void resetUserWallet() {
        // The five-argument constructor puts zeros in the wallet until the next requestUserWalletV
        // response replaces it.
        tradeStorage.setUserWallet(new UserWallet(0.0, 0.0, 0.0, 0.0, 0.0));
    }

    @Override
    public UserInfo getUserInfo() {
        return userInfoModel.getM_userInfo();
    }

    @Override
    public void setCoinSelect(int mCoinId, boolean isSelected) {
        // Ids not found in the coin store are ignored; the coin is looked up twice, once for the
        // check and once for the update.
        if (hallCoinStorage.getCoinInfo(mCoinId) != null) {
            hallCoinStorage.getCoinInfo(mCoinId).setM_isSelected(isSelected);
        }
    }

    @Override
    public TradeCoinInfo getOneCoin() {
        return tradeStorage.getTradeCoinInfo();
    }

    @Override
    public UserWallet getUserWallet() {
        return tradeStorage.getUserWallet();
    }

    /**
     * request data
     */

    @Override
    public void requestMarketInfoV(int mCoinId) {
        // The model receives the coin id; the listener below turns the buys and sells arrays into
        // MarketInfoItem rows.
        jsonObjectRequest = tradeModel.requestMarketInfoV(mCoinId, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    LogUtil.d("requestMarketInfoV", response.toString());
                    // The list is cleared before the code is read, so a 300, 401, 402 or unknown
                    // code, or a parse error, leaves the book empty.
                    tradeStorage.getMaketinfoList().clear();
                    int code = response.getInt("code");
                    switch (code) {
                        case 200:
                            // org.json's getString turns a nested object into its text, so this
                            // works whether "data" holds an object or a string of JSON.
                            JSONObject dataJson = new JSONObject(response.getString("data"));
                            JSONArray buys = new JSONArray(dataJson.getString("buys"));
                            JSONArray sells = new JSONArray(dataJson.getString("sells"));

                            // Each buy entry becomes a row with side 0 in front of all the sell
                            // rows.
                            for (int i = 0; i < buys.length(); i++) {

                                JSONObject buy = buys.getJSONObject(i);

                                int id = 0;
                                double price = 0.0;
                                double amount = 0.0;

                                id = buy.getInt("id");//id
                                price = buy.getDouble("price");//买入价格
                                amount = buy.getDouble("amount");//买入量
                                // Positive ids are shifted down by one and zero or negative ids
                                // are kept: id 5 becomes 4, and 0 stays 0.
                                id = id>0 ? id - 1:id;
                                // The first constructor argument marks the side: 0 for a buy and 1
                                // for a sell, as in the loop below.
                                tradeStorage.getMaketinfoList().add(new MarketInfoItem(0, id, price, amount));

                            }

                            // Sell entries are parsed the same way and stored with side 1 after
                            // the buys.
                            for (int i = 0; i < sells.length(); i++) {

                                JSONObject sell = sells.getJSONObject(i);

                                int id = 0;
                                double price = 0.0;
                                double amount = 0.0;


                                id = sell.getInt("id");//id
                                price = sell.getDouble("price");//卖出价格
                                amount = sell.getDouble("amount");//卖出量
                                id = id>0 ? id - 1:id;
                                tradeStorage.getMaketinfoList().add(new MarketInfoItem(1, id, price, amount));

                            }

                            data = new Bundle();
                            // Type 1 tells the view that the market book has been refreshed.
                            data.putInt("type", 1);
                            tradeView.onSuccess(data);

                            break;
                        case 300:
                            data = new Bundle();
                            data.putString("msg", response.getString("msg"));
                            tradeView.onFailed(data);

                            break;
                        // Codes 401 and 402 go to onInvalid with the server's msg and no type.
                        case 401:
                        case 402:
                            data = new Bundle();
                            data.putString("msg", response.getString("msg"));
                            tradeView.onInvalid(data);

                            break;
                        default:
                            break;
                    }

                } catch (Exception e) {
                    // A parse error is only logged. The view gets no callback, and any rows
                    // already added before the error stay in the list.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley calls this for network or HTTP failures, after the retry policy set below
                // has run out.
                tradeView.onResponceError(error);
            }
        });

        // The retry policy must be set before the request is queued for it to take effect.
        VolleyErrorUtil.setVolleyRetry(jsonObjectRequest);

        // Queueing returns at once; the listener runs later when the response arrives.
        BaseApplication.getHttpQueues().add(jsonObjectRequest);
    }

    @Override
    public void requestOneCoinInfoV(int mCoinId) {
        jsonObjectRequest = tradeModel.requestOneCoinInfoV(mCoinId, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    LogUtil.d("requestOneCoinInfoV", response.toString());
                    int code = response.getInt("code");
                    switch (code) {
                        case 200:
                            // nextValue parses the first JSON value in the text. If it is not an
                            // object, the cast throws, the error is only logged and no callback is
                            // made.
                            jp = new JSONTokener(response.getString("data"));
                            JSONObject dataJson = (JSONObject) jp.nextValue();
                            int coinid = dataJson.getInt("coinid");
                            String coinname = dataJson.getString("coinname");
                            String coinsname = dataJson.getString("shortname");
                            Double dealprize = dataJson.getDouble("price");
                            Double maxdealprize = dataJson.getDouble("high");
                            Double lowdealprize = dataJson.getDouble("low");
                            Double amountcount = dataJson.getDouble("total");
                            Double minus = dataJson.getDouble("rose");
                            // Replaces the stored coin; getOneCoin and getCoinSName return this
                            // object from now on.
                            tradeStorage.setTradeCoinInfo(new TradeCoinInfo(coinid, coinname, coinsname, dealprize, maxdealprize, lowdealprize, amountcount, minus));

                            data = new Bundle();
                            // Type 2 tells the view that the current coin's quote has been
                            // refreshed.
                            data.putInt("type", 2);
                            tradeView.onSuccess(data);

                            break;
                        case 300:
                            data = new Bundle();
                            data.putString("msg", response.getString("msg"));
                            tradeView.onFailed(data);

                            break;
                        // Unlike the other requests, codes 401 and 402 fall here, so the view gets
                        // no callback for them.
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                tradeView.onResponceError(error);
            }
        });

        VolleyErrorUtil.setVolleyRetry(jsonObjectRequest);

        BaseApplication.getHttpQueues().add(jsonObjectRequest);
    }

    @Override
    public void requestUserWalletV(int mCoinId) {
        jsonObjectRequest = tradeModel.requestUserWalletV(mCoinId, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    LogUtil.d("requestOneCoinInfoV", response.toString());
                    int code = response.getInt("code");
                    switch (code) {
                        case 200:
                            JSONObject dataJson = new JSONObject(response.getString("data"));
                            // "wallet" and "vwallet" each give an "ftotal" and an "ffrozen" value.
                            JSONObject wallet = new JSONObject(dataJson.getString("wallet"));
                            JSONObject vwallet = new JSONObject(dataJson.getString("vwallet"));
                            double dwallet_total = wallet.getDouble("ftotal");
                            double dwallet_frozen = wallet.getDouble("ffrozen");
                            double dva_ftotal = vwallet.getDouble("ftotal");
                            double dva_ffrozen = vwallet.getDouble("ffrozen");

                            double dTotalAsset = dataJson.getDouble("totalAsset");
                            double dAsset = dataJson.getDouble("asset");
                            double dRMBLever = dataJson.getDouble("rmblever");
                            double dCoinLever = dataJson.getDouble("coinlever");
                            // The order of arguments is: wallet total, wallet frozen, vwallet
                            // total, vwallet frozen, totalAsset, rmblever, coinlever and then
                            // asset. "asset" is read before the two levers but passed last.
                            tradeStorage.setUserWallet(new UserWallet(dwallet_total,
                                    dwallet_frozen,
                                    dva_ftotal,
                                    dva_ffrozen,
                                    dTotalAsset,
                                    dRMBLever,
                                    dCoinLever,
                                    dAsset));
                            data = new Bundle();
                            // Type 3 tells the view that the wallet has been refreshed.
                            data.putInt("type", 3);
                            tradeView.onSuccess(data);
                            break;
                        case 300:
                            data = new Bundle();
                            data.putString("msg", response.getString("msg"));
                            tradeView.onFailed(data);

                            break;
                        case 401:
                        case 402:
                            data = new Bundle();
                            data.putString("msg", response.getString("msg"));
                            tradeView.onInvalid(data);

                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                tradeView.onResponceError(error);
            }
        });

        VolleyErrorUtil.setVolleyRetry(jsonObjectRequest);

        BaseApplication.getHttpQueues().add(jsonObjectRequest);
    }

    @Override
    public void requestCheckTPWD() {
        // The answer is carried only by which callback runs: both 200 and 300 send type 4 with no
        // msg.
        jsonObjectRequest = tradeModel.requestisNeedTradePayPasswordV(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    switch (code) {
                        // Code 300 goes to onFailed with type 4 and no msg; the view tells it
                        // apart from the 200 branch only by which callback is called.
                        case 300:
                            data = new Bundle();
                            data.putInt("type", 4);
                            tradeView.onFailed(data);
                            break;
                        case 200:
                            data = new Bundle();
                            data.putInt("type", 4);
                            tradeView.onSuccess(data);
                            break;
                        case 401:
                        case 402:
                            data = new Bundle();
                            data.putString("msg", response.getString("msg"));
                            tradeView.onInvalid(data);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                tradeView.onResponceError(error);
            }
        });

        VolleyErrorUtil.setVolleyRetry(jsonObjectRequest);

        BaseApplication.getHttpQueues().add(jsonObjectRequest);
    }

    @Override
    public void requestEntrustInfo(final int mCoinId, final int type, final int currentpage) {
        jsonObjectRequest = tradeModel.requestEntrustInfoV(mCoinId, type, currentpage, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    /**
                     * 如果是查询委托并且是第1页，先清空列表
                     */
                    if (type == 0 && currentpage == 1) {
                        tradeStorage.getEntrustList().clear();
                    }
                    /**
                     * 如果是查询历史委托并且是第1页，先清空列表
                     */
                    if (type == 1 && currentpage == 1) {
                        tradeStorage.getHistoryList().clear();
                    }


                    // Clearing runs before the code is read, so a failed page-1 response still
                    // empties the list. Any exception in this listener is dropped without a log or
                    // callback.
                    int code = response.getInt("code");
                    // Holds the side of the last parsed order; it is not read after the loop.
                    int ftype = 0;
                    switch (code) {
                        case 200:
                            JSONArray items = new JSONArray(response.getString("data"));
                            for (int i = 0; i < items.length(); i++) {
                                Object item = items.get(i);
                                // An element that is not an object makes this cast throw, which
                                // ends the page with no callback; rows already added stay in the
                                // list.
                                JSONObject entrustItem = (JSONObject) item;
                                if (entrustItem != null) {
                                    int fcoinid = entrustItem.getInt("fcoinid");
                                    int fid = entrustItem.getInt("fid");
                                    ftype = entrustItem.getInt("ftype");
                                    String fstatus_s = entrustItem.getString("fstatus_s");
                                    double fprize = entrustItem.getDouble("fprize");
                                    double fsuccessamount = entrustItem.getDouble("fsuccessamount");
                                    double fcount = entrustItem.getDouble("fcount");
                                    double fleftcount = entrustItem.getDouble("fleftcount");
                                    // Filled quantity is the ordered amount minus what is left:
                                    // fcount 10 with fleftcount 3.5 gives 6.5.
                                    double dealCount = fcount - fleftcount;
                                    String fcreatetime = entrustItem.getString("fcreatetime");
                                    double flast = entrustItem.getDouble("flast");
                                    double ffees = entrustItem.getDouble("ffees");

                                    // Only types 0 and 1 store rows; any other type parses the
                                    // items but stores nothing.
                                    if (type == 0) {
                                        tradeStorage.getEntrustList().add(new TradeOrderInfo(fcoinid,
                                                fid,
                                                ftype,
                                                fstatus_s,
                                                fprize,//委托价
                                                fsuccessamount,//成交量
                                                fcount,//委托量
                                                dealCount,
                                                fcreatetime,
                                                flast,
                                                ffees));

                                    }
                                    if (type == 1) {
                                        tradeStorage.getHistoryList().add(new TradeOrderInfo(fcoinid,
                                                fid,//id
                                                ftype,
                                                fstatus_s,//成交状态
                                                fprize,//委托价
                                                fsuccessamount,//成交量
                                                fcount,//委托量
                                                dealCount,
                                                fcreatetime,
                                                flast,
                                                ffees));
                                    }
                                }
                            }
                            // The page counter moves only when the page returned items. For
                            // example, page 2 with 20 orders sets the counter to 3, while an empty
                            // page leaves it as it was.
                            if (items.length() > 0) {
                                if (type == 0) {
                                    tradeStorage.setEntrustPage(tradeStorage.getEntrustPage() + 1);
                                }
                                if (type == 1) {
                                    tradeStorage.setHistoryPage(tradeStorage.getHistoryPage() + 1);
                                }
                            }
                            data = new Bundle();
                            // Type 5 is sent even for an empty page, so the view must check the
                            // list size itself to know whether paging is done.
                            data.putInt("type", 5);
                            tradeView.onSuccess(data);
                            break;
                        case 300:
                            data = new Bundle();
                            // Unlike the market, coin and wallet failures, this failure carries
                            // type 5 as well as the msg.
                            data.putInt("type", 5);
                            data.putString("msg", response.getString("msg"));
                            tradeView.onFailed(data);

                            break;
                        case 401:
                        case 402:
                            data = new Bundle();
                            data.putString("msg", response.getString("msg"));
                            tradeView.onInvalid(data);
                            break;
                        default:
                            break;
                    }


                } catch (Exception ignored) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                tradeView.onResponceError(error);
            }
        });

        VolleyErrorUtil.setVolleyRetry(jsonObjectRequest);

        BaseApplication.getHttpQueues().add(jsonObjectRequest);
    }

    @Override
    public void requestEntrustBuyV(int mCoinId, double dealprize, double dealcount, String tpwd) {
        // This local variable hides the field, so the field keeps the last request made by a
        // refresh method.
        JsonObjectRequest jsonObjectRequest = null;
        jsonObjectRequest = tradeModel.requestEntrustBuyV(mCoinId, dealprize, dealcount, tpwd, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    switch (code) {
                        case 200:
                            data = new Bundle();
                            data.putString("msg", response.getString("msg"));
                            data.putInt("type", 6);
                            tradeView.onSuccess(data);

                            break;
                        case 300:
                            data = new Bundle();
                            data.putString("msg", response.getString("msg"));
                            data.putInt("type", 6);
                            tradeView.onFailed(data);
                            break;
                        case 401:
                        case 402:
                            data = new Bundle();
                            data.putString("msg", response.getString("msg"));
                            tradeView.onInvalid(data);

                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                tradeView.onResponceError(error);
            }
        });
        VolleyErrorUtil.setVolleyRetry(jsonObjectRequest);
        BaseApplication.getHttpQueues().add(jsonObjectRequest);
    }

    @Override
    public void requestEntrustSaleV(int mCoinId, double dealprize, double dealcount, String tpwd) {
        // Works like requestEntrustBuyV for a sell order and reports type 7; no store is changed.
        JsonObjectRequest jsonObjectRequest = tradeModel.requestEntrustSaleV(mCoinId, dealprize, dealcount, tpwd, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    switch (code) {
                        case 200:
                            data = new Bundle();
                            data.putString("msg", response.getString("msg"));
                            data.putInt("type", 7);
                            tradeView.onSuccess(data);

                            break;
                        case 300:
                            data = new Bundle();
                            data.putString("msg", response.getString("msg"));
                            data.putInt("type", 7);
                            tradeView.onFailed(data);
                            break;
                        case 401:
                        case 402:
                            data = new Bundle();
                            data.putString("msg", response.getString("msg"));
                            tradeView.onInvalid(data);

                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                tradeView.onResponceError(error);
            }
        });
        VolleyErrorUtil.setVolleyRetry(jsonObjectRequest);
        BaseApplication.getHttpQueues().add(jsonObjectRequest);
    }

    @Override
    public void requestCancelEntrustV(int fid) {
        JsonObjectRequest jsonObjectRequest = null;
        // Stored order lists are not changed here; the view gets type 8 and the server message,
        // or the network error.
        jsonObjectRequest = tradeModel.requestCancelEntrustV(fid, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // As with buy and sell, codes other than 200, 300, 401 and 402 reach no
                    // callback.
                    int code = response.getInt("code");
                    switch (code) {
                        case 200:
                            data = new Bundle();
                            data.putString("msg", response.getString("msg"));
                            data.putInt("type", 8);
                            tradeView.onSuccess(data);
                            break;
                        case 300:
                            data = new Bundle();
                            data.putString("msg", response.getString("msg"));
                            data.putInt("type", 8);
                            tradeView.onFailed(data);
                            break;
                        case 401:
                        case 402:
                            data = new Bundle();
                            data.putString("msg", response.getString("msg"));
                            tradeView.onInvalid(data);
                            break;

                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                tradeView.onResponceError(error);
            }
        });
        VolleyErrorUtil.setVolleyRetry(jsonObjectRequest);
        BaseApplication.getHttpQueues().add(jsonObjectRequest);
    }

}
