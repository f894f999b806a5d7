// Stand-in for the unserved limc Android-Charts library (cn.limc.androidcharts): the members the app calls.
package cn.limc.androidcharts.event;

/** Told which data index is under the touch. */
public interface ITouchedIndexListener {
    void onSelectedIndexChanged(ITouchable touchable, int index);
}
