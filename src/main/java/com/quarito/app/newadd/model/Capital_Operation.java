/*
 * Holds one capital-operation record as plain fields, each with a getter and setter. It stores the
 * coin name, the amount and fees as BigDecimal, numeric status and type codes each beside a text
 * form (fstatus_s, ftype_s), and the creation time as a string.
 */
package com.quarito.app.newadd.model;

import java.math.BigDecimal;

/**
 * One capital operation (recharge, withdrawal, transfer) in the asset records.
 */
public class Capital_Operation {

    private String fcoinname;
    /**
     * BigDecimal keeps amounts such as 0.1 exact, without the binary rounding a double would add.
     */
    private BigDecimal famount;
    private BigDecimal ffees;
    /**
     * A primitive int, so a record whose status was never set reads 0 rather than null.
     */
    private int fstatus;
    private String fstatus_s;
    private int ftype;
    private String ftype_s;
    /**
     * Kept as a String, so it is shown exactly as received, with no date parsing.
     */
    private String fcreatetime;

    public String getFcoinname() {
        return fcoinname;
    }

    public void setFcoinname(String fcoinname) {
        this.fcoinname = fcoinname;
    }

    public BigDecimal getFamount() {
        return famount;
    }

    public void setFamount(BigDecimal famount) {
        this.famount = famount;
    }

    public BigDecimal getFfees() {
        return ffees;
    }

    public void setFfees(BigDecimal ffees) {
        this.ffees = ffees;
    }

    public int getFstatus() {
        return fstatus;
    }

    public void setFstatus(int fstatus) {
        this.fstatus = fstatus;
    }

    public String getFstatus_s() {
        return fstatus_s;
    }

    public void setFstatus_s(String fstatus_s) {
        this.fstatus_s = fstatus_s;
    }

    public int getFtype() {
        return ftype;
    }

    public void setFtype(int ftype) {
        this.ftype = ftype;
    }

    public String getFtype_s() {
        return ftype_s;
    }

    public void setFtype_s(String ftype_s) {
        this.ftype_s = ftype_s;
    }

    public String getFcreatetime() {
        return fcreatetime;
    }

    public void setFcreatetime(String fcreatetime) {
        this.fcreatetime = fcreatetime;
    }
}
