package com.quarito.app.wallet.model;

import java.io.Serializable;

/**
 * The payee of a CNY recharge as the server returns it for an order: bank, account number, owner,
 * amount and the trade id the payer quotes as remark. Passed between screens as an extra.
 */
public class BankMessageModel implements Serializable {

    private int tradeId;
    private int userId;
    private String money;
    private String fbankName;
    private String fbankNumber;
    private String fbankAddress;
    private String fownerName;

    public int getTradeId() {
        return tradeId;
    }

    public void setTradeId(int tradeId) {
        this.tradeId = tradeId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setFbankName(String fbankName) {
        this.fbankName = fbankName;
    }

    public String getFbankNumber() {
        return fbankNumber;
    }

    public void setFbankNumber(String fbankNumber) {
        this.fbankNumber = fbankNumber;
    }

    public String getFbankAddress() {
        return fbankAddress;
    }

    public void setFbankAddress(String fbankAddress) {
        this.fbankAddress = fbankAddress;
    }

    public String getFownerName() {
        return fownerName;
    }

    public void setFownerName(String fownerName) {
        this.fownerName = fownerName;
    }
}
