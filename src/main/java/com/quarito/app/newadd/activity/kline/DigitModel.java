/*
 * A plain mutable holder for a message, a coin name and two integer digit counts. Setters store
 * values as given with no checks, so until set the strings stay null and the counts stay zero.
 */
package com.quarito.app.newadd.activity.kline;

public class DigitModel {

    private String msg;
    private int coinDigit;
    private int priceDigit;

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    private String coinName;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCoinDigit() {
        return coinDigit;
    }

    public void setCoinDigit(int coinDigit) {
        this.coinDigit = coinDigit;
    }

    public int getPriceDigit() {
        return priceDigit;
    }

    public void setPriceDigit(int priceDigit) {
        this.priceDigit = priceDigit;
    }
}
