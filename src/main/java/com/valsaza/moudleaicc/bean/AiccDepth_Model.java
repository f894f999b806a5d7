package com.valsaza.moudleaicc.bean;

import java.math.BigDecimal;

/**
 * One row of the depth lists under the K-line chart: its place (status, "1" for the best price),
 * side (type 0 buy, 1 sell), price and amount.
 */
public class AiccDepth_Model {
    private String status;
    private int type;
    private BigDecimal price;
    private BigDecimal amount;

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
}
