/*
 * Holds one wallet row for one coin: ids for the row, user and coin, user and coin names, a logo
 * string, BigDecimal total, frozen, borrowed and CNY asset amounts, an update time string,
 * trade-id and type ints, and withdraw and recharge flags. Each accessor reads or writes its field
 * directly with no checks, and no amount is derived from another here, so cnyAsset holds only what
 * a caller sets rather than a value computed from ftotal.
 */
package com.quarito.app.newadd.model;

import java.math.BigDecimal;

public class Wallet_Model{
    private int fid;
    private String flogo;
    private String frealname;
    private int fuid;
    private int fcoinid;
    private String fcoinName;
    /**
     * ftotal, ffrozen and fborrow are independent values; nothing subtracts frozen or borrowed
     * amounts from ftotal, so an available balance (10 total − 3 frozen = 7) has to be worked out
     * by the caller.
     */
    private BigDecimal ftotal;
    private BigDecimal ffrozen;
    private BigDecimal fborrow;
    private String fupdatetime;
    private String floginname;

    private int firstTradeId;
    private int firstType;

    private String fnickname;
    private String fshortname;
    /**
     * The fields start with is, but their accessors are isWithdraw/setWithdraw and
     * isRecharge/setRecharge, so by JavaBeans naming the properties are withdraw and recharge;
     * renaming a field does not rename its accessors.
     */
    private boolean isWithdraw;
    private boolean isRecharge;

    private BigDecimal cnyAsset;

    public BigDecimal getCnyAsset() {
        return cnyAsset;
    }

    public void setCnyAsset(BigDecimal cnyAsset) {
        this.cnyAsset = cnyAsset;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getFlogo() {
        return flogo;
    }

    public void setFlogo(String flogo) {
        this.flogo = flogo;
    }

    public BigDecimal getFfrozen() {
        return ffrozen;
    }

    public void setFfrozen(BigDecimal ffrozen) {
        this.ffrozen = ffrozen;
    }

    public String getFrealname() {
        return frealname;
    }

    public void setFrealname(String frealname) {
        this.frealname = frealname;
    }

    public int getFirstTradeId() {
        return firstTradeId;
    }

    public void setFirstTradeId(int firstTradeId) {
        this.firstTradeId = firstTradeId;
    }

    public int getFirstType() {
        return firstType;
    }

    public void setFirstType(int firstType) {
        this.firstType = firstType;
    }

    public int getFcoinid() {
        return fcoinid;
    }

    public void setFcoinid(int fcoinid) {
        this.fcoinid = fcoinid;
    }

    public String getFshortname() {
        return fshortname;
    }

    public void setFshortname(String fshortname) {
        this.fshortname = fshortname;
    }

    public String getFnickname() {
        return fnickname;
    }

    public void setFnickname(String fnickname) {
        this.fnickname = fnickname;
    }

    public String getFcoinName() {
        return fcoinName;
    }

    public void setFcoinName(String fcoinName) {
        this.fcoinName = fcoinName;
    }

    public BigDecimal getFborrow() {
        return fborrow;
    }

    public void setFborrow(BigDecimal fborrow) {
        this.fborrow = fborrow;
    }

    public String getFupdatetime() {
        return fupdatetime;
    }

    public void setFupdatetime(String fupdatetime) {
        this.fupdatetime = fupdatetime;
    }

    public boolean isWithdraw() {
        return isWithdraw;
    }

    public void setWithdraw(boolean withdraw) {
        // The parameter name differs from the field, so the plain assignment writes the field
        // without needing this.
        isWithdraw = withdraw;
    }

    public int getFuid() {
        return fuid;
    }

    public void setFuid(int fuid) {
        this.fuid = fuid;
    }

    public String getFloginname() {
        return floginname;
    }

    public void setFloginname(String floginname) {
        this.floginname = floginname;
    }

    public BigDecimal getFtotal() {
        return ftotal;
    }

    public void setFtotal(BigDecimal ftotal) {
        this.ftotal = ftotal;
    }

    public boolean isRecharge() {
        return isRecharge;
    }

    public void setRecharge(boolean recharge) {
        isRecharge = recharge;
    }
}
