// Stand-in for the unserved limc Android-Charts library (cn.limc.androidcharts): the members the app calls.
package cn.limc.androidcharts.event;

import android.graphics.PointF;

/** A chart that follows a touch: the point touched and the three touch steps. */
public interface ITouchable {
    void touchDown(PointF pt);

    void touchMoved(PointF pt);

    void touchUp(PointF pt);

    PointF getTouchPoint();
}
