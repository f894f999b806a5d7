// Stand-in for the unserved limc Android-Charts library (cn.limc.androidcharts): the members the app calls.
package cn.limc.androidcharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cn.limc.androidcharts.common.IDataCursor;
import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.IStickEntity;
import cn.limc.androidcharts.entity.LineEntity;
import cn.limc.androidcharts.entity.ListChartData;
import cn.limc.androidcharts.event.IDisplayCursorListener;
import cn.limc.androidcharts.event.ITouchable;
import cn.limc.androidcharts.event.ITouchedIndexListener;
import cn.limc.androidcharts.event.OnTouchGestureListener;

/**
 * A chart of sticks that shows a window of its data (displayFrom, displayNumber) in a data quadrant
 * (the view less the four paddings), with a grid (latitude lines with value titles on the right,
 * longitude lines with date titles below), MA lines over the sticks, and cross lines at the touch point.
 * Dragging moves the window; the touched index and window moves are reported to the listeners.
 * Values are stored multiplied by dataMultiple; titles divide it out.
 */
public abstract class SlipStickChart extends View implements ITouchable, IDataCursor {
    private static final int LATITUDE_NUM = 4;
    private static final int LONGITUDE_NUM = 3;

    protected ListChartData<IStickEntity> stickData = new ListChartData<>(null);
    protected List<LineEntity<DateValueEntity>> linesData;
    private int displayFrom;
    private int displayNumber;
    private int minDisplayNumber = 1;
    protected double maxValue;
    protected double minValue;
    private int dataMultiple = 1;
    private String axisXDateTargetFormat = "yyyy/MM/dd";
    private float paddingTop;
    private float paddingBottom;
    private float paddingLeft;
    private float paddingRight;
    private boolean displayLatitude = true;
    private boolean displayLongitude = true;
    private boolean displayLatitudeTitle = true;
    private boolean displayLongitudeTitle = true;
    private int latitudeColor = Color.GRAY;
    private int longitudeColor = Color.GRAY;
    private int latitudeFontColor = Color.GRAY;
    private int longitudeFontColor = Color.GRAY;
    private int latitudeFontSize = 12;
    private int longitudeFontSize = 12;
    private int axisXColor = Color.GRAY;
    private int axisYColor = Color.GRAY;
    private int borderColor = Color.GRAY;
    private int crossLinesColor = Color.GRAY;
    private final CrossLines crossLines = new CrossLines();
    private PointF touchPoint;
    private PointF downPoint;
    private int downFrom;
    private OnTouchGestureListener onTouchGestureListener;
    private IDisplayCursorListener onDisplayCursorListener;
    private ITouchedIndexListener touchedIndexListener;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SlipStickChart(Context context) {
        super(context);
    }

    public SlipStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlipStickChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // ---- data

    public void setStickData(ListChartData<IStickEntity> stickData) {
        this.stickData = stickData == null ? new ListChartData<IStickEntity>(null) : stickData;
        if (displayFrom + displayNumber > this.stickData.size()) {
            displayFrom = Math.max(0, this.stickData.size() - displayNumber);
        }
    }

    public ListChartData<IStickEntity> getStickData() {
        return stickData;
    }

    @Override
    public int getDisplayFrom() {
        return displayFrom;
    }

    @Override
    public void setDisplayFrom(int displayFrom) {
        this.displayFrom = Math.max(0, displayFrom);
    }

    @Override
    public int getDisplayNumber() {
        return displayNumber;
    }

    @Override
    public void setDisplayNumber(int displayNumber) {
        this.displayNumber = Math.max(0, displayNumber);
    }

    @Override
    public int getMinDisplayNumber() {
        return minDisplayNumber;
    }

