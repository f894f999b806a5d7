/*
 * Touches drive the pad: onTouchEvent passes each point to addCell, which hit-tests it against a 3
 * × 3 grid laid out from the view's size and appends newly reached cells to mPattern. onDraw
 * repaints the dots, the lines between picked cells and a trailing line to the finger. The
 * listener gets copies of the pattern at each stage. The caller answers a detected pattern with
 * setDisplayMode, clearPattern or disableInput.
 */
package com.quarito.app.user.safe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Nine-dot gesture pad (3 × 3). A finger drawn across the dots picks them in order; lifting it
 * reports the pattern. A pattern is stored as the string of its cell numbers (row * 3 + column),
 * e.g. "0124".
 */
public class LockPatternView extends View {

    /** One dot of the pad. There is one instance per dot, so lists of cells compare with equals. */
    public static class Cell {
        /**
         * Each of the nine cells is built once here, and of() only hands these out, so the same
         * row and column always give the same instance and mPattern.contains works by identity.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int r = 0; r < 3; r++) {
                for (int c = 0; c < 3; c++) {
                    CELLS[r][c] = new Cell(r, c);
                }
            }
        }

        final int row;
        final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * There is no range check: a row or column outside 0..2 throws
         * ArrayIndexOutOfBoundsException.
         */
        static Cell of(int row, int column) {
            return CELLS[row][column];
        }
    }

    /**
     * Only changes the colour onDraw uses: red for Wrong, blue for Correct.
     */
    public enum DisplayMode {
        Correct, Wrong
    }

    /**
     * On touch down the calls are onPatternCleared, then onPatternStart, then onPatternCellAdded
     * for each new cell. onPatternDetected comes on release only if at least one cell was picked,
     * and a cancel gives only onPatternCleared.
     */
    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * Cells picked in the current gesture, in order; addCell never adds a cell twice.
     */
    private final List<Cell> mPattern = new ArrayList<Cell>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener mListener;
    private DisplayMode mDisplayMode = DisplayMode.Correct;
    private boolean mInputEnabled = true;
    /**
     * Last finger position; -1 means no finger down, and onDraw checks mTouchX >= 0 before drawing
     * the trailing line.
     */
    private float mTouchX = -1;
    private float mTouchY = -1;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 4 dp stroke converted to pixels: density 2 gives 8 px.
        mPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Cells (0,0), (0,1), (1,1) give "014"; each number is one digit from 0 to 8, so the length
     * equals the cell count.
     */
    public static String patternToString(List<Cell> pattern) {
        StringBuilder sb = new StringBuilder();
        for (Cell cell : pattern) {
            sb.append(cell.row * 3 + cell.column);
        }
        return sb.toString();
    }

    /**
     * Each character minus '0' gives n, then row n / 3 and column n % 3: "7" is row 2, column 1.
     * An empty string gives an empty list, and characters outside '0'..'8' throw in Cell.of.
     */
    public static List<Cell> stringToPattern(String string) {
        List<Cell> pattern = new ArrayList<Cell>();
        for (int i = 0; i < string.length(); i++) {
            int n = string.charAt(i) - '0';
            pattern.add(Cell.of(n / 3, n % 3));
        }
        return pattern;
    }

    public void setOnPatternListener(OnPatternListener listener) {
        mListener = listener;
    }

    public void setDisplayMode(DisplayMode mode) {
        mDisplayMode = mode;
        invalidate();
    }

    /**
     * Also resets the colour to Correct; it calls no listener, so onTouchEvent notifies
     * separately.
     */
    public void clearPattern() {
        mPattern.clear();
        mDisplayMode = DisplayMode.Correct;
        invalidate();
    }

    public void enableInput() {
        mInputEnabled = true;
    }

    public void disableInput() {
        mInputEnabled = false;
    }

    /**
     * Centres sit at 1/6, 3/6 and 5/6 of the width: width 600 gives 100, 300, 500; cellY does the
     * same with the height.
     */
    private float cellX(int column) {
        return getWidth() * (2 * column + 1) / 6f;
    }

    private float cellY(int row) {
        return getHeight() * (2 * row + 1) / 6f;
    }

    /**
     * A sixth of the smaller side's third: 600 × 900 gives a radius of 50.
     */
    private float radius() {
        return Math.min(getWidth(), getHeight()) / 12f;
    }

    /** The dot under (x, y), or null when the point is outside every dot. */
    private Cell hit(float x, float y) {
        // The test uses a square of half-size 1.5 × radius, not a circle. With radius 50 and
        // centres 200 apart, the squares (half 75) never overlap, so at most one cell matches.
        float r = radius() * 1.5f;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                if (Math.abs(x - cellX(column)) <= r && Math.abs(y - cellY(row)) <= r) {
                    return Cell.of(row, column);
                }
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN means the rest of the gesture is not delivered here.
        if (!mInputEnabled || !isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch drops the old pattern and the red colour before the first point is
                // tested.
                clearPattern();
                if (mListener != null) {
                    mListener.onPatternCleared();
                    mListener.onPatternStart();
                }
                addCell(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                addCell(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                // Only the trailing line goes; the picked cells stay drawn until clearPattern.
                mTouchX = mTouchY = -1;
                invalidate();
                if (!mPattern.isEmpty() && mListener != null) {
                    // A copy, so later touches that change mPattern leave the listener's list as
                    // it was.
                    mListener.onPatternDetected(new ArrayList<Cell>(mPattern));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Unlike a release, a cancel discards the pattern.
                mTouchX = mTouchY = -1;
                clearPattern();
                if (mListener != null) {
                    mListener.onPatternCleared();
                }
                return true;
        }
        return false;
    }

    private void addCell(float x, float y) {
        // The point is kept even when no cell is hit, so the trailing line follows the finger
        // between dots.
        mTouchX = x;
        mTouchY = y;
        Cell cell = hit(x, y);
        // Passing back over a picked dot adds nothing, so each dot counts once per pattern.
        if (cell != null && !mPattern.contains(cell)) {
            mPattern.add(cell);
            if (mListener != null) {
                mListener.onPatternCellAdded(new ArrayList<Cell>(mPattern));
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int on = mDisplayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(0x3d, 0x8b, 0xff);
        float r = radius();
        mPaint.setStyle(Paint.Style.FILL);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                mPaint.setColor(mPattern.contains(Cell.of(row, column)) ? on : Color.LTGRAY);
                canvas.drawCircle(cellX(column), cellY(row), r, mPaint);
            }
        }
        mPaint.setColor(on);
        // Starts at 1 so each line joins pick i-1 to pick i; fewer than two picks draw no line.
        for (int i = 1; i < mPattern.size(); i++) {
            Cell a = mPattern.get(i - 1);
            Cell b = mPattern.get(i);
            canvas.drawLine(cellX(a.column), cellY(a.row), cellX(b.column), cellY(b.row), mPaint);
        }
        if (!mPattern.isEmpty() && mTouchX >= 0) {
            Cell last = mPattern.get(mPattern.size() - 1);
            canvas.drawLine(cellX(last.column), cellY(last.row), mTouchX, mTouchY, mPaint);
        }
    }
}
