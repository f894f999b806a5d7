/*
 * Holds a trade entry as three strings, name, id and message, plus an int type that is 0 until
 * set; the id is a String, not a number, and accessors only read or write fields.
 */
package com.quarito.app.newadd.model;

public class Trade_couple_model {
    private String trade_name;
    private String trade_id;
    private String message;
    private int type;

    public String getTrade_name() {
        return trade_name;
    }

    public void setTrade_name(String trade_name) {
        this.trade_name = trade_name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTrade_id() {
        return trade_id;
    }

    public void setTrade_id(String trade_id) {
        this.trade_id = trade_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
