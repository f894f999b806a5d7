// Stand-in for the unserved limc Android-Charts library (cn.limc.androidcharts): the members the app calls.
package cn.limc.androidcharts.event;

import android.graphics.PointF;
import android.view.MotionEvent;

/** Receives a chart's touches; by default it hands each one back to that chart. */
public class OnTouchGestureListener {
    public void onTouchDown(ITouchable touchable, MotionEvent event) {
        touchable.touchDown(new PointF(event.getX(), event.getY()));
    }

    public void onTouchMoved(ITouchable touchable, MotionEvent event) {
        touchable.touchMoved(new PointF(event.getX(), event.getY()));
    }

    public void onTouchUp(ITouchable touchable, MotionEvent event) {
        touchable.touchUp(new PointF(event.getX(), event.getY()));
    }
}
