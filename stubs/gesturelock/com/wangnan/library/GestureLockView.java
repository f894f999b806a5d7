// Stand-in for the unserved GestureLockView library (com.wangnan.library): the members the app calls.
package com.wangnan.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.wangnan.library.listener.OnGestureLockListener;
import com.wangnan.library.painter.AliPayPainter;
import com.wangnan.library.painter.Painter;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of nodes numbered 0-8 row by row. Dragging across nodes joins them (each node once); the
 * gesture is the string of joined node numbers, reported through the OnGestureLockListener.
 */
public class GestureLockView extends View {
    private static final int SIZE = 3;

    private Painter painter = new AliPayPainter();
    private OnGestureLockListener listener;
    private final List<Integer> selected = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean error;
    private boolean tracking;
    private float fingerX = -1;
    private float fingerY = -1;
    private final Runnable clearRunnable = this::clearView;

    public GestureLockView(Context context) {
        this(context, null);
    }

    public GestureLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setPainter(Painter painter) {
        this.painter = painter;
        invalidate();
    }

    public void setGestureLockListener(OnGestureLockListener listener) {
        this.listener = listener;
    }

    /** Shows the last gesture as wrong for {@code millis}, then clears it. */
    public void showErrorStatus(long millis) {
        error = true;
        invalidate();
        removeCallbacks(clearRunnable);
        postDelayed(clearRunnable, millis);
    }

    /** Clears the gesture. */
    public void clearView() {
        removeCallbacks(clearRunnable);
        selected.clear();
        error = false;
        tracking = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int side = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (side == 0) {
            side = Math.max(getMeasuredWidth(), getMeasuredHeight());
        }
        setMeasuredDimension(side, side);
    }

    private float cell() {
        return Math.min(getWidth(), getHeight()) / (float) SIZE;
    }

    private float radius() {
        return cell() * 0.3f;
    }

    private float centerX(int node) {
        return cell() * (node % SIZE) + cell() / 2;
    }

    private float centerY(int node) {
        return cell() * (node / SIZE) + cell() / 2;
    }

    private int nodeAt(float x, float y) {
        for (int node = 0; node < SIZE * SIZE; node++) {
            float dx = x - centerX(node);
            float dy = y - centerY(node);
            if (dx * dx + dy * dy <= radius() * radius()) {
                return node;
            }
        }
        return -1;
    }

    private String gesture() {
        StringBuilder sb = new StringBuilder();
        for (int node : selected) {
            sb.append(node);
        }
        return sb.toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clearView();
                tracking = true;
                if (listener != null) {
                    listener.onStarted();
                }
                addNodeAt(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    addNodeAt(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (tracking) {
                    addNodeAt(x, y);
                    tracking = false;
                    if (listener != null) {
                        listener.onComplete(gesture());
                    }
                }
                break;
            default:
                return super.onTouchEvent(event);
        }
        fingerX = x;
        fingerY = y;
        invalidate();
        return true;
    }

    private void addNodeAt(float x, float y) {
        int node = nodeAt(x, y);
        if (node >= 0 && !selected.contains(node)) {
            selected.add(node);
            if (listener != null) {
                listener.onProgress(gesture());
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (painter == null) {
            return;
        }
        linePaint.setColor(painter.lineColor(error));
        linePaint.setStrokeWidth(Math.max(2f, radius() / 8f));
        for (int i = 1; i < selected.size(); i++) {
            int a = selected.get(i - 1);
            int b = selected.get(i);
            canvas.drawLine(centerX(a), centerY(a), centerX(b), centerY(b), linePaint);
        }
        if (tracking && !selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, linePaint);
        }
        for (int node = 0; node < SIZE * SIZE; node++) {
            if (!selected.contains(node)) {
                painter.drawNormal(canvas, centerX(node), centerY(node), radius());
            } else if (error) {
                painter.drawError(canvas, centerX(node), centerY(node), radius());
            } else {
                painter.drawPress(canvas, centerX(node), centerY(node), radius());
            }
        }
    }
}
