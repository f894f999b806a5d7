// Stand-in for the unserved limc Android-Charts library (cn.limc.androidcharts): the members the app calls.
package cn.limc.androidcharts.event;

import cn.limc.androidcharts.common.IDataCursor;

/** Told when a chart's shown window moves (scrolling). */
public interface IDisplayCursorListener {
    void onCursorChanged(IDataCursor dataCursor, int displayFrom, int displayNumber);
}
