/*
 * Plain holder of an account record: ids, an account name, several int counters, a text
 * floantimeVO and an int completioinrate. Advertise_Model carries one as its fOtcAccount.
 */
package com.quarito.app.newadd.model;

/**
 * Does not implement Serializable, unlike several sibling models, so Java serialization cannot
 * write it on its own or as a field of a serialized object.
 */
public class FOtcAccount {
    private int fid;

    private int fuid;

    private String faccountname;

    private int applicationId;

    /**
     * Counters default to 0 and accept any int, including negatives; nothing here increments them
     * or keeps them in step with each other.
     */
    private int ftrades;

    private int fappealing;

    private int frecovers;

    private int fcancelnums;

    private int undercarriage;

    /**
     * Text rather than a number, so any ordering or arithmetic on it needs parsing first.
     */
    private String floantimeVO;
    /**
     * An int, so a fractional value must be rounded or cut before it is set; nothing checks its
     * range.
     */
    private int completioinrate;

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getFuid() {
        return fuid;
    }

    public void setFuid(int fuid) {
        this.fuid = fuid;
    }

    public String getFaccountname() {
        return faccountname;
    }

    public void setFaccountname(String faccountname) {
        this.faccountname = faccountname;
    }

    public int getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(int applicationId) {
        this.applicationId = applicationId;
    }

    public int getFtrades() {
        return ftrades;
    }

    public void setFtrades(int ftrades) {
        this.ftrades = ftrades;
    }

    public int getFappealing() {
        return fappealing;
    }

    public void setFappealing(int fappealing) {
        this.fappealing = fappealing;
    }

    public int getFrecovers() {
        return frecovers;
    }

    public void setFrecovers(int frecovers) {
        this.frecovers = frecovers;
    }

    public int getFcancelnums() {
        return fcancelnums;
    }

    public void setFcancelnums(int fcancelnums) {
        this.fcancelnums = fcancelnums;
    }

    public int getUndercarriage() {
        return undercarriage;
    }

    public void setUndercarriage(int undercarriage) {
        this.undercarriage = undercarriage;
    }

    public String getFloantimeVO() {
        return floantimeVO;
    }

    public void setFloantimeVO(String floantimeVO) {
        this.floantimeVO = floantimeVO;
    }

    public int getCompletioinrate() {
        return completioinrate;
    }

    public void setCompletioinrate(int completioinrate) {
        this.completioinrate = completioinrate;
    }
}
