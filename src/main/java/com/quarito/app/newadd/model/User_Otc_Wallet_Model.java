/*
 * Holds one user's balance for one coin: row, user and coin ids, total and frozen amounts, the
 * coin's price in USD, BTC and CNY, the coin name, and int type, status and trade-id fields. Each
 * accessor reads or writes its field directly; nothing here converts between the three prices or
 * derives anything from total and frozen.
 */
package com.quarito.app.newadd.model;

import java.math.BigDecimal;

public class User_Otc_Wallet_Model {
    private int id;
    private int uid;
    private int  coinId;
    /**
     * All BigDecimal fields are null until set, so a caller computing a value such as total times
     * usdPrice (2 × 300 = 600) must check both for null first.
     */
    private BigDecimal total;
    private BigDecimal frozen;
    private BigDecimal usdPrice;
    private BigDecimal btcPrice;
    private BigDecimal cnyPrice;
    private String fcoinName;
    /**
     * firstTtpe keeps that spelling in getFirstTtpe and setFirstTtpe, while Wallet_Model names its
     * similar field firstType.
     */
    private int firstTtpe;

    private int fstatus;
    private int firstTradeId;

    public BigDecimal getCnyPrice() {
        return cnyPrice;
    }

    public void setCnyPrice(BigDecimal cnyPrice) {
        this.cnyPrice = cnyPrice;
    }

    public int getFirstTradeId() {
        return firstTradeId;
    }

    public void setFirstTradeId(int firstTradeId) {
        this.firstTradeId = firstTradeId;
    }

    public BigDecimal getFrozen() {
        return frozen;
    }

    public void setFrozen(BigDecimal frozen) {
        this.frozen = frozen;
    }

    public BigDecimal getBtcPrice() {
        return btcPrice;
    }

    public void setBtcPrice(BigDecimal btcPrice) {
        this.btcPrice = btcPrice;
    }

    public String getFcoinName() {
        return fcoinName;
    }

    public void setFcoinName(String fcoinName) {
        this.fcoinName = fcoinName;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getCoinId() {
        return coinId;
    }

    public void setCoinId(int coinId) {
        this.coinId = coinId;
    }

    public int getFstatus() {
        return fstatus;
    }

    public void setFstatus(int fstatus) {
        this.fstatus = fstatus;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public BigDecimal getUsdPrice() {
        return usdPrice;
    }

    public void setUsdPrice(BigDecimal usdPrice) {
        this.usdPrice = usdPrice;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFirstTtpe() {
        return firstTtpe;
    }

    public void setFirstTtpe(int firstTtpe) {
        this.firstTtpe = firstTtpe;
    }

}
