// Stand-in for the unserved limc Android-Charts library (cn.limc.androidcharts): the members the app calls.
package cn.limc.androidcharts.entity;

/** One point of a line: a value at a time (epoch seconds). */
public class DateValueEntity {
    private final float value;
    private final long date;

    public DateValueEntity(float value, long date) {
        this.value = value;
        this.date = date;
    }

    public float getValue() {
        return value;
    }

    public long getDate() {
        return date;
    }
}
