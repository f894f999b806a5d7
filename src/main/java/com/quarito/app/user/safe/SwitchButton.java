/*
 * A tap reaches onClick, because the view is its own click listener. onClick flips mIsOn, redraws
 * and then calls the listener. setSwitch changes the state without calling it. onDraw takes all
 * geometry from the current size.
 */
package com.quarito.app.user.safe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off toggle: a rounded track with a round knob, green and knob right when on. setSwitch sets
 * the state quietly; a tap flips it and tells the listener the new state.
 */
public class SwitchButton extends View implements View.OnClickListener {

    private boolean mIsOn;
    private OnChangeListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Setting another click listener on this view replaces the toggling.
        setOnClickListener(this);
    }

    /**
     * Calls no listener, so setting the state from code cannot trigger onChange.
     */
    public void setSwitch(boolean isOn) {
        mIsOn = isOn;
        invalidate();
    }

    public void setOnChangeListener(OnChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The state is flipped and redrawn before the listener runs, so the listener sees the new
        // state.
        mIsOn = !mIsOn;
        invalidate();
        if (mListener != null) {
            mListener.onChange(this, mIsOn);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Half the height makes round track ends and places the knob centre; the knob radius is
        // 0.8 of it. In a 100 × 40 view, the knob sits at x 20 when off and x 80 when on.
        float r = h / 2f;
        mPaint.setColor(mIsOn ? Color.parseColor("#03C087") : Color.LTGRAY);
        mRect.set(0, 0, w, h);
        canvas.drawRoundRect(mRect, r, r, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(mIsOn ? w - r : r, r, r * 0.8f, mPaint);
    }

    public interface OnChangeListener {
        void onChange(SwitchButton view, boolean isChecked);
    }
}
