/*
 * Process-wide store of coin market data, held by one shared instance. It keeps the current coin
 * list and a snapshot list, the selected trade coin and a snapshot of it, and the user's wallet
 * figures. The refresh methods copy current data into the snapshot and then clear it: cleanAll
 * does this for the list and resetOneCoinInfo for the trade coin. Callers can then compare fresh
 * data from addCoin or updateTradeCoinInfo against getOldCoinInfo or getOldTradeCoinInfo. The
 * trade coin and wallet objects are created once and changed in place.
 */
package com.quarito.app.hallcoin;

import com.quarito.app.hallcoin.entry.HallCoinInfo;
import com.quarito.app.hallcoin.entry.UserWallet;
import com.quarito.app.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 币信息存储
 *
 */
public class HallCoinStorage
{
    private static HallCoinStorage m_instance = null;
    
    /**
     * log标识
     */
    private String TAG = "HallCoinStorage";
    
    /**
     * 币信息
     */
    private List m_coins = new ArrayList();

    /**
     * Coin list from before the last cleanAll; it holds the same objects, not copies.
     */
    private List m_oldCoins = new ArrayList();

    /**
     *交易币信息
     */
    private HallCoinInfo m_tradeCoin;

    /**
     * Trade coin values that resetOneCoinInfo saves before it blanks the current trade coin.
     */
    private HallCoinInfo m_oldTradeCoin;


    private UserWallet m_wallet;
    
    /**
     * 获取实例
     * @return
     */
    public static HallCoinStorage getInstance()
    {
        // Created on the first call; every later call returns that same object.
        if (null == m_instance)
        {
            m_instance = new HallCoinStorage();
        }
        return m_instance;
    }
    
    /**
     * 构造函数，初始化类成员
     */
    private HallCoinStorage()
    {
        // m_coins is still empty at this point, so the snapshot list also starts empty.
        m_oldCoins.addAll(m_coins);
        m_tradeCoin=new HallCoinInfo();
        m_oldTradeCoin=new HallCoinInfo();
        m_wallet = new UserWallet();
    }
    
    /**
     * 更新交易币的数据
     */
    public void updateTradeCoinInfo(int coinid,String coinname,String coinshortname,Double coinlast,Double coinhigh,Double coinlow,Double coinvol,Double coinresult,int coindelisting){
        // Fields are written into the existing m_tradeCoin object, so any reference obtained
        // earlier from getTradeCoinInfo sees the new values. coindelisting is stored through
        // setIsShare.
        m_tradeCoin.setId(coinid);
        m_tradeCoin.setName(coinname);
        m_tradeCoin.setShortname(coinshortname);
        m_tradeCoin.setLast(coinlast);
        m_tradeCoin.setHigh(coinhigh);
        m_tradeCoin.setLow(coinlow);
        m_tradeCoin.setVol(coinvol);
        m_tradeCoin.setResult(coinresult);
        m_tradeCoin.setIsShare(coindelisting);
        LogUtil.d("new ",m_tradeCoin.getLast()+"   "+coinlast+"");
    }
    
    public void resetOneCoinInfo(){
        // The copy must happen before the blanking below, or the snapshot would receive the reset
        // values.
        m_oldTradeCoin.setId(m_tradeCoin.getId());
        m_oldTradeCoin.setName(m_tradeCoin.getName());
        m_oldTradeCoin.setShortname(m_tradeCoin.getShortname());
        m_oldTradeCoin.setLast(m_tradeCoin.getLast());
        m_oldTradeCoin.setHigh(m_tradeCoin.getHigh());
        m_oldTradeCoin.setLow(m_tradeCoin.getLow());
        m_oldTradeCoin.setVol(m_tradeCoin.getVol());
        m_oldTradeCoin.setResult(m_tradeCoin.getResult());
        m_oldTradeCoin.setIsShare(m_tradeCoin.getIsShare());
        LogUtil.d("org ",m_oldTradeCoin.getLast()+"   "+m_tradeCoin.getLast()+"");
        // Blank state: id -1, empty names, all prices and volume 0.0, and isShare 1.
        m_tradeCoin.setId(-1);
        m_tradeCoin.setName("");
        m_tradeCoin.setShortname("");
        m_tradeCoin.setLast(0.0);
        m_tradeCoin.setHigh(0.0);
        m_tradeCoin.setLow(0.0);
        m_tradeCoin.setVol(0.0);
        m_tradeCoin.setResult(0.0);
        m_tradeCoin.setIsShare(1);
    }

