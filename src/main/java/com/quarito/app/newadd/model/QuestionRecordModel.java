/*
 * A support-question record of ints and Strings with a getter and setter each; no method computes
 * or validates anything.
 */
package com.quarito.app.newadd.model;

/**
 * One question the user sent to support, with its type and answer status.
 */
public class QuestionRecordModel {

    private int fid;
    /**
     * Each int code has a matching _s String (ftype with ftype_s, fstatus with fstatus_s). Both
     * are set separately, so after changing a code the text must be updated too or the two will
     * disagree.
     */
    private int ftype;
    private String ftype_s;
    private String fdesc;
    private int fstatus;
    private String fstatus_s;
    /**
     * The creation time stays a String and is never parsed here.
     */
    private String fcreateTime;

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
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

    public String getFdesc() {
        return fdesc;
    }

    public void setFdesc(String fdesc) {
        this.fdesc = fdesc;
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

    public String getFcreateTime() {
        return fcreateTime;
    }

    public void setFcreateTime(String fcreateTime) {
        this.fcreateTime = fcreateTime;
    }
}
