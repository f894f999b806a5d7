// Stand-in for the unserved LoadToast library (net.steamcrafted.loadtoast): the view LoadToast shows.
package net.steamcrafted.loadtoast;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;

/** Draws the pill: a rounded background, a spinning arc (or a tick / cross) and the text. */
class LoadToastView extends View {
    static final int LOADING = 0;
    static final int SUCCESS = 1;
    static final int ERROR = 2;

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private String text = "";
    private int state = LOADING;
    private int progressColor = Color.GREEN;
    private float angle;

    LoadToastView(Context context) {
        super(context);
        backPaint.setColor(Color.WHITE);
        iconPaint.setStyle(Paint.Style.STROKE);
        iconPaint.setStrokeWidth(dp(3));
        iconPaint.setStrokeCap(Paint.Cap.ROUND);
        iconPaint.setColor(progressColor);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    void setText(String text) {
        this.text = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        backPaint.setColor(color);
        invalidate();
    }

    void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    void setState(int state) {
        this.state = state;
        invalidate();
    }

    int getState() {
        return state;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) dp(44);
        int w = (int) (h + textPaint.measureText(text) + dp(16));
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        rect.set(0, 0, getWidth(), h);
        canvas.drawRoundRect(rect, h / 2, h / 2, backPaint);
        float r = h / 4;
        float cx = h / 2;
        float cy = h / 2;
        if (state == LOADING) {
            iconPaint.setColor(progressColor);
            rect.set(cx - r, cy - r, cx + r, cy + r);
            canvas.drawArc(rect, angle, 270, false, iconPaint);
            angle = (angle + 12) % 360;
            postInvalidateOnAnimation();
        } else if (state == SUCCESS) {
            iconPaint.setColor(Color.rgb(0x4C, 0xAF, 0x50));
            canvas.drawLine(cx - r, cy, cx - r / 3, cy + r * 2 / 3, iconPaint);
            canvas.drawLine(cx - r / 3, cy + r * 2 / 3, cx + r, cy - r * 2 / 3, iconPaint);
        } else {
            iconPaint.setColor(Color.rgb(0xF4, 0x43, 0x36));
            canvas.drawLine(cx - r, cy - r, cx + r, cy + r, iconPaint);
            canvas.drawLine(cx - r, cy + r, cx + r, cy - r, iconPaint);
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(text, h, cy - (fm.ascent + fm.descent) / 2, textPaint);
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }
}
