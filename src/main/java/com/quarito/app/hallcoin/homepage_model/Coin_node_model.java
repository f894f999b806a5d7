/*
 * Holds two string values, one for yesterday and one for today, as a plain bean with a getter and
 * setter for each and no checks.
 */
package com.quarito.app.hallcoin.homepage_model;

public class Coin_node_model {
    private String yesterday_num;
    private String today_num;

    public String getYesterday_num() {
        return yesterday_num;
    }

    public void setYesterday_num(String yesterday_num) {
        this.yesterday_num = yesterday_num;
    }

    public String getToday_num() {
        return today_num;
    }

    public void setToday_num(String today_num) {
        this.today_num = today_num;
    }
}
