package com.quarito.app.wallet.model;

/**
 * One CNY recharge record: order id, amount, bank (or channel) name, status text and time, as
 * the record list shows them.
 */
public class RechargeRecordModel {

    private int orderid;
    private String amount;
    private String bankName;
    private String statu;
    private String time;

    public int getOrderid() {
        return orderid;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getStatu() {
        return statu;
    }

    public void setStatu(String statu) {
        this.statu = statu;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
