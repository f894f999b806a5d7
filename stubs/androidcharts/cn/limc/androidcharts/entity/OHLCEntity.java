// Stand-in for the unserved limc Android-Charts library (cn.limc.androidcharts): the members the app calls.
package cn.limc.androidcharts.entity;

/** One candle: open, high, low, close and its time (epoch seconds). */
public class OHLCEntity implements IStickEntity {
    private final double open;
    private final double high;
    private final double low;
    private final double close;
    private final long date;

    public OHLCEntity(double open, double high, double low, double close, long date) {
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
        this.date = date;
    }

    public double getOpen() {
        return open;
    }

    @Override
    public double getHigh() {
        return high;
    }

    @Override
    public double getLow() {
        return low;
    }

    public double getClose() {
        return close;
    }

    @Override
    public long getDate() {
        return date;
    }
}
