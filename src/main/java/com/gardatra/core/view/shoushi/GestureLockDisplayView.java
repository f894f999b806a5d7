package com.gardatra.core.view.shoushi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A small preview of a pattern: the grid of dots, those of the answer in the selected colour.
 */
public class GestureLockDisplayView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dotCount = 3;
    private int selectedColor = Color.BLUE;
    private int unSelectedColor = Color.GRAY;
    private List<Integer> answer = new ArrayList<>();

    public GestureLockDisplayView(Context context) {
        this(context, null);
    }

    public GestureLockDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Dots per row and column. */
    public void setDotCount(int dotCount) {
        this.dotCount = dotCount;
        invalidate();
    }

    public void setDotSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setDotUnSelectedColor(int color) {
        unSelectedColor = color;
        invalidate();
    }

    /** The dots of the pattern (indexes row by row from 0); an empty list clears the preview. */
    public void setAnswer(List<Integer> answer) {
        this.answer = answer == null ? new ArrayList<Integer>() : new ArrayList<>(answer);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = Math.min(getWidth(), getHeight());
        if (size <= 0 || dotCount <= 0) {
            return;
        }
        float cell = (float) size / dotCount;
        float radius = cell / 4;
        for (int i = 0; i < dotCount * dotCount; i++) {
            paint.setColor(answer.contains(i) ? selectedColor : unSelectedColor);
            float cx = (i % dotCount + 0.5f) * cell;
            float cy = (i / dotCount + 0.5f) * cell;
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }
}
