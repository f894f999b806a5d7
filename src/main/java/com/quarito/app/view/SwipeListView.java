package com.quarito.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * ListView whose rows carry a hidden area of getRightViewWidth() pixels at their right edge
 * (e.g. a delete button). A swipe to the left reveals it on the touched row, a swipe to the right
 * or a touch on another row hides it again.
 */
public class SwipeListView extends ListView {

    private static final int RIGHT_VIEW_DP = 80;

    private final int mRightViewWidth;
    private float mDownX;
    private float mDownY;
    private View mShownRow;
    private View mTouchRow;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRightViewWidth = (int) (RIGHT_VIEW_DP * context.getResources().getDisplayMetrics().density);
    }

    public int getRightViewWidth() {
        return mRightViewWidth;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                int position = pointToPosition((int) mDownX, (int) mDownY);
                mTouchRow = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                if (mShownRow != null && mShownRow != mTouchRow) {
                    mShownRow.scrollTo(0, 0);
                    mShownRow = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (mTouchRow != null && Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > mRightViewWidth / 3f) {
                    if (dx < 0) {
                        mTouchRow.scrollTo(mRightViewWidth, 0);
                        mShownRow = mTouchRow;
                    } else {
                        mTouchRow.scrollTo(0, 0);
                        mShownRow = null;
                    }
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
