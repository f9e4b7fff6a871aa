// Stand-in for PictureSelector's ValueOf: lenient conversions.
package com.luck.picture.lib.tools;

public final class ValueOf {

    private ValueOf() {
    }

    public static String toString(Object o) {
        return o == null ? "" : o.toString();
    }

    public static long toLong(Object o, long defaultValue) {
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        if (o == null) {
            return defaultValue;
        }
        try {
            return (long) Double.parseDouble(o.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
