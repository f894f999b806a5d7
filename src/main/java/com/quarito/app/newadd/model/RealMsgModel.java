/*
 * A Serializable record of three Strings and an int, all serializable types, so an instance can go
 * through Java serialization as a whole.
 */
package com.quarito.app.newadd.model;

/**
 * The user's identity verification: name, card number, card type and review status.
 */
public class RealMsgModel implements java.io.Serializable {

    private String name;
    private String cardNo;
    private String type;
    /**
     * status is an int that reads 0 until it is set, and this class attaches no meaning to its
     * values.
     */
    private int status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
