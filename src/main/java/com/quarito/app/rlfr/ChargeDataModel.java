/*
 * Holds one process-wide set of charge limits (a withdrawal fee rate, maximum and minimum
 * withdrawal amounts, and a minimum recharge amount), reached through getInstance. The values are
 * plain fields with unchecked setters and getters, so every field reads as zero until some caller
 * sets it.
 */
package com.quarito.app.rlfr;

public class ChargeDataModel {
    private static ChargeDataModel m_instance = null;
    public static ChargeDataModel getInstance() {
        if (m_instance == null) {
            m_instance = new ChargeDataModel();
        }
        return m_instance;
    }

    public static ChargeDataModel getM_instance() {
        return m_instance;
    }

    /**
     * Replaces the shared instance. After passing null, the next getInstance call builds a fresh
     * one whose fields are all zero again.
     */
    public static void setM_instance(ChargeDataModel m_instance) {
        ChargeDataModel.m_instance = m_instance;
    }
    /**
     * 提现费率
     */
    private double cnyfees;
    /**
     * 最大提现金额
     */
    private int maxWithdraw;
    /**
     * 最小提现金额
     */
    private int minWithdraw;
    /**
     * 最小充值金额
     */
    private int minRecharge;

    public double getCnyfees() {
        return cnyfees;
    }

    public void setCnyfees(double cnyfees) {
        this.cnyfees = cnyfees;
    }

    public int getMaxWithdraw() {
        return maxWithdraw;
    }

    public void setMaxWithdraw(int maxWithdraw) {
        this.maxWithdraw = maxWithdraw;
    }

    public int getMinWithdraw() {
        return minWithdraw;
    }

    public void setMinWithdraw(int minWithdraw) {
        this.minWithdraw = minWithdraw;
    }

    public int getMinRecharge() {
        return minRecharge;
    }

    public void setMinRecharge(int minRecharge) {
        this.minRecharge = minRecharge;
    }
}
