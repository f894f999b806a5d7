package com.quarito.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the screens show and send them ("yyyy-MM-dd HH:mm:ss"); stamps are milliseconds.
 */
public class DateUtil {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US);
    }

    /**
     * A millisecond stamp (text) as a date; the text itself when it is not a number.
     */
    public static String stampToDate(String stamp) {
        try {
            return format(PATTERN).format(new Date(Long.parseLong(stamp.trim())));
        } catch (RuntimeException e) {
            return stamp;
        }
    }

    /**
     * True when the text already is a date in the shown form.
     */
    public static boolean isValidDate(String str) {
        if (str == null) {
            return false;
        }
        SimpleDateFormat format = format(PATTERN);
        format.setLenient(false);
        try {
            format.parse(str);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    public static String getCurrentTime() {
        return format(PATTERN).format(new Date());
    }

    public static String getMonthAgo(Date date) {
        return monthsBefore(date, 1);
    }

    public static String getThreeMonthAgo(Date date) {
        return monthsBefore(date, 3);
    }

    private static String monthsBefore(Date date, int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, -months);
        return format(PATTERN).format(calendar.getTime());
    }

    /**
     * The label of a k-line point: "MM-dd HH:mm" of its millisecond stamp.
     */
    public static String getKLineString(String stamp) {
        return format("MM-dd HH:mm").format(new Date(Long.parseLong(stamp.trim())));
    }

    /**
     * The time left until the given stamp (text, milliseconds) in days, hours and minutes;
     * "0d 00h 00m" once it has passed.
     */
    public static String getTimeDhm(String stamp) {
        long left = Math.max(0, Long.parseLong(stamp.trim()) - System.currentTimeMillis());
        long minutes = left / 60000;
        return String.format(Locale.US, "%dd %02dh %02dm", minutes / 1440, minutes / 60 % 24, minutes % 60);
    }
}
