// Stand-in for the unserved KLineChart library (com.github.fujianlian.klinechart): the members the app calls.
package com.github.fujianlian.klinechart;

/** One candle: its date label, prices and volume, as the app fills them in. */
public class KLineEntity {
    public String Date;
    public float Open;
    public float High;
    public float Low;
    public float Close;
    public float Volume;
    public long DateMill;
}
