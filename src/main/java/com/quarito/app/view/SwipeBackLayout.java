/*
 * Wraps an activity's content so that a drag from the left edge can slide it right and close the
 * screen. attachToActivity must run first; until mContentView is set, onTouchEvent falls back to
 * the default handling. onInterceptTouchEvent records where a touch starts and takes over the
 * gesture once the move qualifies as a swipe; onTouchEvent then follows the finger and decides
 * what happens on release.
 */
package com.quarito.app.view;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds a screen's whole content and lets a drag from the left edge to the right slide it away;
 * released past a third of the width, the screen closes, otherwise it slides back.
 */
public class SwipeBackLayout extends FrameLayout {

    private static final int EDGE_DP = 20;

    private final int mTouchSlop;
    private final int mEdgeSize;
    private Activity mActivity;
    private View mContentView;
    private float mDownX;
    private float mDownY;
    private boolean mFromEdge;

    public SwipeBackLayout(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Edge strip width: 20 dp at density 2 gives 40 px; a touch that starts further right
        // never swipes back.
        mEdgeSize = (int) (EDGE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Moves the activity's content into this layout, which takes its place in the window.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mContentView = decor.getChildAt(0);
        decor.removeView(mContentView);
        addView(mContentView);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mFromEdge = event.getX() < mEdgeSize;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownX;
                // The layout intercepts only a rightward drag that started in the edge strip,
                // passed the slop and is more horizontal than vertical. For example, with a slop
                // of 16, dx 30 and dy 10 intercepts, while dx 30 and dy 40 leaves the move to the
                // children.
                return mFromEdge && dx > mTouchSlop && dx > Math.abs(event.getRawY() - mDownY);
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mFromEdge || mContentView == null) {
            return super.onTouchEvent(event);
        }
        // Clamped at 0, so dragging back past the starting point never slides the content left.
        float dx = Math.max(0, event.getRawX() - mDownX);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mContentView.setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mFromEdge = false;
                // With a width of 1080, a release at dx 400 closes the screen (over 360), while a
                // release at dx 300 animates the content back.
                if (dx > getWidth() / 3f) {
                    mActivity.finish();
                    // Passing 0, 0 turns off the window transition, since the content has already
                    // slid away under the finger.
                    mActivity.overridePendingTransition(0, 0);
                } else {
                    mContentView.animate().translationX(0).start();
                }
                break;
        }
        return true;
    }
}
