package com.valsaza.moudleaicc.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Tab bar of the K-line periods of AiccKLineActivity: one label per title, the selected one
 * highlighted; a tap selects the tab and tells the listener its index. The last tab ("更多") can be
 * renamed after the period picked in its pop-up (updateTitle) and marked selected (updateMoreTab).
 */
public class AiccKLineMenuView extends LinearLayout {

    private OnTabSelectListener mListener;

    public AiccKLineMenuView(Context context) {
        this(context, null);
    }

    public AiccKLineMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** The tabs, with the one at selected highlighted. */
    public void setData(List<String> titles, int selected) {
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 16, 0, 16);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateMoreTab(index);
                    if (mListener != null) {
                        mListener.onTabClick(index);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        updateMoreTab(selected);
    }

    public void updateTitle(int index, String title) {
        if (index < getChildCount()) {
            ((TextView) getChildAt(index)).setText(title);
        }
    }

    /** Highlights the tab at index and no other. */
    public void updateMoreTab(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == index ? Color.parseColor("#03C087") : Color.GRAY);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.mListener = listener;
    }

    public interface OnTabSelectListener {
        void onTabClick(int index);
    }
}
