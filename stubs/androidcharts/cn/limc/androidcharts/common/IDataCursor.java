// Stand-in for the unserved limc Android-Charts library (cn.limc.androidcharts): the members the app calls.
package cn.limc.androidcharts.common;

/** The window of a chart's data on screen: the first shown index and how many are shown. */
public interface IDataCursor {
    int getDisplayFrom();

    int getDisplayNumber();

    int getMinDisplayNumber();

    void setDisplayFrom(int displayFrom);

    void setDisplayNumber(int displayNumber);

    void setMinDisplayNumber(int minDisplayNumber);
}
