package com.quarito.app.newadd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose touch handling is switched on and off through setSlide.
 */
public class BaseViewpager extends ViewPager {
    private boolean isSlide = false;

    public BaseViewpager(Context context) {
        super(context);
    }

    public BaseViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置是否支持滑动
     */
    public void setSlide(boolean isSlide) {
        this.isSlide = isSlide;
    }


    /**
     * Calls the superclass handler only while the flag is set, so while the flag is
     * false the pager takes no touches.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return this.isSlide && super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return this.isSlide && super.onTouchEvent(ev);
    }
}
