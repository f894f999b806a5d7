/*
 * Draws a vertical picker from an ArrayWheelAdapter and changes the selected index by touch. Each
 * drag move becomes a count of whole rows; setCurrentItem clamps the result to the adapter's
 * range, tells every registered listener and redraws. onDraw lays out mVisibleItems rows centred
 * on the current item and skips positions outside the adapter. A wheel without an adapter draws
 * nothing and ignores setCurrentItem.
 */
package com.quarito.app.view.widget.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quarito.app.view.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: shows getVisibleItems() rows with the current item in the middle row;
 * dragging up or down moves the current item by one row per row height dragged.
 */
public class WheelView extends View {

    private ArrayWheelAdapter<?> mAdapter;
    private int mVisibleItems = 5;
    private int mCurrentItem;
    private float mLastY;
    private final List<OnWheelChangedListener> mListeners = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        mAdapter = adapter;
        // A new adapter resets the index to 0 without notifying the listeners.
        mCurrentItem = 0;
        invalidate();
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mListeners.add(listener);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        if (mAdapter == null || mAdapter.getItemsCount() == 0) {
            return;
        }
        // A drag past either end stops at the first or last item: index 7 with 5 items becomes 4.
        index = Math.max(0, Math.min(index, mAdapter.getItemsCount() - 1));
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            for (OnWheelChangedListener listener : mListeners) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    private float rowHeight() {
        // Before layout the height is 0, so a row falls back to twice the text size instead of a
        // zero height.
        return getHeight() > 0 ? getHeight() / (float) mVisibleItems : mPaint.getTextSize() * 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The cast truncates toward zero: with rows 40 px high, dragging up 95 px gives 2
                // rows, so the current item moves two further on.
                int rows = (int) ((mLastY - event.getY()) / rowHeight());
                if (rows != 0) {
                    // Only the rows used are taken off mLastY, so the remaining 15 px count toward
                    // the next move.
                    mLastY -= rows * rowHeight();
                    setCurrentItem(mCurrentItem + rows);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mAdapter == null) {
            return;
        }
        float row = rowHeight();
        // With 5 visible items, middle is 2, so items current−2 to current+2 are drawn and the
        // current one lands in the third row, in black.
        int middle = mVisibleItems / 2;
        for (int i = 0; i < mVisibleItems; i++) {
            CharSequence text = mAdapter.getItemText(mCurrentItem - middle + i);
            if (text == null) {
                continue;
            }
            mPaint.setColor(i == middle ? Color.BLACK : Color.GRAY);
            // Adding a third of the text size to the row centre lowers the baseline so the glyphs
            // sit roughly centred in the row.
            canvas.drawText(text.toString(), getWidth() / 2f, row * i + row / 2 + mPaint.getTextSize() / 3, mPaint);
        }
    }
}
