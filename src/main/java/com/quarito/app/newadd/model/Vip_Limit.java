/*
 * A limit table row with one String per level, vip0 through vip6, beside coinName. There is no
 * indexed access, so code that picks a level by number must choose the getter itself.
 */
package com.quarito.app.newadd.model;

/**
 * Daily withdrawal limit of one coin for each VIP level 0 to 6.
 */
public class Vip_Limit {

    private String coinName;
    /**
     * The limits stay Strings and are never parsed here, so comparing an amount with a limit needs
     * a conversion such as new BigDecimal(getVip2()). That call throws if the String is null or
     * not a number.
     */
    private String vip0;
    private String vip1;
    private String vip2;
    private String vip3;
    private String vip4;
    private String vip5;
    private String vip6;

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public String getVip0() {
        return vip0;
    }

    public void setVip0(String vip0) {
        this.vip0 = vip0;
    }

    public String getVip1() {
        return vip1;
    }

    public void setVip1(String vip1) {
        this.vip1 = vip1;
    }

    public String getVip2() {
        return vip2;
    }

    public void setVip2(String vip2) {
        this.vip2 = vip2;
    }

    public String getVip3() {
        return vip3;
    }

    public void setVip3(String vip3) {
        this.vip3 = vip3;
    }

    public String getVip4() {
        return vip4;
    }

    public void setVip4(String vip4) {
        this.vip4 = vip4;
    }

    public String getVip5() {
        return vip5;
    }

    public void setVip5(String vip5) {
        this.vip5 = vip5;
    }

    public String getVip6() {
        return vip6;
    }

    public void setVip6(String vip6) {
        this.vip6 = vip6;
    }
}
