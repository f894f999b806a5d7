package com.valsaza.moudleaicc.view;

import android.content.Context;
import android.util.AttributeSet;

import com.quarito.app.newadd.activity.kline.widget.DepthMapView;

/**
 * Depth chart of AiccDepthFragment: the other K-line screen's depth chart.
 */
public class AiccDepthMapView extends DepthMapView {

    public AiccDepthMapView(Context context) {
        super(context);
    }

    public AiccDepthMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
