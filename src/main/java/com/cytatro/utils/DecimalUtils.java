package com.cytatro.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;

/**
 * Number formatting with BigDecimal, so that prices kept in cents and similar scaled values are
 * shown exactly. Trailing zeros are dropped unless a method says otherwise.
 */
public class DecimalUtils {

    private static String plain(BigDecimal value) {
        return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
    }

    /** The value divided by 10^scale, e.g. 150 with scale 2 gives "1.5". */
    public static String formatLongScaled(long value, int scale) {
        return plain(BigDecimal.valueOf(value, scale));
    }

    /** Like formatLongScaled, with no grouping separators. */
    public static String formatWithoutGrouping(long value, int scale) {
        return formatLongScaled(value, scale);
    }

    /** The value divided by 10^scale, rounded down to at most digits decimals. */
    public static String formatLong(long value, int digits, int scale) {
        return plain(BigDecimal.valueOf(value, scale).setScale(Math.max(digits, 0), RoundingMode.DOWN));
    }

    /** The value rounded half up to the given decimals, e.g. 8.5 with 1 gives "8.5", 9.0 gives "9". */
    public static String formatFloat(float value, int decimals) {
        return plain(new BigDecimal(Float.toString(value)).setScale(decimals, RoundingMode.HALF_UP));
    }

    /**
     * The number in text moved left by shift places and set to the scale with the given
     * BigDecimal rounding mode, keeping the scale's zeros, e.g. ("123456", 4, 1, ROUND_HALF_UP)
     * gives "12.3".
     */
    public static String formatShifted(String value, int shift, int scale, int roundingMode) {
        return new BigDecimal(value).movePointLeft(shift)
                .setScale(scale, RoundingMode.valueOf(roundingMode)).toPlainString();
    }

    /** Counts of ten thousand and more as 万, of a hundred million and more as 亿, one decimal. */
    public static String formatWanYi(long count) {
        if (count >= 100000000L) {
            return formatShifted(String.valueOf(count), 8, 1, BigDecimal.ROUND_DOWN).replace(".0", "") + "\u4ebf";
        }
        if (count >= 10000L) {
            return formatShifted(String.valueOf(count), 4, 1, BigDecimal.ROUND_DOWN).replace(".0", "") + "\u4e07";
        }
        return String.valueOf(count);
    }

    public static int toIntDefault(float value) {
        return (int) value;
    }

    /** A format with at most the given decimals and no grouping. */
    public static NumberFormat createNumberFormat(int decimals) {
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(decimals);
        format.setGroupingUsed(false);
        return format;
    }

    /** Compares two numbers given as text, e.g. "10" is greater than "9"; text that is no number counts as 0. */
    public static int compare(String first, String second) {
        return toDecimal(first).compareTo(toDecimal(second));
    }

    public static int compareDecimal(String first, String second) {
        return compare(first, second);
    }

    private static BigDecimal toDecimal(String value) {
        try {
            return new BigDecimal(value.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }
}
