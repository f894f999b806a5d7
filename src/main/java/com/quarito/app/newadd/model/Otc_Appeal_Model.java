/*
 * Holds one appeal record. It carries the complainant's and respondent's ids and names, a type and
 * description from each side, a list of proof images from each side, plus status, result, review
 * level, handle result and several time strings. Every field has a plain getter and setter, and no
 * setter updates any other field, so related values must each be set by the caller. Unset int
 * fields read as 0, and unset objects read as null. The class does not implement Serializable.
 */
package com.quarito.app.newadd.model;

import java.util.List;

/**
 * ===========================================================
 * 申诉记录model
 * ===========================================================
 */
public class Otc_Appeal_Model {
    /**
     * Int fields default to 0, so a record with no value set reads the same as one explicitly set
     * to 0.
     */
    private int fid;
    private int forderid;
    private int ftype;
    private int fstatus;
    private int fresult;
    private String fremark;
    /**
     * These ids and the name fields further down are set separately, and nothing keeps an id
     * matched to its name.
     */
    private int fcomplainantid;
    private int frespondentid;
    private String fappealdes;
    private String fcreatetime;
    private String fupdatetime;
    private String fphone;

    /**
     * Both image lists are stored and returned by reference. Changing a returned list changes this
     * model, and either list may be null if never set.
     */
    private List<String> imageAdd;//投诉人上传的凭证
    private List<String> imageAddResp;//被投诉人上传的凭证
    private String fcomplainantName;
    private String frespondentName;
    /**
     * A String kept beside the int forderid; the two are independent and may disagree.
     */
    private String forderidVO;
    /**
     * Separate from fcreatetime; setting one leaves the other unchanged.
     */
    private String fcreatetime_s;
    /**
     * Stored separately from ftype and fappealdes, so each pair is filled on its own.
     */
    private int ftyperesp;
    private String fappealdesresp;
    private int freviewlevel;

    /**
     * A second int result beside fresult; no code here links the two.
     */
    private int handleResult;

    /**
     * Accessors may precede the field they use, as here with updateTimeMilli.
     */
    public String getUpdateTimeMilli() {
        return updateTimeMilli;
    }

    public void setUpdateTimeMilli(String updateTimeMilli) {
        this.updateTimeMilli = updateTimeMilli;
    }

    /**
     * Held as text; nothing here converts it to a number or compares it with fupdatetime.
     */
    private String updateTimeMilli;

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getForderid() {
        return forderid;
    }

    public void setForderid(int forderid) {
        this.forderid = forderid;
    }

    public int getFtype() {
        return ftype;
    }

    public void setFtype(int ftype) {
        this.ftype = ftype;
    }

    public int getFstatus() {
        return fstatus;
    }

    public void setFstatus(int fstatus) {
        this.fstatus = fstatus;
    }

    public int getFresult() {
        return fresult;
    }

    public void setFresult(int fresult) {
        this.fresult = fresult;
    }

    public String getFremark() {
        return fremark;
    }

    public void setFremark(String fremark) {
        this.fremark = fremark;
    }

    public int getFcomplainantid() {
        return fcomplainantid;
    }

    public void setFcomplainantid(int fcomplainantid) {
        this.fcomplainantid = fcomplainantid;
    }

    public int getFrespondentid() {
        return frespondentid;
    }

    public void setFrespondentid(int frespondentid) {
        this.frespondentid = frespondentid;
    }

    public String getFappealdes() {
        return fappealdes;
    }

    public void setFappealdes(String fappealdes) {
        this.fappealdes = fappealdes;
    }

    public String getFcreatetime() {
        return fcreatetime;
    }

    public void setFcreatetime(String fcreatetime) {
        this.fcreatetime = fcreatetime;
    }

    public String getFupdatetime() {
        return fupdatetime;
    }

    public void setFupdatetime(String fupdatetime) {
        this.fupdatetime = fupdatetime;
    }

    public String getFphone() {
        return fphone;
    }

    public void setFphone(String fphone) {
        this.fphone = fphone;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<String> getImageAdd() {
        return imageAdd;
    }

    public void setImageAdd(List<String> imageAdd) {
        this.imageAdd = imageAdd;
    }

    public String getFcomplainantName() {
        return fcomplainantName;
    }

    public void setFcomplainantName(String fcomplainantName) {
        this.fcomplainantName = fcomplainantName;
    }

    public String getFrespondentName() {
        return frespondentName;
    }

    public void setFrespondentName(String frespondentName) {
        this.frespondentName = frespondentName;
    }

    public String getForderidVO() {
        return forderidVO;
    }

    public void setForderidVO(String forderidVO) {
        this.forderidVO = forderidVO;
    }

    public String getFcreatetime_s() {
        return fcreatetime_s;
    }

    public void setFcreatetime_s(String fcreatetime_s) {
        this.fcreatetime_s = fcreatetime_s;
    }

    public int getFtyperesp() {
        return ftyperesp;
    }

    public void setFtyperesp(int ftyperesp) {
        this.ftyperesp = ftyperesp;
    }

    public String getFappealdesresp() {
        return fappealdesresp;
    }

    public void setFappealdesresp(String fappealdesresp) {
        this.fappealdesresp = fappealdesresp;
    }

    public List<String> getImageAddResp() {
        return imageAddResp;
    }

    public void setImageAddResp(List<String> imageAddResp) {
        this.imageAddResp = imageAddResp;
    }


    public int getFreviewlevel() {
        return freviewlevel;
    }

    public void setFreviewlevel(int freviewlevel) {
        this.freviewlevel = freviewlevel;
    }

    public int getHandleResult() {
        return handleResult;
    }

    public void setHandleResult(int handleResult) {
        this.handleResult = handleResult;
    }

}
