// Stand-in for the unserved KLineChart library (com.github.fujianlian.klinechart): the members the app calls.
package com.github.fujianlian.klinechart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.fujianlian.klinechart.draw.Status;
import com.github.fujianlian.klinechart.formatter.DateFormatter;

import java.util.Date;
import java.util.Locale;

/**
 * A candlestick chart of the adapter's candles: the main area (candles, or a close line, with MA or
 * BOLL), the volume bars and one sub-chart (0 MACD, 1 KDJ, 2 RSI, 3 WR), over a grid, with date labels.
 * Dragging scrolls back in time; a long press selects a candle and shows its values.
 */
public class KLineChartView extends View {
    private static final int UP = Color.rgb(0x03, 0xC0, 0x87);
    private static final int DOWN = Color.rgb(0xFF, 0x52, 0x4D);
    private static final int[] LINE_COLORS = {Color.rgb(0xDA, 0x8A, 0xE5), Color.rgb(0x39, 0xB0, 0xE8), Color.rgb(0xFF, 0xC9, 0x0E)};

    private KLineChartAdapter adapter;
    private DateFormatter dateTimeFormatter = new DateFormatter();
    private int gridRows = 4;
    private int gridColumns = 4;
    private int selectedYLineColor = Color.GRAY;
    private float selectedYLineWidth = 1f;
    private boolean mainDrawLine;
    private int childDraw;
    private Status mainStatus = Status.MA;
    private boolean loading;
    private boolean hideData;
    private float animProgress = 1f;
    private float scrollOffset;
    private int selectedIndex = -1;

