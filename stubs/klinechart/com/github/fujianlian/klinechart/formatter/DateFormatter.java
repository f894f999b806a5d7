// Stand-in for the unserved KLineChart library (com.github.fujianlian.klinechart): the members the app calls.
package com.github.fujianlian.klinechart.formatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Formats a candle's time (when it has no date label of its own) as month-day hour:minute. */
public class DateFormatter {
    public String format(Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date);
    }
}
