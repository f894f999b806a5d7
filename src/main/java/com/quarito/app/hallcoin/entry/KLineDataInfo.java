package com.quarito.app.hallcoin.entry;

/**
 * One point of a K-line series. KLineNewActivity only keeps a list of them; the charts take their
 * candles from the request handler directly.
 */
public class KLineDataInfo {
}
