/*
 * Holder for one row keyed by id and coinid with four BigDecimal amounts: max_num, min_num,
 * hand_fee and daylimit.
 */
package com.quarito.app.newadd.model;

import java.math.BigDecimal;

public class Hand_fee_model {
    private int id;
    private int coinid;
    /**
     * BigDecimal equals also compares scale, so 1.0 and 1.00 are unequal; use compareTo when
     * checking an amount against max_num or min_num. Unset amounts are null, and nothing checks
     * that min_num stays below max_num.
     */
    private BigDecimal max_num;
    private BigDecimal min_num;
    private BigDecimal hand_fee;
    private BigDecimal daylimit;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCoinid() {
        return coinid;
    }

    public void setCoinid(int coinid) {
        this.coinid = coinid;
    }

    public BigDecimal getMax_num() {
        return max_num;
    }

    public void setMax_num(BigDecimal max_num) {
        this.max_num = max_num;
    }

    public BigDecimal getMin_num() {
        return min_num;
    }

    public void setMin_num(BigDecimal min_num) {
        this.min_num = min_num;
    }

    public BigDecimal getHand_fee() {
        return hand_fee;
    }

    public void setHand_fee(BigDecimal hand_fee) {
        this.hand_fee = hand_fee;
    }

    public BigDecimal getDaylimit() {
        return daylimit;
    }

    public void setDaylimit(BigDecimal daylimit) {
        this.daylimit = daylimit;
    }
}
