/*
 * Serializable holder for one record of numeric values kept as doubles, with text fields for
 * frepay, fleverType, foperator and fcreateTime; the accessors store and return values with no
 * checks.
 */
package com.quarito.app.newadd.model;

import java.io.Serializable;

/**
 * The default serialVersionUID is derived from the class shape, so changing fields stops older
 * serialized copies from reading back.
 */
public class CurrentLeverApplyModel implements Serializable {

    private int fid;
    private String fleverType;
    /**
     * frepay is text while frepaynum beside it is a double; the two are set separately and nothing
     * keeps them consistent.
     */
    private double frepaynum;
    private String frepay;
    /**
     * Kept as a string; no parsing or format check happens here.
     */
    private String fcreateTime;
    /**
     * The frestrepay and fpoundage pairs are doubles, so sums or comparisons of them follow binary
     * floating point rounding; for example 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double frestrepay;
    private double frestrepaynum;
    /**
     * Stored as given; nothing here fixes its scale or range.
     */
    private double frate;
    private String foperator;
    private double fpoundage;
    private double fpoundagenum;

    public String getFrepay() {
        return frepay;
    }

    public void setFrepay(String frepay) {
        this.frepay = frepay;
    }

    public double getFrepaynum() {
        return frepaynum;
    }

    public void setFrepaynum(double frepaynum) {
        this.frepaynum = frepaynum;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getFleverType() {
        return fleverType;
    }

    public void setFleverType(String fleverType) {
        this.fleverType = fleverType;
    }

    public double getFrestrepay() {
        return frestrepay;
    }

    public void setFrestrepay(double frestrepay) {
        this.frestrepay = frestrepay;
    }

    public double getFrestrepaynum() {
        return frestrepaynum;
    }

    public void setFrestrepaynum(double frestrepaynum) {
        this.frestrepaynum = frestrepaynum;
    }

    public double getFpoundage() {
        return fpoundage;
    }

    public void setFpoundage(double fpoundage) {
        this.fpoundage = fpoundage;
    }

    public double getFpoundagenum() {
        return fpoundagenum;
    }

    public void setFpoundagenum(double fpoundagenum) {
        this.fpoundagenum = fpoundagenum;
    }

    public double getFrate() {
        return frate;
    }

    public void setFrate(double frate) {
        this.frate = frate;
    }

    public String getFoperator() {
        return foperator;
    }

    public void setFoperator(String foperator) {
        this.foperator = foperator;
    }

    public String getFcreateTime() {
        return fcreateTime;
    }

    public void setFcreateTime(String fcreateTime) {
        this.fcreateTime = fcreateTime;
    }
}
