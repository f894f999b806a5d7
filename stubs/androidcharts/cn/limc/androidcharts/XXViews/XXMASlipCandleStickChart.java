// Stand-in for the unserved limc Android-Charts library (cn.limc.androidcharts): the members the app calls.
package cn.limc.androidcharts.XXViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import java.util.List;

import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.IStickEntity;
import cn.limc.androidcharts.entity.LineEntity;
import cn.limc.androidcharts.entity.OHLCEntity;
import cn.limc.androidcharts.view.SlipStickChart;

/**
 * Candles (OHLCEntity sticks) with MA lines: rising candles (close above open) in the positive colours,
 * falling ones in the negative colours, flat ones (a cross star) in the cross-star colour.
 */
public class XXMASlipCandleStickChart extends SlipStickChart {
    private int positiveStickFillColor = Color.GREEN;
    private int positiveStickBorderColor = Color.GREEN;
    private int negativeStickFillColor = Color.RED;
    private int negativeStickBorderColor = Color.RED;
    private int crossStarColor = Color.GRAY;

    public XXMASlipCandleStickChart(Context context) {
        super(context);
    }

    public XXMASlipCandleStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XXMASlipCandleStickChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLinesData(List<LineEntity<DateValueEntity>> linesData) {
        this.linesData = linesData;
    }

    public List<LineEntity<DateValueEntity>> getLinesData() {
        return linesData;
    }

    public void setPositiveStickFillColor(int color) {
        this.positiveStickFillColor = color;
    }

    public void setPositiveStickBorderColor(int color) {
        this.positiveStickBorderColor = color;
    }

    public void setNegativeStickFillColor(int color) {
        this.negativeStickFillColor = color;
    }

    public void setNegativeStickBorderColor(int color) {
        this.negativeStickBorderColor = color;
    }

    public void setCrossStarColor(int color) {
        this.crossStarColor = color;
    }

    @Override
    protected void drawSticks(Canvas canvas) {
        float half = stickWidth() * 0.4f;
        for (int i = getDisplayFrom(); i <= lastShown(); i++) {
            IStickEntity stick = stickData.get(i);
            if (!(stick instanceof OHLCEntity)) {
                continue;
            }
            OHLCEntity e = (OHLCEntity) stick;
            float x = centerX(i);
            int fill;
            int border;
            if (e.getClose() > e.getOpen()) {
                fill = positiveStickFillColor;
                border = positiveStickBorderColor;
            } else if (e.getClose() < e.getOpen()) {
                fill = negativeStickFillColor;
                border = negativeStickBorderColor;
            } else {
                fill = crossStarColor;
                border = crossStarColor;
            }
            float top = valueY(Math.max(e.getOpen(), e.getClose()));
            float bottom = valueY(Math.min(e.getOpen(), e.getClose()));
            paint.setStrokeWidth(1);
            paint.setColor(border);
            canvas.drawLine(x, valueY(e.getHigh()), x, valueY(e.getLow()), paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fill);
            canvas.drawRect(x - half, top, x + half, Math.max(bottom, top + 1), paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(border);
            canvas.drawRect(x - half, top, x + half, Math.max(bottom, top + 1), paint);
            paint.setStyle(Paint.Style.FILL);
        }
    }
}
