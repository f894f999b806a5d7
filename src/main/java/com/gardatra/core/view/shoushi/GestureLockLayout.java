/*
 * Builds dotCount x dotCount dot views from the factory, places each at the centre of its cell and
 * tracks touches on them. A down clears the pad; each dot the finger crosses is added once to
 * selected; an up or cancel hands a copy of selected to finishPattern. finishPattern checks the
 * pattern against answer in verify mode, or against minCount and firstPassword in reset mode, then
 * recolours the chosen dots and calls the listener for that mode. dispatchDraw joins the chosen
 * dots in order. A dot's child index, its index in dots and its number in a pattern are the same.
 */
package com.gardatra.core.view.shoushi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The pattern pad: a square grid of dots (views from the LockViewFactory) joined by the finger.
 * In RESET_MODE the pattern is drawn twice (set a password); in VERIFY_MODE it is checked against the
 * answer. Patterns are lists of dot indexes, row by row from 0.
 */
public class GestureLockLayout extends RelativeLayout {

    public static final int RESET_MODE = 0;
    public static final int VERIFY_MODE = 1;

    public interface OnLockResetListener {
        /** A pattern with fewer dots than minCount. */
        void onConnectCountUnmatched(int connectCount, int minCount);

        void onFirstPasswordFinished(List<Integer> answerList);

        void onSetPasswordFinished(boolean isMatched, List<Integer> answerList);
    }

    public interface OnLockVerifyListener {
        void onGestureFinished(boolean isMatched);
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds dot indexes in the order the finger reached them. They stay here after the finger
     * lifts, so the pattern remains drawn until the next down or resetGesture.
     */
    private final List<Integer> selected = new ArrayList<>();
    /**
     * Kept in the same order as the child views, so dots.get(i) and getChildAt(i) are the same
     * dot.
     */
    private final List<ILockView> dots = new ArrayList<>();
    private LockViewFactory factory;
    private int dotCount = 3;
    private int minCount = 4;
    private int mode = RESET_MODE;
    /**
     * Null until a first pattern of enough dots is drawn in RESET_MODE.
     */
    private List<Integer> firstPassword;
    private List<Integer> answer = new ArrayList<>();
    private OnLockResetListener resetListener;
    private OnLockVerifyListener verifyListener;
    private float fingerX;
    private float fingerY;
    private boolean touching;

    public GestureLockLayout(Context context) {
        this(context, null);
    }

    public GestureLockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        linePaint.setColor(Color.parseColor("#01367A"));
        linePaint.setStrokeWidth(8f);
        // Must be set before buildDots, which asks it for every dot.
        factory = new LockViewFactory() {
            @Override
            public ILockView newLockView() {
                return new DotView(getContext());
            }
        };
        buildDots();
    }

    public void setDotCount(int dotCount) {
        this.dotCount = dotCount;
        // Rebuilding the grid drops any pattern in progress.
        buildDots();
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Forgetting the first password makes the next RESET_MODE pattern a new first one.
        firstPassword = null;
        resetGesture();
    }

    /** The pattern VERIFY_MODE checks against. */
    public void setAnswer(List<Integer> answer) {
        // The list is copied, so later changes to the caller's list do not alter the answer; null
        // gives an empty answer, which no drawn pattern matches.
        this.answer = answer == null ? new ArrayList<Integer>() : new ArrayList<>(answer);
    }

    public void setOnLockResetListener(OnLockResetListener listener) {
        resetListener = listener;
    }

    public void setOnLockVerifyListener(OnLockVerifyListener listener) {
        verifyListener = listener;
    }

    /** Clears the drawn pattern (a first password of RESET_MODE is kept). */
    public void resetGesture() {
        selected.clear();
        touching = false;
        for (ILockView dot : dots) {
            dot.onNoFinger();
        }
        invalidate();
    }

