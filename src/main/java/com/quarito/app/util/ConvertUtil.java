package com.quarito.app.util;

/**
 * Lenient number conversion.
 */
public class ConvertUtil {

    /**
     * The value as a double; the default when it is null or not a number.
     */
    public static double convertToDouble(Object value, double defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
