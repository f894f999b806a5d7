/*
 * Plain holder for one bound card: an int id and four strings, each read and written through its
 * own getter and setter, with no checks on any value.
 */
package com.quarito.app.charge.model;

/**
 * One bound bank card in the card list: bank name, card number, branch address and holder.
 */
public class BankListModel {

    /**
     * Stays 0 until set.
     */
    private int id;
    private String bankname;
    /**
     * Kept as text exactly as it was set.
     */
    private String cardnum;
    private String address;
    private String username;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getCardnum() {
        return cardnum;
    }

    public void setCardnum(String cardnum) {
        this.cardnum = cardnum;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
