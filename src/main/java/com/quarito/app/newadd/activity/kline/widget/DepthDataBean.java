package com.quarito.app.newadd.activity.kline.widget;

import com.valsaza.moudleaicc.bean.AiccDepthDataBean;

/**
 * One depth-chart point (volume at a price). The same bean as AiccDepthDataBean, under the name
 * the K-line screens use.
 */
public class DepthDataBean extends AiccDepthDataBean {
}
