/*
 * Holds one coin's trading precision: its name, a message, and the coinDigit and priceDigit
 * counts. The fields are public and also have getters and setters, so both ways read and write the
 * same value; unset ints are 0 and unset strings null.
 */
package com.valsaza.moudleaicc.bean;

/**
 * 功能说明:各币的交易精度
 */

public class AiccDigitModel {
   public int coinDigit; // 币种小数位精度
   public int priceDigit; // 出售价格最小下单单位
   public String msg;
   public String coinName; // 币种


    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }


    public int getCoinDigit() {
        return coinDigit;
    }

    public void setCoinDigit(int coinDigit) {
        this.coinDigit = coinDigit;
    }

    public int getPriceDigit() {
        return priceDigit;
    }

    public void setPriceDigit(int priceDigit) {
        this.priceDigit = priceDigit;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }
}
