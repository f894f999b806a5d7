package com.quarito.app.newadd.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The second depth chart of New_Kline_Activity (the sell side); the same chart as CurveChart.
 */
public class CurveChart_two extends CurveChart {

    public CurveChart_two(Context context) {
        super(context);
    }

    public CurveChart_two(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
