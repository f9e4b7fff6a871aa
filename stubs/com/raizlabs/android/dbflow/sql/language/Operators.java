// Part of the DBFlow stand-in: builds Operator instances for Property (not a DBFlow class callers use).
package com.raizlabs.android.dbflow.sql.language;

public final class Operators {

    private Operators() {
    }

    public static <T> Operator<T> of(String column, String operation, Object value) {
        if (value == null && "=".equals(operation)) {
            return new Operator<>(column, "IS NULL", null, false);
        }
        if (value == null && "!=".equals(operation)) {
            return new Operator<>(column, "IS NOT NULL", null, false);
        }
        return new Operator<>(column, operation, value, true);
    }

    public static <T> Operator<T> noValue(String column, String operation) {
        return new Operator<>(column, operation, null, false);
    }
}
