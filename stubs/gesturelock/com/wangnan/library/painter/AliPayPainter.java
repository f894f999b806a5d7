// Stand-in for the unserved GestureLockView library (com.wangnan.library): the members the app calls.
package com.wangnan.library.painter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/** Rings with a filled dot when selected: grey idle, blue selected, red wrong. */
public class AliPayPainter extends Painter {
    private static final int NORMAL = Color.rgb(0xCC, 0xCC, 0xCC);
    private static final int PRESS = Color.rgb(0x10, 0x8E, 0xE9);
    private static final int ERROR = Color.rgb(0xF3, 0x3A, 0x3A);

    @Override
    public void drawNormal(Canvas canvas, float cx, float cy, float radius) {
        ring(canvas, cx, cy, radius, NORMAL, false);
    }

    @Override
    public void drawPress(Canvas canvas, float cx, float cy, float radius) {
        ring(canvas, cx, cy, radius, PRESS, true);
    }

    @Override
    public void drawError(Canvas canvas, float cx, float cy, float radius) {
        ring(canvas, cx, cy, radius, ERROR, true);
    }

    @Override
    public int lineColor(boolean error) {
        return error ? ERROR : PRESS;
    }

    private void ring(Canvas canvas, float cx, float cy, float radius, int color, boolean dot) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(2f, radius / 12f));
        canvas.drawCircle(cx, cy, radius, paint);
        if (dot) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, radius / 3f, paint);
        }
    }
}
