package com.quarito.app.newadd.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A broken-line chart of a row of values (the depth amounts of New_Kline_Activity): the values are
 * spread evenly across the width and scaled between the minimum and maximum set, inside the
 * given margins, with a circle on each point when the radius is above 0.
 */
public class CurveChart extends View {

    private float[] mValues = new float[0];
    private float mMaxValue = 1;
    private float mMinValue = 0;
    private float mLeft, mTop, mRight, mBottom;
    private float mRadius;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CurveChart(Context context) {
        this(context, null);
    }

    public CurveChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStyle(Paint.Style.STROKE);
    }

    public void setValue(float[] values) {
        mValues = values == null ? new float[0] : values;
        invalidate();
    }

    public void setMaxVlaue(float maxValue) {
        mMaxValue = maxValue;
        invalidate();
    }

    public void setMinValue(float minValue) {
        mMinValue = minValue;
        invalidate();
    }

    /** Sets the line colour from a colour resource id. */
    public void setBrokenLineColor(int colorRes) {
        int color = getResources().getColor(colorRes);
        mLinePaint.setColor(color);
        mCirclePaint.setColor(color);
        invalidate();
    }

    public void setBrokenLineWidth(float width) {
        mLinePaint.setStrokeWidth(width);
        invalidate();
    }

    /** Margins between the view's edges and the drawing area. */
    public void setBrokenLineLTRB(float left, float top, float right, float bottom) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
        invalidate();
    }

    public void setCircleWidth(float width) {
        mCirclePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setRadius(float radius) {
        mRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mValues.length == 0 || mMaxValue == mMinValue) {
            return;
        }
        float width = getWidth() - mLeft - mRight;
        float height = getHeight() - mTop - mBottom;
        float step = mValues.length > 1 ? width / (mValues.length - 1) : 0;
        Path path = new Path();
        for (int i = 0; i < mValues.length; i++) {
            float x = mLeft + step * i;
            float y = mTop + height * (1 - (mValues[i] - mMinValue) / (mMaxValue - mMinValue));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            if (mRadius > 0) {
                canvas.drawCircle(x, y, mRadius, mCirclePaint);
            }
        }
        canvas.drawPath(path, mLinePaint);
    }
}
