package com.quarito.app.wallet.model;

/**
 * One bank the user can pick when binding a card.
 */
public class BankInfosModel {

    private int id;
    private String bankName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
