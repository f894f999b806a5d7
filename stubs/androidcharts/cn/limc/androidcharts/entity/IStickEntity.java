// Stand-in for the unserved limc Android-Charts library (cn.limc.androidcharts): the members the app calls.
package cn.limc.androidcharts.entity;

/** One stick (bar) of a chart: its top, its bottom and its time (epoch seconds). */
public interface IStickEntity {
    double getHigh();

    double getLow();

    long getDate();
}
