/*
 * Holds the settings of one tradable coin entry: ids for the record, trade and coin, the coin
 * name, int type and status codes, BigDecimal fee and limit values, and a create time string.
 * Every accessor reads or writes its own field directly, and no method combines or checks the fee
 * or limit values.
 */
package com.quarito.app.newadd.model;

import java.math.BigDecimal;

public class Otc_Trade_Model {
    private int fid;
    private int ftradeid;
    private int fcoinid;
    private String coinName;
    private int ftype;
    private int fstatus;
    /**
     * ffees, fbusifees and fuserfees are stored independently; nothing here sums them or checks
     * one against another, and each is null until set, so arithmetic on them needs a null check
     * first.
     */
    private BigDecimal ffees;
    private BigDecimal fbusifees;
    private BigDecimal fuserfees;
    /**
     * No bound is enforced on either limit; a zero, negative or null value is stored exactly as
     * given.
     */
    private BigDecimal fbusilimint;
    private BigDecimal fuserlimit;
    private String createTime;
    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getFtradeid() {
        return ftradeid;
    }

    public void setFtradeid(int ftradeid) {
        this.ftradeid = ftradeid;
    }

    public int getFcoinid() {
        return fcoinid;
    }

    public void setFcoinid(int fcoinid) {
        this.fcoinid = fcoinid;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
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

    public BigDecimal getFfees() {
        return ffees;
    }

    public void setFfees(BigDecimal ffees) {
        this.ffees = ffees;
    }

    public BigDecimal getFbusifees() {
        return fbusifees;
    }

    public void setFbusifees(BigDecimal fbusifees) {
        this.fbusifees = fbusifees;
    }

    public BigDecimal getFuserfees() {
        return fuserfees;
    }

    public void setFuserfees(BigDecimal fuserfees) {
        this.fuserfees = fuserfees;
    }

    public BigDecimal getFbusilimint() {
        return fbusilimint;
    }

    public void setFbusilimint(BigDecimal fbusilimint) {
        this.fbusilimint = fbusilimint;
    }

    public BigDecimal getFuserlimit() {
        return fuserlimit;
    }

    public void setFuserlimit(BigDecimal fuserlimit) {
        this.fuserlimit = fuserlimit;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
