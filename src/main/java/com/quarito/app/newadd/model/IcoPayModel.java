package com.quarito.app.newadd.model;

/**
 * The quote of an ICO payment (icopay): BTC price, BTC and CNY deducted, tokens gained, and the
 * signed nonce that the apply request sends back.
 */
public class IcoPayModel {
    private double price;
    private double coin;
    private double cny;
    private int gain;
    private String icosign;
    private String nonceStr;
    private boolean haveCny;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getCoin() {
        return coin;
    }

    public void setCoin(double coin) {
        this.coin = coin;
    }

    public double getCny() {
        return cny;
    }

    public void setCny(double cny) {
        this.cny = cny;
    }

    public int getGain() {
        return gain;
    }

    public void setGain(int gain) {
        this.gain = gain;
    }

    public String getIcosign() {
        return icosign;
    }

    public void setIcosign(String icosign) {
        this.icosign = icosign;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public boolean isHaveCny() {
        return haveCny;
    }

    public void setHaveCny(boolean haveCny) {
        this.haveCny = haveCny;
    }
}
