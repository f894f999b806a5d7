/*
 * Builds a horizontal row of equal-width text tabs from a title list and tracks the selected one.
 * setData recreates every tab and keeps the previous selection if that position still exists. A
 * tap recolours the tabs through select before calling the listener, so the new selection is
 * already shown when the listener runs.
 */
package com.quarito.app.newadd.activity.kline.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Tab bar of the K-line periods: one label per title, the selected one highlighted; a tap selects
 * the tab and tells the listener its position.
 */
public class KLineMenuView extends LinearLayout {

    private OnTabSelectListener mListener;
    /**
     * Kept across setData calls; 0 is the first tab.
     */
    private int mSelected = 0;

    public KLineMenuView(Context context) {
        this(context, null);
    }

    public KLineMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setData(List<String> titles) {
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            // Padding is given in pixels, not dp, so its look varies with screen density.
            tab.setPadding(0, 16, 0, 16);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                    if (mListener != null) {
                        mListener.onTabClick(position);
                    }
                }
            });
            // Width 0 with weight 1 splits the row equally, so 4 titles each get a quarter of the
            // width.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Falls back to 0 when the old position is too large, for example 3 after a reload with 2
        // titles. With an empty list, select(0) recolours nothing because there are no children.
        select(mSelected < titles.size() ? mSelected : 0);
    }

    /**
     * Only recolours the tabs; it does not call the listener, so the reselection inside setData
     * gives no callback.
     */
    private void select(int position) {
        mSelected = position;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? Color.parseColor("#03C087") : Color.GRAY);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.mListener = listener;
    }

    public interface OnTabSelectListener {
        void onTabClick(int position);
    }
}
