/*
 * Serializable bean for one coin recharge record, with amount and fees as doubles and times,
 * address, status and confirmations as strings. It has only the implicit no-argument constructor,
 * so each field starts null or 0.0 until its setter runs.
 */
package com.quarito.app.wallet.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding, removing
 * or retyping fields changes it, and earlier serialized instances no longer deserialize.
 */
public class ChargeCoinModel implements Serializable {

    private double amount;
    private String createTime;
    private double fees;
    private String lastUpdateTime;
    private String rechargeVirtualAddress;
    private String status;
    /**
     * Kept as a String, unlike amount and fees, so any numeric use of this value needs parsing by
     * the caller.
     */
    private String fconfirmations;

    public String getFconfirmations() {
        return fconfirmations;
    }

    public void setFconfirmations(String fconfirmations) {
        this.fconfirmations = fconfirmations;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public double getFees() {
        return fees;
    }

    public void setFees(double fees) {
        this.fees = fees;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getRechargeVirtualAddress() {
        return rechargeVirtualAddress;
    }

    public void setRechargeVirtualAddress(String rechargeVirtualAddress) {
        this.rechargeVirtualAddress = rechargeVirtualAddress;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
