package com.quarito.app.util;

/**
 * Text checks and splitting.
 */
public class StringUtil {

    /** Also true for "null": callers check values joined with "" (null + "" gives "null"). */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0 || "null".equals(str.trim());
    }

    /**
     * The part before the first separator, e.g. "BTC" for ("BTC/USDT", "/"); the whole text when
     * the separator is missing.
     */
    public static String getStringFront(String str, String separator) {
        if (str == null) {
            return "";
        }
        int index = str.indexOf(separator);
        return index < 0 ? str : str.substring(0, index);
    }

    /**
     * The part after the first separator, e.g. "USDT" for ("BTC/USDT", "/"); the whole text when
     * the separator is missing.
     */
    public static String getStringBack(String str, String separator) {
        if (str == null) {
            return "";
        }
        int index = str.indexOf(separator);
        return index < 0 ? str : str.substring(index + separator.length());
    }

    /**
     * A bank card number: 15 to 19 digits whose last digit is the Luhn check digit.
     */
    public static boolean checkBankCard(String cardId) {
        if (cardId == null || !cardId.matches("\\d{15,19}")) {
            return false;
        }
        int sum = 0;
        boolean twice = false;
        for (int i = cardId.length() - 1; i >= 0; i--) {
            int digit = cardId.charAt(i) - '0';
            if (twice) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            twice = !twice;
        }
        return sum % 10 == 0;
    }

    /**
     * The money (price) digits of a pair's "fdigit", written "money#coin", e.g. "2" for "2#4".
     */
    public static String getMoneyLen(String fdigit) {
        return getStringFront(fdigit, "#");
    }

    /**
     * The coin (amount) digits of a pair's "fdigit", written "money#coin", e.g. "4" for "2#4".
     */
    public static String getCoinLen(String fdigit) {
        return getStringBack(fdigit, "#");
    }
}
