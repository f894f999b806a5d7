/*
 * Holds one depth row with a buy side and a sell side, each an amount, a price and a status kept
 * as strings. Every getter turns a null field into an empty string, so display code can use the
 * values without null checks. Setters store whatever they are given, null included.
 */
package com.quarito.app.newadd.model;

public class Market_Depth_Model {
    /**
     * Values stay as text; nothing here parses or compares them numerically.
     */
    private String buyAmount;
    private String buyPrice;
    private String buyStatus;
    private String sellAmount;
    private String sellPrice;
    private String sellStatus;

    public String getBuyAmount() {
        // setBuyAmount(null) followed by getBuyAmount() returns "", so callers cannot tell an
        // unset field from an explicitly empty one. The other getters behave the same.
        return buyAmount == null ? "" : buyAmount;
    }

    public void setBuyAmount(String buyAmount) {
        this.buyAmount = buyAmount;
    }

    public String getBuyPrice() {
        return buyPrice == null ? "" : buyPrice;
    }

    public void setBuyPrice(String buyPrice) {
        this.buyPrice = buyPrice;
    }

    public String getBuyStatus() {
        return buyStatus == null ? "" : buyStatus;
    }

    public void setBuyStatus(String buyStatus) {
        this.buyStatus = buyStatus;
    }

    public String getSellAmount() {
        return sellAmount == null ? "" : sellAmount;
    }

    public void setSellAmount(String sellAmount) {
        this.sellAmount = sellAmount;
    }

    public String getSellPrice() {
        return sellPrice == null ? "" : sellPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getSellStatus() {
        return sellStatus == null ? "" : sellStatus;
    }

    public void setSellStatus(String sellStatus) {
        this.sellStatus = sellStatus;
    }
}
