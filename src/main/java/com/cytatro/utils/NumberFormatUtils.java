package com.cytatro.utils;

/**
 * Decimal formatting of scaled numbers.
 */
public class NumberFormatUtils {

    /** The value divided by 10^scale, e.g. prices in cents: 1990 with 2 gives "19.9". */
    public static String formatDecimal(long value, int scale) {
        return DecimalUtils.formatLongScaled(value, scale);
    }
}
