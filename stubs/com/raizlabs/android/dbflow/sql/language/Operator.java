// Stand-in for DBFlow's Operator: a comparison of one column with a value, bound as a parameter.
package com.raizlabs.android.dbflow.sql.language;

import java.util.Collection;
import java.util.List;

public class Operator<T> implements SQLOperator {

    private final String column;
    private final String operation;
    private final Object value;
    private final boolean hasValue;

    Operator(String column, String operation, Object value, boolean hasValue) {
        this.column = column;
        this.operation = operation;
        this.value = value;
        this.hasValue = hasValue;
    }

    /** Converts a Java value into what SQLite stores: booleans become 1 or 0. */
    static Object toSqlValue(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        return value;
    }

    /**
     * Writes "?" placeholders and collects the values for binding, while DBFlow writes each value
     * into the SQL as an escaped literal.
     */
    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        query.append(column).append(' ').append(operation);
        if (!hasValue) {
            return;
        }
        if (value instanceof Collection) {
            query.append(" (");
            int i = 0;
            for (Object item : (Collection<?>) value) {
                query.append(i++ == 0 ? "?" : ",?");
                args.add(toSqlValue(item));
            }
            query.append(')');
        } else {
            query.append(" ?");
            args.add(toSqlValue(value));
        }
    }
}
