/*
 * A trade record whose price and amount are kept as Strings, so callers must parse them before any
 * arithmetic. Every member is a plain getter or setter.
 */
package com.quarito.app.newadd.model;

/**
 * One finished trade of a pair: time, side (type as shown, en_type "bid"/"ask"), price and amount.
 */
public class Market_Trade_Model {
    /**
     * id is an int and defaults to 0, while the String fields default to null.
     */
    private int id;
    private String time;
    /**
     * type and en_type are set independently, so nothing here keeps the two in agreement.
     */
    private String type;
    private String en_type;
    private String price;
    private String amount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEn_type() {
        return en_type;
    }

    public void setEn_type(String en_type) {
        this.en_type = en_type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
