package com.valsaza.moudleaicc.adapter;

import com.github.fujianlian.klinechart.KLineChartAdapter;

/**
 * The candles of the K-line screen (AiccKLineActivity): the chart library's adapter as it is.
 */
public class AiccKLineChartAdapter extends KLineChartAdapter {
}
