// Stand-in for the unserved KLineChart library (com.github.fujianlian.klinechart): the members the app calls.
package com.github.fujianlian.klinechart.draw;

/** What the main chart overlays on the candles: moving averages or Bollinger bands. */
public enum Status {
    MA, BOLL
}
