/*
 * Holds a level string and three int fields that default to 0; it is Serializable with no declared
 * serialVersionUID, so changing its fields changes the derived stream version.
 */
package com.quarito.app.newadd.model;

import java.io.Serializable;

public class VipMsgModel implements Serializable{

    private String vipLevel;
    private int BTS;
    private int KNC;
    private int AE;

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getBTS() {
        return BTS;
    }

    public void setBTS(int BTS) {
        this.BTS = BTS;
    }

    public int getKNC() {
        return KNC;
    }

    public void setKNC(int KNC) {
        this.KNC = KNC;
    }

    public int getAE() {
        return AE;
    }

    public void setAE(int AE) {
        this.AE = AE;
    }


}
