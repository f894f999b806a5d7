package com.gardatra.core.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal arithmetic of amounts and prices. Results are cut (not rounded) to their scale.
 */
public class MathUtils {

    /** Places kept by a quotient when the caller names none. */
    private static final int DIV_SCALE = 8;

    /** a / b to 8 places, without trailing zeros (1000 / 5 gives 200). */
    public static BigDecimal div(BigDecimal a, BigDecimal b) {
        return a.divide(b, DIV_SCALE, RoundingMode.DOWN).stripTrailingZeros();
    }

    /** a / b to the given places. */
    public static BigDecimal div(BigDecimal a, BigDecimal b, int scale) {
        return a.divide(b, scale, RoundingMode.DOWN);
    }

    /** a × b to the given places (3 × 6.50 at 2 places gives 19.50). */
    public static BigDecimal mul(BigDecimal a, BigDecimal b, int scale) {
        return a.multiply(b).setScale(scale, RoundingMode.DOWN);
    }

    /** a × b exactly, without trailing zeros (20 × 6.5 gives 130). */
    public static BigDecimal muls(BigDecimal a, BigDecimal b) {
        return a.multiply(b).stripTrailingZeros();
    }
}
