/*
 * Lets a vertical NestedScrollView share touches with child views that scroll sideways. On each
 * move event it compares how far the finger has gone on each axis since the down event. It takes
 * the gesture for its own scrolling when the motion is mostly vertical, and leaves it to the child
 * when it is mostly horizontal. The decision is made again for every event and is never carried
 * over.
 */
package com.quarito.app.newadd.activity.kline.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 *
 * 说明:拦截竖向滚动事件，解决ScrollView和横向滚动视图的滑动冲突
 */
public class KLineScrollView extends NestedScrollView {

	/**
	 * Drift in pixels allowed on the other axis. A move counts as vertical while horizontal drift
	 * stays within 25, and as horizontal while vertical drift stays within 25.
	 */
	private static final int MIN_DISTANCE_FOR_FLING = 25;
														
	private int mMove;

	private int downDistance = 0;

	public KLineScrollView(Context context) {
		super(context);
	}

	public KLineScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 触屏点x,y坐标
	private int xDown, yDown;
	// 移动点x,y坐标
	private int xMove, yMove;
	
	boolean intercept = false;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// 接受点击事件
		case MotionEvent.ACTION_DOWN:
			xDown = (int) event.getX();
			yDown = (int) event.getY();
			break;
		// 接受滑动事件
		case MotionEvent.ACTION_MOVE:
			xMove = (int) event.getX();
			yMove = (int) event.getY();
			//根据x,y轴方向决定滑动
			if(yMove-yDown != 0 && Math.abs(xMove-xDown) <= MIN_DISTANCE_FOR_FLING) {
				intercept = true;
			}else if(xMove-xDown != 0 && Math.abs(yMove-yDown) <= MIN_DISTANCE_FOR_FLING) {
				intercept = false;
			}else if(xMove-xDown != 0 || yMove-yDown != 0) {
				intercept = true;
			}
			break;
		default:
			break;
		}
		// The flag is cleared after it is read, so it only holds the current event's decision.
		// Down events and every action except move always return false, which lets children
		// receive the down event.
		boolean c = intercept;
		intercept = false;
		return c;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}

}