    private float[] ma5 = new float[0], ma10 = new float[0], ma30 = new float[0];
    private float[] bollUp = new float[0], bollMb = new float[0], bollDn = new float[0];
    private float[] dif = new float[0], dea = new float[0], macd = new float[0];
    private float[] kdjK = new float[0], kdjD = new float[0], kdjJ = new float[0];
    private float[] rsi = new float[0], wr = new float[0];

    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint candlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            calculate();
            invalidate();
        }
    };

    public KLineChartView(Context context) {
        this(context, null);
    }

    public KLineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gridPaint.setColor(Color.argb(0x40, 0x80, 0x80, 0x80));
        gridPaint.setStrokeWidth(1);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(sp(10));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(1));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (selectedIndex >= 0) {
                    selectedIndex = indexAt(e2.getX());
                } else {
                    scrollOffset = clampScroll(scrollOffset - distanceX);
                }
                invalidate();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                selectedIndex = indexAt(e.getX());
                invalidate();
            }
        });
    }

    public void setAdapter(KLineChartAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        calculate();
        invalidate();
    }

    public KLineChartAdapter getAdapter() {
        return adapter;
    }

    public void setDateTimeFormatter(DateFormatter formatter) {
        this.dateTimeFormatter = formatter;
        invalidate();
    }

    public void setGridRows(int rows) {
        this.gridRows = Math.max(1, rows);
        invalidate();
    }

    public void setGridColumns(int columns) {
        this.gridColumns = Math.max(1, columns);
        invalidate();
    }

    public void setSelectedYLineColor(int color) {
        this.selectedYLineColor = color;
        invalidate();
    }

    public void setSelectedYLineWidth(float width) {
        this.selectedYLineWidth = width;
        invalidate();
    }

    /** true draws the main chart as a line of closes, false as candles. */
    public void setMainDrawLine(boolean line) {
        this.mainDrawLine = line;
        invalidate();
    }

    /** The sub-chart: 0 MACD, 1 KDJ, 2 RSI, 3 WR. */
    public void setChildDraw(int index) {
        this.childDraw = index;
        invalidate();
    }

    public void changeMainDrawType(Status status) {
        this.mainStatus = status;
        invalidate();
    }

    /** Shows the loading text; with {@code clear} the current candles are hidden until refreshEnd(). */
    public void justShowLoading(boolean clear) {
        loading = true;
        hideData = clear;
        invalidate();
    }

    public void hideLoading() {
        loading = false;
        hideData = false;
        invalidate();
    }

    /** New data is in: stop loading and show the newest candles. */
    public void refreshEnd() {
        loading = false;
        hideData = false;
        scrollOffset = 0;
        selectedIndex = -1;
        invalidate();
    }

    /** Draws the candles in from left to right. */
    public void startAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(500);
        animator.addUpdateListener(a -> {
            animProgress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            selectedIndex = -1;
            invalidate();
        }
        return handled || super.onTouchEvent(event);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getCount();
    }

    /**
     * Each candle is a fixed 8dp wide, and no gesture changes that, so this stub has no pinch
     * zoom. The library's chart does: its candle width follows a scale gesture. Here, a view 360dp
     * wide always holds 45 candles.
     */
    private float pointWidth() {
        return dp(8);
    }

    private int visibleCount() {
        return Math.max(1, (int) (getWidth() / pointWidth()));
    }

    private float clampScroll(float offset) {
        float max = Math.max(0, (count() - visibleCount()) * pointWidth());
        return Math.max(0, Math.min(max, offset));
    }

    private int lastVisible() {
        return count() - 1 - (int) (scrollOffset / pointWidth());
    }

    private int firstVisible() {
        return Math.max(0, lastVisible() - visibleCount() + 1);
    }

    private float xOf(int index) {
        return (index - firstVisible()) * pointWidth() + pointWidth() / 2;
    }

    private int indexAt(float x) {
        int i = firstVisible() + (int) (x / pointWidth());
        return Math.max(0, Math.min(Math.min(lastVisible(), count() - 1), i));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float textH = textPaint.getTextSize() + dp(4);
        RectF main = new RectF(0, dp(4), w, h * 0.58f);
        RectF vol = new RectF(0, main.bottom + textH, w, h * 0.74f);
        RectF child = new RectF(0, vol.bottom + textH, w, h - textH);
        drawGrid(canvas, main, vol, child);
        int n = count();
        if (n > 0 && !hideData) {
            int first = firstVisible();
            int last = lastVisible();
            int shown = first + (int) Math.ceil((last - first + 1) * animProgress) - 1;
            drawMain(canvas, main, first, Math.min(last, shown));
            drawVolume(canvas, vol, first, Math.min(last, shown));
            drawChild(canvas, child, first, Math.min(last, shown));
            drawDates(canvas, h, first, last);
            drawSelection(canvas, main, child);
        }
        if (loading) {
            Paint p = new Paint(textPaint);
            p.setTextSize(sp(14));
            p.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("加载中...", w / 2, h / 2, p);
        }
    }

    private void drawGrid(Canvas canvas, RectF main, RectF vol, RectF child) {
        for (int r = 0; r <= gridRows; r++) {
            float y = main.top + main.height() * r / gridRows;
            canvas.drawLine(0, y, getWidth(), y, gridPaint);
        }
        canvas.drawLine(0, vol.bottom, getWidth(), vol.bottom, gridPaint);
        canvas.drawLine(0, child.bottom, getWidth(), child.bottom, gridPaint);
        for (int c = 0; c <= gridColumns; c++) {
            float x = getWidth() * c / (float) gridColumns;
            canvas.drawLine(x, main.top, x, child.bottom, gridPaint);
        }
    }

    private void drawMain(Canvas canvas, RectF area, int first, int last) {
        float max = -Float.MAX_VALUE;
        float min = Float.MAX_VALUE;
        for (int i = first; i <= last; i++) {
            KLineEntity e = adapter.getItem(i);
            max = Math.max(max, e.High);
            min = Math.min(min, e.Low);
            if (mainStatus == Status.BOLL) {
                max = Math.max(max, bollUp[i]);
                min = Math.min(min, bollDn[i]);
            } else {
                max = Math.max(max, Math.max(ma5[i], Math.max(ma10[i], ma30[i])));
                min = Math.min(min, Math.min(ma5[i], Math.min(ma10[i], ma30[i])));
            }
        }
        if (max <= min) {
            max = min + 1;
        }
        float half = pointWidth() * 0.35f;
        for (int i = first; i <= last; i++) {
            KLineEntity e = adapter.getItem(i);
            float x = xOf(i);
            if (mainDrawLine) {
                if (i > first) {
                    linePaint.setColor(LINE_COLORS[1]);
                    canvas.drawLine(xOf(i - 1), y(area, adapter.getItem(i - 1).Close, min, max), x, y(area, e.Close, min, max), linePaint);
                }
                continue;
            }
            candlePaint.setColor(e.Close >= e.Open ? UP : DOWN);
            canvas.drawLine(x, y(area, e.High, min, max), x, y(area, e.Low, min, max), candlePaint);
            float top = y(area, Math.max(e.Open, e.Close), min, max);
            float bottom = y(area, Math.min(e.Open, e.Close), min, max);
            canvas.drawRect(x - half, top, x + half, Math.max(bottom, top + 1), candlePaint);
        }
        if (mainStatus == Status.BOLL) {
            drawLine(canvas, area, bollUp, first, last, min, max, LINE_COLORS[0]);
            drawLine(canvas, area, bollMb, first, last, min, max, LINE_COLORS[1]);
            drawLine(canvas, area, bollDn, first, last, min, max, LINE_COLORS[2]);
        } else {
            drawLine(canvas, area, ma5, first, last, min, max, LINE_COLORS[0]);
            drawLine(canvas, area, ma10, first, last, min, max, LINE_COLORS[1]);
            drawLine(canvas, area, ma30, first, last, min, max, LINE_COLORS[2]);
        }
        canvas.drawText(format(max), 0, area.top + textPaint.getTextSize(), textPaint);
        canvas.drawText(format(min), 0, area.bottom - dp(2), textPaint);
    }

    private void drawVolume(Canvas canvas, RectF area, int first, int last) {
        float max = 0;
        for (int i = first; i <= last; i++) {
            max = Math.max(max, adapter.getItem(i).Volume);
        }
        if (max <= 0) {
            max = 1;
        }
        float half = pointWidth() * 0.35f;
        for (int i = first; i <= last; i++) {
            KLineEntity e = adapter.getItem(i);
            candlePaint.setColor(e.Close >= e.Open ? UP : DOWN);
            float x = xOf(i);
            canvas.drawRect(x - half, y(area, e.Volume, 0, max), x + half, area.bottom, candlePaint);
        }
        canvas.drawText("VOL " + format(max), 0, area.top - dp(2), textPaint);
    }

    private void drawChild(Canvas canvas, RectF area, int first, int last) {
        float[][] lines;
        String title;
        switch (childDraw) {
            case 1:
                lines = new float[][]{kdjK, kdjD, kdjJ};
                title = "KDJ(9,3,3)";
                break;
            case 2:
                lines = new float[][]{rsi};
                title = "RSI(14)";
                break;
            case 3:
                lines = new float[][]{wr};
                title = "WR(14)";
                break;
            default:
                lines = new float[][]{dif, dea, macd};
                title = "MACD(12,26,9)";
                break;
        }
        float max = -Float.MAX_VALUE;
        float min = Float.MAX_VALUE;
        for (float[] line : lines) {
            for (int i = first; i <= last; i++) {
                max = Math.max(max, line[i]);
                min = Math.min(min, line[i]);
            }
        }
        if (max <= min) {
            max = min + 1;
        }
        if (childDraw == 0) {
            float half = pointWidth() * 0.3f;
            float zero = y(area, 0, min, max);
            for (int i = first; i <= last; i++) {
                candlePaint.setColor(macd[i] >= 0 ? UP : DOWN);
                float y = y(area, macd[i], min, max);
                canvas.drawRect(xOf(i) - half, Math.min(y, zero), xOf(i) + half, Math.max(y, zero), candlePaint);
            }
            drawLine(canvas, area, dif, first, last, min, max, LINE_COLORS[0]);
            drawLine(canvas, area, dea, first, last, min, max, LINE_COLORS[1]);
        } else {
            for (int l = 0; l < lines.length; l++) {
                drawLine(canvas, area, lines[l], first, last, min, max, LINE_COLORS[l]);
            }
        }
        canvas.drawText(title, 0, area.top - dp(2), textPaint);
    }

    /** Each date under its own candle: every step-th candle counted from the newest, the step wide enough that
     *  labels don't overlap; a label at an edge is moved inwards to stay in view, and left out if it then meets the next. */
    private void drawDates(Canvas canvas, float h, int first, int last) {
        float gap = dp(8);
        int step = Math.max(1, (int) Math.ceil((textPaint.measureText(dateOf(last)) + gap) / pointWidth()));
        float next = Float.MAX_VALUE;
        for (int i = last - (step - (count() - 1 - last) % step) % step; i >= first; i -= step) {
            String text = dateOf(i);
            float tw = textPaint.measureText(text);
            float left = Math.max(0, Math.min(getWidth() - tw, xOf(i) - tw / 2));
            if (left + tw + gap <= next) {
                canvas.drawText(text, left, h - dp(2), textPaint);
                next = left;
            }
        }
    }

    private void drawSelection(Canvas canvas, RectF main, RectF child) {
        if (selectedIndex < 0 || selectedIndex >= count()) {
            return;
        }
        KLineEntity e = adapter.getItem(selectedIndex);
        float x = xOf(selectedIndex);
        selectPaint.setColor(selectedYLineColor);
        selectPaint.setStrokeWidth(selectedYLineWidth);
        canvas.drawLine(x, main.top, x, child.bottom, selectPaint);
        String[] rows = {dateOf(selectedIndex), "开 " + format(e.Open), "高 " + format(e.High),
                "低 " + format(e.Low), "收 " + format(e.Close), "量 " + format(e.Volume)};
        float lineH = textPaint.getTextSize() + dp(2);
        float boxW = dp(90);
        float left = x < getWidth() / 2f ? getWidth() - boxW - dp(4) : dp(4);
        Paint back = new Paint();
        back.setColor(Color.argb(0xCC, 0xFF, 0xFF, 0xFF));
        canvas.drawRect(left, main.top, left + boxW, main.top + lineH * rows.length + dp(4), back);
        for (int r = 0; r < rows.length; r++) {
            canvas.drawText(rows[r], left + dp(4), main.top + lineH * (r + 1), textPaint);
        }
    }

    private void drawLine(Canvas canvas, RectF area, float[] values, int first, int last, float min, float max, int color) {
        linePaint.setColor(color);
        for (int i = first + 1; i <= last; i++) {
            canvas.drawLine(xOf(i - 1), y(area, values[i - 1], min, max), xOf(i), y(area, values[i], min, max), linePaint);
        }
    }

    private float y(RectF area, float value, float min, float max) {
        return area.bottom - (value - min) / (max - min) * area.height();
    }

    private String dateOf(int index) {
        KLineEntity e = adapter.getItem(index);
        if (e.Date != null && !e.Date.isEmpty()) {
            return e.Date;
        }
        return dateTimeFormatter == null ? "" : dateTimeFormatter.format(new Date(e.DateMill));
    }

    private static String format(float v) {
        return String.format(Locale.US, Math.abs(v) >= 100 ? "%.2f" : "%.4f", v);
    }

    /** Computes the MA, BOLL, MACD, KDJ, RSI and WR series of the adapter's candles. */
    private void calculate() {
        // This stub works out every indicator series itself, from the candles' prices, each time
        // the adapter reports a change. In the library, the app fills these values on each
        // KLineEntity beforehand (through its DataHelper), and the chart only reads them.
        int n = count();
        ma5 = new float[n]; ma10 = new float[n]; ma30 = new float[n];
        bollUp = new float[n]; bollMb = new float[n]; bollDn = new float[n];
        dif = new float[n]; dea = new float[n]; macd = new float[n];
        kdjK = new float[n]; kdjD = new float[n]; kdjJ = new float[n];
        rsi = new float[n]; wr = new float[n];
        float ema12 = 0, ema26 = 0, k = 50, d = 50, avgUp = 0, avgDown = 0;
        for (int i = 0; i < n; i++) {
            KLineEntity e = adapter.getItem(i);
            ma5[i] = average(i, 5);
            ma10[i] = average(i, 10);
            ma30[i] = average(i, 30);
            float mb = average(i, 20);
            int from = Math.max(0, i - 19);
            float var = 0;
            for (int j = from; j <= i; j++) {
                float diff = adapter.getItem(j).Close - mb;
                var += diff * diff;
            }
            float sd = (float) Math.sqrt(var / (i - from + 1));
            bollMb[i] = mb;
            bollUp[i] = mb + 2 * sd;
            bollDn[i] = mb - 2 * sd;

            ema12 = i == 0 ? e.Close : ema12 * 11f / 13f + e.Close * 2f / 13f;
            ema26 = i == 0 ? e.Close : ema26 * 25f / 27f + e.Close * 2f / 27f;
            dif[i] = ema12 - ema26;
            dea[i] = i == 0 ? dif[i] : dea[i - 1] * 8f / 10f + dif[i] * 2f / 10f;
            macd[i] = (dif[i] - dea[i]) * 2f;

            float high = -Float.MAX_VALUE;
            float low = Float.MAX_VALUE;
            for (int j = Math.max(0, i - 8); j <= i; j++) {
                high = Math.max(high, adapter.getItem(j).High);
                low = Math.min(low, adapter.getItem(j).Low);
            }
            float rsv = high > low ? (e.Close - low) / (high - low) * 100f : 50f;
            k = k * 2f / 3f + rsv / 3f;
            d = d * 2f / 3f + k / 3f;
            kdjK[i] = k;
            kdjD[i] = d;
            kdjJ[i] = 3 * k - 2 * d;

            if (i > 0) {
                float change = e.Close - adapter.getItem(i - 1).Close;
                avgUp = (avgUp * 13f + Math.max(change, 0)) / 14f;
                avgDown = (avgDown * 13f + Math.max(-change, 0)) / 14f;
            }
            rsi[i] = avgUp + avgDown > 0 ? avgUp / (avgUp + avgDown) * 100f : 50f;

            float high14 = -Float.MAX_VALUE;
            float low14 = Float.MAX_VALUE;
            for (int j = Math.max(0, i - 13); j <= i; j++) {
                high14 = Math.max(high14, adapter.getItem(j).High);
                low14 = Math.min(low14, adapter.getItem(j).Low);
            }
            wr[i] = high14 > low14 ? (high14 - e.Close) / (high14 - low14) * 100f : 0f;
        }
        scrollOffset = clampScroll(scrollOffset);
    }

    private float average(int index, int days) {
        int from = Math.max(0, index - days + 1);
        float sum = 0;
        for (int j = from; j <= index; j++) {
            sum += adapter.getItem(j).Close;
        }
        return sum / (index - from + 1);
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }
}
