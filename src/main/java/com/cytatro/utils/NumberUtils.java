package com.cytatro.utils;

/**
 * Number parsing that gives 0 for text that is no number, and price formatting.
 */
public class NumberUtils {

    public static long parseLong(String text) {
        try {
            return text == null ? 0 : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long toLong(String text) {
        return parseLong(text);
    }

    public static int parseInt(String text) {
        try {
            return text == null ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A price in cents as yuan, e.g. 2500 with scale 2 gives "25". */
    public static String formatPrice(long cents, int scale) {
        return DecimalUtils.formatLongScaled(cents, scale);
    }
}
