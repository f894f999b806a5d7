/*
 * Holds one submitted question and its reply: id, int type and status codes with separate display
 * strings, description, contact phone, create and solve times, answer text and an int answered
 * flag. It is Serializable, so instances can go through Java object serialization, and its
 * accessors only read or write fields.
 */
package com.quarito.app.newadd.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding, removing
 * or retyping a field changes it and stops older serialized instances from loading.
 */
public class QuestionDetailModel implements Serializable{

    private int fid;
    private int ftype;
    private String ftype_s;
    private int fstatus;
    private String fstatus_s;
    private String fdesc;
    private String fcreateTime;
    private String ftelephone;
    private String fSolveTime;

    public String getfSolveTime() {
        return fSolveTime;
    }

    public void setfSolveTime(String fSolveTime) {
        this.fSolveTime = fSolveTime;
    }

    public String getFanswer() {
        return fanswer;
    }

    public void setFanswer(String fanswer) {
        this.fanswer = fanswer;
    }

    public int getFisAnswer() {
        return fisAnswer;
    }

    public void setFisAnswer(int fisAnswer) {
        this.fisAnswer = fisAnswer;
    }

    /**
     * fanswer and fisAnswer are independent: setting an answer does not change fisAnswer, which is
     * an int rather than a boolean.
     */
    private String fanswer;
    private int fisAnswer;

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

    public String getFdesc() {
        return fdesc;
    }

    public void setFdesc(String fdesc) {
        this.fdesc = fdesc;
    }

    public String getFcreateTime() {
        return fcreateTime;
    }

    public void setFcreateTime(String fcreateTime) {
        this.fcreateTime = fcreateTime;
    }

    public String getFtelephone() {
        return ftelephone;
    }

    public void setFtelephone(String ftelephone) {
        this.ftelephone = ftelephone;
    }
}
