package com.quarito.app.newadd.model;

import java.math.BigDecimal;

/**
 * One level of the order book: price, amount, its rank (status) and side (type 0 buy, 1 sell).
 */
public class Depth_Model {

    private BigDecimal price;
    private BigDecimal amount;
    private String status;
    private int type;

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
