package com.valsaza.moudleaicc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * Pager for the pages under the K-line chart. It sits in a scroll view, so it takes the height of
 * the page shown: each page registers its view (setObjectForPosition) and a page change calls
 * resetHeight.
 */
public class CustomViewPager extends ViewPager {

    private final Map<Integer, View> mViews = new HashMap<>();
    private int mCurrent;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The view of the page at position, measured when that page is shown. */
    public void setObjectForPosition(View view, int position) {
        mViews.put(position, view);
    }

    /** Re-measures the pager to the height of the page at position. */
    public void resetHeight(int position) {
        mCurrent = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = mViews.get(mCurrent);
        if (child != null) {
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = child.getMeasuredHeight();
            if (height > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
