package com.quarito.app.util;

import java.util.Locale;

/**
 * Countdown text.
 */
public class TimeUtil {

    /**
     * A duration in milliseconds as "Nd HH:mm:ss".
     */
    public static String getDateToString(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%dd %02d:%02d:%02d", seconds / 86400, seconds / 3600 % 24,
                seconds / 60 % 60, seconds % 60);
    }
}
