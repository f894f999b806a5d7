package com.quarito.app.hallcoin.entry;

/**
 * One ticker poll of a pair: last, high and low price, volume, change rate (%) and the last price
 * of the poll before (oldeprice), which tells whether the price rose or fell.
 */
public class HbDataModel {

    private double lastprice;
    private double oldeprice;
    private double high;
    private double low;
    private double vol;
    private double rate;

    public double getLastprice() {
        return lastprice;
    }

    public void setLastprice(double lastprice) {
        this.lastprice = lastprice;
    }

    public double getOldeprice() {
        return oldeprice;
    }

    public void setOldeprice(double oldeprice) {
        this.oldeprice = oldeprice;
    }

    public double getHigh() {
        return high;
    }

    public void setHigh(double high) {
        this.high = high;
    }

    public double getLow() {
        return low;
    }

    public void setLow(double low) {
        this.low = low;
    }

    public double getVol() {
        return vol;
    }

    public void setVol(double vol) {
        this.vol = vol;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }
}
