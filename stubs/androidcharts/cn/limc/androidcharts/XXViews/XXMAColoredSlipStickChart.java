// Stand-in for the unserved limc Android-Charts library (cn.limc.androidcharts): the members the app calls.
package cn.limc.androidcharts.XXViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import java.util.List;

import cn.limc.androidcharts.entity.ColoredStickEntity;
import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.IStickEntity;
import cn.limc.androidcharts.entity.LineEntity;
import cn.limc.androidcharts.view.SlipStickChart;

/** Bars (ColoredStickEntity sticks, e.g. volumes) each in its own colour, with MA lines. */
public class XXMAColoredSlipStickChart extends SlipStickChart {

    public XXMAColoredSlipStickChart(Context context) {
        super(context);
    }

    public XXMAColoredSlipStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XXMAColoredSlipStickChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLineData(List<LineEntity<DateValueEntity>> lineData) {
        this.linesData = lineData;
    }

    public List<LineEntity<DateValueEntity>> getLineData() {
        return linesData;
    }

    @Override
    protected void drawSticks(Canvas canvas) {
        float half = stickWidth() * 0.4f;
        paint.setStyle(Paint.Style.FILL);
        for (int i = getDisplayFrom(); i <= lastShown(); i++) {
            IStickEntity e = stickData.get(i);
            if (e instanceof ColoredStickEntity) {
                paint.setColor(((ColoredStickEntity) e).getColor());
            }
            float x = centerX(i);
            float top = valueY(e.getHigh());
            float bottom = valueY(e.getLow());
            canvas.drawRect(x - half, top, x + half, Math.max(bottom, top + 1), paint);
        }
    }
}
