/*
 * Holds a user's level data: VIP level, composite score, achievement units, level, a first-charge
 * value, the price of the next VIP level, contact fields and a free-form map. All values are only
 * stored and read back; nothing is computed or checked. Serializable, so entries put in the map
 * must also be serializable for the whole object to serialize.
 */
package com.quarito.app.newadd.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class LevelMsgModel implements Serializable {
    /**
     * vip等级
     */
    private String vipLevel;
    /**
     * These text fields are held as given; none is parsed or validated here.
     */
    private String fbuyub;
    private String fcharge;
    private String fexxchange;
    private String email;
    private String realname;
    private String reg;

    public String getReg() {
        return reg;
    }

    public void setReg(String reg) {
        this.reg = reg;
    }

    /**
     * Fields may sit anywhere in the class body, so this one and fscore below are declared after
     * the accessors that use them.
     */
    private String phone;

    public int getFscore() {
        return fscore;
    }

    public void setFscore(int fscore) {
        this.fscore = fscore;
    }

    /**
     * 综合分数
     */
    private int fscore;

    /**
     * 成就单位
     */
    private int AE;
    /**
     * 等级
     */
    private int flevel;
    /**
     * An int, not a boolean, with no range enforced.
     */
    private int firstcharge;
    /**
     * 购买下一等级vip价格
     */
    private String buyVipPrice;

    /**
     * Public and raw, so callers can bypass getMap and put any key or value type. It starts as an
     * empty HashMap, so getMap returns non-null until setMap(null) is called.
     */
    public Map map = new HashMap<>();

    public String getBuyVipPrice() {
        return buyVipPrice;
    }

    public void setBuyVipPrice(String buyVipPrice) {
        this.buyVipPrice = buyVipPrice;
    }

    public Map getMap() {
        return map;
    }

    /**
     * Stores the given reference rather than copying entries, so the caller and this model share
     * one map afterwards.
     */
    public void setMap(Map map) {
        this.map = map;
    }

    public int getFlevel() {
        return flevel;
    }

    public void setFlevel(int flevel) {
        this.flevel = flevel;
    }

    public int getAE() {
        return AE;
    }

    public void setAE(int AE) {
        this.AE = AE;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getFbuyub() {
        return fbuyub;
    }

    public void setFbuyub(String fbuyub) {
        this.fbuyub = fbuyub;
    }

    public String getFcharge() {
        return fcharge;
    }

    public void setFcharge(String fcharge) {
        this.fcharge = fcharge;
    }

    public String getFexxchange() {
        return fexxchange;
    }

    public void setFexxchange(String fexxchange) {
        this.fexxchange = fexxchange;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public int getFirstcharge() {
        return firstcharge;
    }

    public void setFirstcharge(int firstcharge) {
        this.firstcharge = firstcharge;
    }
}
