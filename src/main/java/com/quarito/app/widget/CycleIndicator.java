/*
 * Draws a row of page dots centred in the view, one per page, with the current page's dot white
 * and the rest grey. setPageCount resets the current dot to the first and onPageSelected moves it,
 * and both redraw. onDraw lays the dots out from the count and the density-scaled radius, and a
 * position outside the count leaves every dot grey.
 */
package com.quarito.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page dots under a carousel: setPageCount dots in a centred row, the current page's dot filled
 * white and the others grey.
 */
public class CycleIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private int mPageCount;
    private int mCurrent;

    public CycleIndicator(Context context) {
        this(context, null);
    }

    public CycleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 3 dp in pixels, e.g. 6 px on a density-2 screen.
        mRadius = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setPageCount(int count) {
        mPageCount = count;
        mCurrent = 0;
        invalidate();
    }

    public void onPageSelected(int position) {
        mCurrent = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float gap = mRadius * 4;
        // The first dot starts left of centre by half the row span: with 3 dots and a gap of 24,
        // it sits 24 px left of centre.
        float x = getWidth() / 2f - gap * (mPageCount - 1) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < mPageCount; i++) {
            mPaint.setColor(i == mCurrent ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x + i * gap, y, mRadius, mPaint);
        }
    }
}
