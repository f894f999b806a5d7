/*
 * Plain record of one coin's int id, coinsimbol and short name; CoinBaseMessageModel keeps a list
 * of these and searches it by id or by short name.
 */
package com.quarito.app.newadd.model;

public class CoinBase {
    private int coinid;
    private String coinsimbol;
    private String coinshortname;

    public String getCoinshortname() {
        return coinshortname;
    }

    public void setCoinshortname(String coinshortname) {
        this.coinshortname = coinshortname;
    }

    public int getCoinid() {
        return coinid;
    }

    public void setCoinid(int coinid) {
        this.coinid = coinid;
    }

    public String getCoinsimbol() {
        return coinsimbol;
    }

    public void setCoinsimbol(String coinsimbol) {
        this.coinsimbol = coinsimbol;
    }
}
