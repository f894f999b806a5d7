/*
 * Holds one market row for display: coin name, total, price, price in CNY, rose, trade id and
 * name, digit counts, a mining flag, type and a self flag. Each field has a plain getter and
 * setter with no checks. Serializable lets a whole row be passed or stored as one object.
 * Comparable lets a list of rows be sorted by rose, largest first, through compareTo.
 */
package com.quarito.app.newadd.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class Index_Market implements Comparable, Serializable {

    /**
     * Digit counts are only stored here; nothing in this class rounds price or priceCNY with them.
     */
    private int coinDigit;
    private int cnyDigit;
    private String coin_name;
    private BigDecimal total;
    private BigDecimal price;
    private boolean mining;
    private BigDecimal priceCNY;
    private BigDecimal rose;
    private int tradeId;
    private String trade_name;

    /**
     * Kept as an int, not a boolean, so any value may be set.
     */
    private int isSelf;
    private int type;
    private String type_name;

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCnyDigit() {
        return cnyDigit;
    }

    public void setCnyDigit(int cnyDigit) {
        this.cnyDigit = cnyDigit;
    }

    public String getCoin_name() {
        return coin_name;
    }

    public void setCoin_name(String coin_name) {
        this.coin_name = coin_name;
    }

    public int getCoinDigit() {
        return coinDigit;
    }

    public void setCoinDigit(int coinDigit) {
        this.coinDigit = coinDigit;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public boolean isMining() {
        return mining;
    }

    public void setMining(boolean mining) {
        this.mining = mining;
    }

    /**
     * Reads the same field as isMining, so both getters always agree.
     */
    public boolean getMining() {
        return mining;
    }

    public BigDecimal getPriceCNY() {
        return priceCNY;
    }

    public void setPriceCNY(BigDecimal priceCNY) {
        this.priceCNY = priceCNY;
    }

    public int getTradeId() {
        return tradeId;
    }

    public void setTradeId(int tradeId) {
        this.tradeId = tradeId;
    }

    public BigDecimal getRose() {
        return rose;
    }

    public void setRose(BigDecimal rose) {
        this.rose = rose;
    }

    public String getTrade_name() {
        return trade_name;
    }

    public void setTrade_name(String trade_name) {
        this.trade_name = trade_name;
    }

    public int getIsSelf() {
        return isSelf;
    }

    public void setIsSelf(int isSelf) {
        this.isSelf = isSelf;
    }

    /**
     * Raw Comparable, so the argument arrives as Object and must be cast.
     */
    @Override
    public int compareTo(Object another) {
        // The argument's rose is compared against this rose, which reverses natural order so
        // sorting puts higher rose first. Example: this.rose 1.5 and another's 3.2 gives
        // 3.2.compareTo(1.5) = 1, so this row sorts after the other. A null rose on the argument
        // throws NullPointerException, and a non-Index_Market argument throws ClassCastException.
        // BigDecimal.compareTo ignores scale, so 1.0 and 1.00 tie.
        return ((Index_Market) another).getRose().compareTo(rose);
    }
}