    private void buildDots() {
        removeAllViews();
        dots.clear();
        selected.clear();
        for (int i = 0; i < dotCount * dotCount; i++) {
            ILockView dot = factory.newLockView();
            dot.onNoFinger();
            dots.add(dot);
            addView(dot.getView());
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The pad is a square of the smaller side, or of the width alone when the height is
        // unspecified. Each dot is half a cell wide: 900 px and 3 dots give 300 px cells and 150
        // px dots.
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = MeasureSpec.getSize(widthMeasureSpec);
        }
        int dotSize = dotCount == 0 ? 0 : size / dotCount / 2;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(dotSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(dotSize, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (dotCount == 0) {
            return;
        }
        int cell = (r - l) / dotCount;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Centres dot i in its cell: with 300 px cells, dot 4 (row 1, column 1) is centred at
            // (450, 450) and spans 375 to 525.
            int cx = (i % dotCount) * cell + cell / 2;
            int cy = (i / dotCount) * cell + cell / 2;
            int half = child.getMeasuredWidth() / 2;
            child.layout(cx - half, cy - half, cx + half, cy + half);
        }
    }

    private int dotAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only a dot's own bounds count, so the gaps between dots select nothing.
            if (x >= child.getLeft() && x <= child.getRight() && y >= child.getTop() && y <= child.getBottom()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch clears the previous pattern and its colours before the first dot is
                // taken.
                resetGesture();
                touching = true;
                select();
                break;
            case MotionEvent.ACTION_MOVE:
                select();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                if (!selected.isEmpty()) {
                    // A copy is passed, so later clearing of selected does not change the list
                    // kept as firstPassword or given to a listener. A touch that hit no dot
                    // finishes nothing.
                    finishPattern(new ArrayList<>(selected));
                }
                break;
            default:
                break;
        }
        invalidate();
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    private void select() {
        int index = dotAt(fingerX, fingerY);
        // Each dot joins at most once, and a dot the finger skips over between two others is not
        // added.
        if (index >= 0 && !selected.contains(index)) {
            selected.add(index);
            dots.get(index).onFingerTouch();
        }
    }

    private void finishPattern(List<Integer> pattern) {
        if (mode == VERIFY_MODE) {
            // Uses list equality, so the same dots in another order do not match; minCount does
            // not apply when verifying.
            boolean matched = pattern.equals(answer);
            markSelected(matched);
            if (verifyListener != null) {
                verifyListener.onGestureFinished(matched);
            }
            return;
        }
        // A pattern that is too short leaves firstPassword as it was, so the same step can be
        // tried again.
        if (pattern.size() < minCount) {
            markSelected(false);
            if (resetListener != null) {
                resetListener.onConnectCountUnmatched(pattern.size(), minCount);
            }
            return;
        }
        if (firstPassword == null) {
            firstPassword = pattern;
            markSelected(true);
            if (resetListener != null) {
                resetListener.onFirstPasswordFinished(pattern);
            }
        } else {
            // firstPassword is kept after this comparison, so each later pattern is compared with
            // it again until setMode clears it.
            boolean matched = pattern.equals(firstPassword);
            markSelected(matched);
            if (resetListener != null) {
                resetListener.onSetPasswordFinished(matched, pattern);
            }
        }
    }

    private void markSelected(boolean matched) {
        // selected still holds the same dots as the pattern here, since only a later down,
        // resetGesture or rebuild clears it.
        for (int index : selected) {
            if (matched) {
                dots.get(index).onFingerUpMatched();
            } else {
                dots.get(index).onFingerUpUnmatched();
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children puts the lines on top of the dots.
        super.dispatchDraw(canvas);
        for (int i = 1; i < selected.size(); i++) {
            View from = getChildAt(selected.get(i - 1));
            View to = getChildAt(selected.get(i));
            canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), linePaint);
        }
        // The trailing line follows the finger only between the down and the up.
        if (touching && !selected.isEmpty()) {
            View last = getChildAt(selected.get(selected.size() - 1));
            canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, linePaint);
        }
    }

    private static float centerX(View view) {
        return (view.getLeft() + view.getRight()) / 2f;
    }

    private static float centerY(View view) {
        return (view.getTop() + view.getBottom()) / 2f;
    }

    /** The default dot: a circle coloured by its touch state. */
    private static class DotView extends View implements ILockView {
        /**
         * The dot draws only this background, so setting the drawable's colour recolours the dot.
         */
        private final GradientDrawable circle = new GradientDrawable();

        DotView(Context context) {
            super(context);
            circle.setShape(GradientDrawable.OVAL);
            setBackground(circle);
        }

        @Override
        public void onNoFinger() {
            circle.setColor(Color.parseColor("#999999"));
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public void onFingerTouch() {
            circle.setColor(Color.parseColor("#01367A"));
        }

        @Override
        public void onFingerUpMatched() {
            circle.setColor(Color.parseColor("#01367A"));
        }

        @Override
        public void onFingerUpUnmatched() {
            circle.setColor(Color.parseColor("#D14B64"));
        }
    }
}
