// Stand-in for the unserved GestureLockView library (com.wangnan.library): the members the app calls.
package com.wangnan.library.painter;

import android.graphics.Canvas;
import android.graphics.Paint;

/** Draws a GestureLockView's nodes and connecting lines in their three states. */
public abstract class Painter {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** A node nobody has touched. */
    public abstract void drawNormal(Canvas canvas, float cx, float cy, float radius);

    /** A node in the gesture being drawn. */
    public abstract void drawPress(Canvas canvas, float cx, float cy, float radius);

    /** A node in a gesture shown as wrong. */
    public abstract void drawError(Canvas canvas, float cx, float cy, float radius);

    /** The colour of the line joining the nodes (error or not). */
    public abstract int lineColor(boolean error);
}
