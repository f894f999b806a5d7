package com.quarito.app.newadd.activity.kline.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.valsaza.moudleaicc.bean.AiccDepthDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Depth chart: the cumulative buy volume (green, left half) and sell volume (red, right half)
 * drawn as filled steps over the price axis.
 */
public class DepthMapView extends View {

    private final List<AiccDepthDataBean> mBuy = new ArrayList<>();
    private final List<AiccDepthDataBean> mSell = new ArrayList<>();
    private final Paint mBuyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DepthMapView(Context context) {
        this(context, null);
    }

    public DepthMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBuyPaint.setColor(Color.parseColor("#6603C087"));
        mSellPaint.setColor(Color.parseColor("#66E55541"));
    }

    /** Buy levels from the best (highest) price down, sell levels from the best (lowest) up. */
    public void setData(List<? extends AiccDepthDataBean> buy, List<? extends AiccDepthDataBean> sell) {
        mBuy.clear();
        mSell.clear();
        if (buy != null) {
            mBuy.addAll(buy);
        }
        if (sell != null) {
            mSell.addAll(sell);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float max = Math.max(total(mBuy), total(mSell));
        if (max <= 0 || getWidth() == 0) {
            return;
        }
        float half = getWidth() / 2f;
        drawSide(canvas, mBuy, half, -1, max, mBuyPaint);
        drawSide(canvas, mSell, half, 1, max, mSellPaint);
    }

    private static float total(List<AiccDepthDataBean> list) {
        float sum = 0;
        for (AiccDepthDataBean bean : list) {
            sum += bean.getVolume();
        }
        return sum;
    }

    /** Walks outwards from the middle; each level is a step as high as the volume summed so far. */
    private void drawSide(Canvas canvas, List<AiccDepthDataBean> list, float start, int dir, float max, Paint paint) {
        if (list.isEmpty()) {
            return;
        }
        float h = getHeight();
        float step = (getWidth() / 2f) / list.size();
        Path path = new Path();
        path.moveTo(start, h);
        float sum = 0;
        float x = start;
        for (AiccDepthDataBean bean : list) {
            sum += bean.getVolume();
            float y = h - h * sum / max;
            path.lineTo(x, y);
            x += dir * step;
            path.lineTo(x, y);
        }
        path.lineTo(x, h);
        path.close();
        canvas.drawPath(path, paint);
    }
}
