/*
 * ListView that asks for as much height as its rows need when measured, instead of fitting its
 * parent, so every row is laid out at full height. Its four constructors only pass their arguments
 * on to ListView.
 */
package com.quarito.app.hallcoin.coins;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class Mylistview extends ListView {
    public Mylistview(Context context) {
        super(context);
    }

    public Mylistview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Mylistview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Mylistview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // Let the list take its full content height, e.g. inside a ScrollView
    @Override
    protected void onMeasure( int widthMeasureSpec,  int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
        // size a spec can carry; with AT_MOST, ListView measures its rows up to that bound.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                        MeasureSpec.AT_MOST));
    }
}