    /**
     * Maps arg and argu to total and frozen RMB, and carg and cargu to total and frozen coin, then
     * marks the wallet in use. resetUserWallet reverses this with zeros and false.
     */
    public void setUserWallet(double arg, double argu, double carg, double cargu, double totalCapital) {
        m_wallet.setM_totalRmb(arg);
        m_wallet.setM_frozeRmb(argu);
        m_wallet.setM_totalCoin(carg);
        m_wallet.setM_frozeCoin(cargu);
        m_wallet.setM_isUse(true);
        m_wallet.setM_totalCapital(totalCapital);
    }

    public void resetUserWallet() {
        m_wallet.setM_totalRmb(0.0);
        m_wallet.setM_frozeRmb(0.0);
        m_wallet.setM_totalCoin(0.0);
        m_wallet.setM_frozeCoin(0.0);
        m_wallet.setM_totalCapital(0.0);
        m_wallet.setM_isUse(false);
    }

    public UserWallet getM_wallet() {
        return m_wallet;
    }

    /**
     * get交易币data
     * @return
     */
    public HallCoinInfo getTradeCoinInfo(){

        return m_tradeCoin;
    }
    
    public HallCoinInfo getOldTradeCoinInfo(){

        return m_oldTradeCoin;
    }
    public void addCoin(HallCoinInfo data)
    {
        // There is no duplicate check: adding a coin whose id is already present leaves two
        // entries, and the lookups below stop at the first one.
        m_coins.add(data);
        LogUtil.d(TAG,String.format("coin num: %d", m_coins.size()));
    }
    
    public void updatedata(String data){
        for(int i=0;i<m_coins.size();i++){
        }
    }
    
    public int getSortID(int id){
        // Returns the list position of the first coin with this id, or -1 when none matches. For
        // example, ids [5, 8] and id 8 give 1.
        for(int i=0;i<m_coins.size();i++){
            HallCoinInfo row=(HallCoinInfo) m_coins.get(i);
            if(row.getId()==id)
                return i;
        }
        return -1;
    }
    /**
     * 清空币信息
     */
    public void cleanAll()
    {
        // Order matters: the snapshot is refilled from m_coins before m_coins is cleared, and it
        // then holds the previous coin objects themselves.
        m_oldCoins.clear();
        m_oldCoins.addAll(m_coins);
        m_coins.clear();
    }
    
    /**
     * 获取所有币信息
     * @return
     */
    public List getAllCoins()
    {
        // Only fetching the reference happens inside the lock. Callers receive the live list, so
        // later addCoin or cleanAll calls change it under them.
        synchronized (m_coins)
        {
            return m_coins;
        }
    }

    /**
     * 根据币ID获取币信息
     * @param id
     * @return
     */
    public HallCoinInfo getCoinInfo(int id)
    {
        // Linear scan that returns the first coin with this id, or null when none has it.
        HallCoinInfo coinInfo = null;
        Iterator it = m_coins.iterator();
        while (it.hasNext())
        {
            coinInfo = (HallCoinInfo)it.next();
            if (coinInfo.getId() == id)
            {
                return coinInfo;
            }
        }
        return null;
    }
    
    public int getFirstCoinId(){
        // -1 signals an empty list, the same value getSortID uses for not found.
        if(m_coins.size()>0)
            return ((HallCoinInfo)m_coins.get(0)).getId();
        return -1;
    }
    /**
     * 根据币ID获取旧的币信息
     * @param id
     * @return
     */
    public HallCoinInfo getOldCoinInfo(int id)
    {
        HallCoinInfo coinInfo = null;
        // Same scan as getCoinInfo, but over the list saved by the last cleanAll. It returns null
        // before any cleanAll or when the id is absent.
        Iterator it = m_oldCoins.iterator();
        while (it.hasNext())
        {
            coinInfo = (HallCoinInfo)it.next();
            if (coinInfo.getId() == id)
            {
                return coinInfo;
            }
        }
        return null;
    }
    
}