    @Override
    public void setMinDisplayNumber(int minDisplayNumber) {
        this.minDisplayNumber = Math.max(1, minDisplayNumber);
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public void setDataMultiple(int dataMultiple) {
        this.dataMultiple = dataMultiple == 0 ? 1 : dataMultiple;
    }

    public void setAxisXDateTargetFormat(String format) {
        this.axisXDateTargetFormat = format;
    }

    // ---- look

    public void setDataQuadrantPaddingTop(float padding) {
        this.paddingTop = padding;
    }

    public void setDataQuadrantPaddingBottom(float padding) {
        this.paddingBottom = padding;
    }

    public void setDataQuadrantPaddingLeft(float padding) {
        this.paddingLeft = padding;
    }

    public void setDataQuadrantPaddingRight(float padding) {
        this.paddingRight = padding;
    }

    public void setDisplayLatitude(boolean display) {
        this.displayLatitude = display;
    }

    public void setDisplayLongitude(boolean display) {
        this.displayLongitude = display;
    }

    public void setDisplayLatitudeTitle(boolean display) {
        this.displayLatitudeTitle = display;
    }

    public void setDisplayLongitudeTitle(boolean display) {
        this.displayLongitudeTitle = display;
    }

    public void setLatitudeColor(int color) {
        this.latitudeColor = color;
    }

    public void setLongitudeColor(int color) {
        this.longitudeColor = color;
    }

    public void setLatitudeFontColor(int color) {
        this.latitudeFontColor = color;
    }

    public void setLongitudeFontColor(int color) {
        this.longitudeFontColor = color;
    }

    public void setLatitudeFontSize(int size) {
        this.latitudeFontSize = size;
    }

    public void setLongitudeFontSize(int size) {
        this.longitudeFontSize = size;
    }

    public void setAxisXColor(int color) {
        this.axisXColor = color;
    }

    public void setAxisYColor(int color) {
        this.axisYColor = color;
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
    }

    public void setCrossLinesColor(int color) {
        this.crossLinesColor = color;
    }

    // ---- touch

    public CrossLines getCrossLines() {
        return crossLines;
    }

    public void setDisplayCrossXOnTouch(boolean display) {
        crossLines.setDisplayCrossXOnTouch(display);
    }

    public void setDisplayCrossYOnTouch(boolean display) {
        crossLines.setDisplayCrossYOnTouch(display);
    }

    @Override
    public PointF getTouchPoint() {
        return touchPoint;
    }

    public void setTouchPoint(PointF touchPoint) {
        this.touchPoint = touchPoint;
    }

    public void setOnTouchGestureListener(OnTouchGestureListener listener) {
        this.onTouchGestureListener = listener;
    }

    public void setOnDisplayCursorListener(IDisplayCursorListener listener) {
        this.onDisplayCursorListener = listener;
    }

    public void setTouchedIndexListener(ITouchedIndexListener listener) {
        this.touchedIndexListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        OnTouchGestureListener listener = onTouchGestureListener != null ? onTouchGestureListener : new OnTouchGestureListener();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                listener.onTouchDown(this, event);
                return true;
            case MotionEvent.ACTION_MOVE:
                listener.onTouchMoved(this, event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onTouchUp(this, event);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void touchDown(PointF pt) {
        touchPoint = pt;
        downPoint = pt;
        downFrom = displayFrom;
        notifyTouchedIndex();
        postInvalidate();
    }

    @Override
    public void touchMoved(PointF pt) {
        touchPoint = pt;
        if (downPoint != null && slots() > 0) {
            int shift = (int) ((pt.x - downPoint.x) / stickWidth());
            int from = Math.max(0, Math.min(stickData.size() - displayNumber, downFrom - shift));
            if (from != displayFrom && from >= 0) {
                displayFrom = from;
                if (onDisplayCursorListener != null) {
                    onDisplayCursorListener.onCursorChanged(this, displayFrom, displayNumber);
                }
            }
        }
        notifyTouchedIndex();
        postInvalidate();
    }

    @Override
    public void touchUp(PointF pt) {
        touchPoint = pt;
        downPoint = null;
        notifyTouchedIndex();
        postInvalidate();
    }

    private void notifyTouchedIndex() {
        int index = touchedIndex();
        if (index >= 0 && touchedIndexListener != null) {
            touchedIndexListener.onSelectedIndexChanged(this, index);
        }
    }

    /** The data index under the touch point, or -1 when there is no data. */
    public int touchedIndex() {
        int last = Math.min(stickData.size(), displayFrom + displayNumber) - 1;
        if (touchPoint == null || last < displayFrom) {
            return -1;
        }
        int index = displayFrom + (int) ((touchPoint.x - quadrant().left) / stickWidth());
        return Math.max(displayFrom, Math.min(last, index));
    }

    // ---- geometry

    protected int slots() {
        return Math.max(displayNumber, 1);
    }

    protected RectF quadrant() {
        float titleHeight = displayLongitudeTitle ? longitudeFontSize + 4 : 0;
        return new RectF(paddingLeft, paddingTop, getWidth() - paddingRight, getHeight() - paddingBottom - titleHeight);
    }

    protected float stickWidth() {
        return Math.max(1f, quadrant().width() / slots());
    }

    protected float centerX(int index) {
        return quadrant().left + (index - displayFrom) * stickWidth() + stickWidth() / 2;
    }

    protected float valueY(double value) {
        RectF q = quadrant();
        double range = maxValue - minValue;
        if (range <= 0) {
            return q.bottom;
        }
        return (float) (q.bottom - (value - minValue) / range * q.height());
    }

    protected int lastShown() {
        return Math.min(stickData.size(), displayFrom + displayNumber) - 1;
    }

    /** Fits the value range to the shown sticks and lines (the set range stays when nothing is shown). */
    protected void calcValueRange() {
        double max = -Double.MAX_VALUE;
        double min = Double.MAX_VALUE;
        for (int i = displayFrom; i <= lastShown(); i++) {
            IStickEntity e = stickData.get(i);
            max = Math.max(max, e.getHigh());
            min = Math.min(min, e.getLow());
            if (linesData != null) {
                for (LineEntity<DateValueEntity> line : linesData) {
                    if (line.getLineData() != null && i < line.getLineData().size()) {
                        max = Math.max(max, line.getLineData().get(i).getValue());
                        min = Math.min(min, line.getLineData().get(i).getValue());
                    }
                }
            }
        }
        if (max >= min && max != -Double.MAX_VALUE) {
            if (max == min) {
                max = max + 1;
            }
            maxValue = max;
            minValue = min;
        }
    }

    // ---- drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        calcValueRange();
        RectF q = quadrant();
        drawGrid(canvas, q);
        drawSticks(canvas);
        drawLines(canvas);
        drawCrossLines(canvas, q);
    }

    private void drawGrid(Canvas canvas, RectF q) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(borderColor);
        canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, paint);
        paint.setColor(axisXColor);
        canvas.drawLine(0, q.bottom, getWidth(), q.bottom, paint);
        paint.setColor(axisYColor);
        canvas.drawLine(q.right, 0, q.right, q.bottom, paint);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i <= LATITUDE_NUM; i++) {
            float y = q.bottom - q.height() * i / LATITUDE_NUM;
            if (displayLatitude) {
                paint.setColor(latitudeColor);
                canvas.drawLine(q.left, y, q.right, y, paint);
            }
            if (displayLatitudeTitle) {
                double value = (minValue + (maxValue - minValue) * i / LATITUDE_NUM) / dataMultiple;
                paint.setColor(latitudeFontColor);
                paint.setTextSize(latitudeFontSize);
                float ty = Math.max(latitudeFontSize, Math.min(q.bottom, y + latitudeFontSize / 2f));
                canvas.drawText(String.format(Locale.US, "%.2f", value), q.right + 2, ty, paint);
            }
        }
        int last = lastShown();
        for (int i = 1; i <= LONGITUDE_NUM; i++) {
            float x = q.left + q.width() * i / (LONGITUDE_NUM + 1);
            if (displayLongitude) {
                paint.setColor(longitudeColor);
                canvas.drawLine(x, q.top, x, q.bottom, paint);
            }
            if (displayLongitudeTitle && last >= displayFrom) {
                int index = Math.min(last, displayFrom + (int) ((x - q.left) / stickWidth()));
                String title = new SimpleDateFormat(axisXDateTargetFormat, Locale.getDefault())
                        .format(new Date(stickData.get(index).getDate() * 1000L));
                paint.setColor(longitudeFontColor);
                paint.setTextSize(longitudeFontSize);
                canvas.drawText(title, x - paint.measureText(title) / 2, getHeight() - paddingBottom - 2, paint);
            }
        }
    }

    /** Draws the shown sticks. */
    protected abstract void drawSticks(Canvas canvas);

    private void drawLines(Canvas canvas) {
        if (linesData == null) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        for (LineEntity<DateValueEntity> line : linesData) {
            List<DateValueEntity> points = line.getLineData();
            if (points == null) {
                continue;
            }
            paint.setColor(line.getLineColor());
            for (int i = displayFrom + 1; i <= lastShown() && i < points.size(); i++) {
                canvas.drawLine(centerX(i - 1), valueY(points.get(i - 1).getValue()), centerX(i), valueY(points.get(i).getValue()), paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
    }

    private void drawCrossLines(Canvas canvas, RectF q) {
        int index = touchedIndex();
        if (index < 0) {
            return;
        }
        paint.setColor(crossLinesColor);
        paint.setStrokeWidth(1);
        if (crossLines.isDisplayCrossXOnTouch()) {
            float x = centerX(index);
            canvas.drawLine(x, q.top, x, q.bottom, paint);
        }
        if (crossLines.isDisplayCrossYOnTouch()) {
            float y = Math.max(q.top, Math.min(q.bottom, touchPoint.y));
            canvas.drawLine(q.left, y, q.right, y, paint);
        }
    }
}
