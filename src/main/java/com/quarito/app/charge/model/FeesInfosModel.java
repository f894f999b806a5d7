package com.quarito.app.charge.model;

/**
 * One withdrawal fee choice: the fee shown and the value sent back to the caller.
 */
public class FeesInfosModel {

    private String fees;
    private String value;

    public String getFees() {
        return fees;
    }

    public void setFees(String fees) {
        this.fees = fees;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
