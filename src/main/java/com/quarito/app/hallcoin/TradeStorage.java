/*
 * Shared holder for trade-screen state: market info, entrust and history lists, the current trade
 * coin, a wallet, and the page numbers of the entrust and history lists. getInstance hands out one
 * instance. Getters return the held objects themselves and setters replace them, so every caller
 * works on the same data.
 */
package com.quarito.app.hallcoin;

import com.quarito.app.hallcoin.entry.TradeCoinInfo;
import com.quarito.app.hallcoin.entry.UserWallet;

import java.util.ArrayList;
import java.util.List;

public class TradeStorage {
    private static TradeStorage m_instance = null;
    
    public static TradeStorage getInstance()
    {
        if (null == m_instance)
        {
            m_instance = new TradeStorage();
        }
        
        // The lock covers only returning the reference; the instance is created before this block.
        synchronized (m_instance)
        {
            return m_instance;
        }
    }
    private TradeStorage() {
    }
    
    /**
     * These initializers run when the constructor is invoked, even though they are written after
     * it.
     */
    private List maketinfoList=new ArrayList();
    private List entrustList=new ArrayList();
    private List historyList=new ArrayList();
    private TradeCoinInfo tradeCoinInfo=new TradeCoinInfo();
    private UserWallet userWallet =new UserWallet();
    /**
     * Both pages start at 1 and change only through their setters.
     */
    private int entrustPage=1;//委托单的当前页码
    private int historyPage=1;
    public void reset()
    {
        // Clears only the market info list, in place, so a list passed to setMaketinfoList is
        // emptied too. The other lists and the pages are left untouched.
        maketinfoList.clear();
    }
    public List getMaketinfoList() {
        return maketinfoList;
    }

    public void setMaketinfoList(List maketinfoList) {
        this.maketinfoList = maketinfoList;
    }

    public TradeCoinInfo getTradeCoinInfo() {
        return tradeCoinInfo;
    }

    public void setTradeCoinInfo(TradeCoinInfo tradeCoinInfo) {
        this.tradeCoinInfo = tradeCoinInfo;
    }

    public UserWallet getUserWallet() {
        return userWallet;
    }

    public void setUserWallet(UserWallet userWallet) {
        this.userWallet = userWallet;
    }

    public List getHistoryList() {
        return historyList;
    }

    public void setHistoryList(List historyList) {
        this.historyList = historyList;
    }

    public List getEntrustList() {
        return entrustList;
    }

    public void setEntrustList(List entrustList) {
        this.entrustList = entrustList;
    }

    public int getEntrustPage() {
        return entrustPage;
    }

    public void setEntrustPage(int entrustPage) {
        this.entrustPage = entrustPage;
    }

    public int getHistoryPage() {
        return historyPage;
    }

    public void setHistoryPage(int historyPage) {
        this.historyPage = historyPage;
    }

}
