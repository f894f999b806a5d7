package com.quarito.app.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * Request parameters (query strings, parameter values) and number formatting for the screens.
 */
public class NUtil {

    /**
     * A parameter value as it travels in the query string. NetUtil.REQUEST_ENCODE is false, so
     * values are not encrypted, only URL-encoded (UTF-8): "a b&c" becomes "a+b%26c".
     */
    public static String encryptPar(Object value) {
        return getUTF8String(value == null ? "" : String.valueOf(value));
    }

    /**
     * "k1=v1&k2=v2" in the map's order, the values written as they stand.
     */
    public static String getParams(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return sb.toString();
    }

    /**
     * "k1=v1&k2=v2" with the keys sorted and each value URL-encoded.
     */
    public static String getParamSortMap(Map<String, ?> params) {
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            sorted.put(entry.getKey(), encryptPar(entry.getValue()));
        }
        return getParams(sorted);
    }

    /**
     * UTF-8 URL encoding of the text.
     */
    public static String getUTF8String(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The current time in milliseconds, as text (the "created" parameter).
     */
    public static String getCuttentTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static boolean isEmail(String str) {
        return str != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", str);
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isMobileNO(String str) {
        return str != null && Pattern.matches("^1\\d{10}$", str);
    }

    public static boolean isNumeric(String str) {
        return str != null && Pattern.matches("^\\d+$", str);
    }

    /**
     * True when the text starts with a letter.
     */
    public static boolean isFirstChar(String str) {
        return str != null && str.length() > 0 && Character.isLetter(str.charAt(0))
                && str.charAt(0) < 128;
    }

    private static BigDecimal round(double value, int scale) {
        return new BigDecimal(String.valueOf(value)).setScale(scale, RoundingMode.HALF_UP);
    }

    public static double getPot2f(double value) {
        return round(value, 2).doubleValue();
    }

    public static double getPot4f(double value) {
        return round(value, 4).doubleValue();
    }

    /**
     * Two decimals, trailing zeros kept: "12.50".
     */
    public static String getPot2fwithZero(double value) {
        return round(value, 2).toPlainString();
    }

    /**
     * A fiat (CNY) amount: two decimals.
     */
    public static String getFBStr(double value) {
        return round(value, 2).toPlainString();
    }

    /**
     * The symbol shown before fiat (CNY) amounts.
     */
    public static String getFBSymble() {
        return "¥";
    }

    /**
     * K-line values arrive multiplied by 100; this gives the real value.
     */
    public static double getKlineData(double value) {
        return new BigDecimal(String.valueOf(value)).divide(new BigDecimal(100)).doubleValue();
    }

    /**
     * A coin price: up to eight decimals, without trailing zeros.
     */
    public static String getPriceStr(double value) {
        return plain(round(value, 8));
    }

    /**
     * A total (price times amount): four decimals.
     */
    public static String getPriceStrs(double value) {
        return round(value, 4).toPlainString();
    }

    /**
     * An amount of coins: four decimals.
     */
    public static String getMountStr(double value) {
        return round(value, 4).toPlainString();
    }

    public static double getMountDouble(double value) {
        return getPot4f(value);
    }

    /**
     * A traded volume: two decimals.
     */
    public static String getVolStr(double value) {
        return round(value, 2).toPlainString();
    }

    /**
     * Total assets: two decimals.
     */
    public static String setProperValue(double value) {
        return round(value, 2).toPlainString();
    }

    /**
     * A number given as text (possibly in exponent form, as Double.toString writes it) in plain
     * decimal form with up to eight decimals: "1.0E-4" becomes "0.0001".
     */
    public static String setFormate(String value) {
        try {
            return plain(new BigDecimal(value.trim()).setScale(8, RoundingMode.HALF_UP));
        } catch (RuntimeException e) {
            return value;
        }
    }

    private static String plain(BigDecimal value) {
        String str = value.stripTrailingZeros().toPlainString();
        return str.equals("-0") ? "0" : str;
    }

    /**
     * The change from open to last in percent, two decimals; 0 when there is no open price.
     */
    public static double getRate(double open, double last) {
        if (open == 0) {
            return 0;
        }
        return new BigDecimal(String.valueOf(last)).subtract(new BigDecimal(String.valueOf(open)))
                .multiply(new BigDecimal(100))
                .divide(new BigDecimal(String.valueOf(open)), 2, RoundingMode.HALF_UP).doubleValue();
    }

    public static double add(double v1, double v2) {
        return new BigDecimal(String.valueOf(v1)).add(new BigDecimal(String.valueOf(v2))).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return new BigDecimal(String.valueOf(v1)).subtract(new BigDecimal(String.valueOf(v2))).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return new BigDecimal(String.valueOf(v1)).multiply(new BigDecimal(String.valueOf(v2))).doubleValue();
    }

    /**
     * Lets the field take at most the given number of decimals.
     */
    public static void setDecimalDigits(final int digits, EditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                        + dest.subSequence(dend, dest.length());
                int dot = result.indexOf('.');
                if (dot >= 0 && result.length() - dot - 1 > digits) {
                    return dest.subSequence(dstart, dend);
                }
                return null;
            }
        }});
    }
}
