/*
 * Declares what a trade view can ask of its presenter: coin selection, cached data such as the
 * wallet, market, entrust and history lists, page counters for entrusts and history, and name
 * lookups by coin id. The request methods return nothing, so their results are not handed back to
 * the caller.
 */
package com.quarito.app.hallcoin.trade;

import com.quarito.app.hallcoin.entry.TradeCoinInfo;
import com.quarito.app.hallcoin.entry.UserWallet;
import com.quarito.app.rlfr.entry.UserInfo;

import java.util.List;

public interface TradePresenter {
    public void setCoinSelect(int coinId, boolean isSelect);
    public TradeCoinInfo getOneCoin();


    public void setEntrustPage(int page);
    public void setHistoryPage(int page);

    //数据模型
    public List getCoins();
    public UserWallet getUserWallet();
    public void resetUserWallet();
    public List getMarketInfo();
    /**
     * EntrustFragment clears this list in place and builds its adapter on it, so the returned list
     * must be mutable.
     */
    public List getEntrustList();
    public List getHistoryList();
    /**
     * EntrustFragment sets this to 1 on pull-down and passes the stored value as the page on
     * pull-up.
     */
    public int getEntrustPage();
    public int getHistoryPage();
    public int getFirstCoinId();
    public String getCoinSName(int coinId);
    public String getCoinName(int coinId);


    //网络请求
    void requestMarketInfoV(int coinId);
    void requestOneCoinInfoV(int coinId);
    public void requestUserWalletV(int coinId);
    public void requestEntrustInfo(int coinId,int status,int pageNum);
    public void requestCheckTPWD();
    public void requestEntrustBuyV(int coinId, double count, double price, String tradePwd);
    public void requestEntrustSaleV(int coinId, double count, double price, String tradePwd);
    public void requestCancelEntrustV(int entrustID);
    UserInfo getUserInfo();
}
