// Stand-in for DBFlow's Property: one column of a model's table, which builds the conditions
// that the model's queries use.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;
import com.raizlabs.android.dbflow.sql.language.Operators;

import java.util.Arrays;
import java.util.Collection;

public class Property<T> implements IProperty {

    private final Class<?> table;
    private final String columnName;

    public Property(Class<?> table, String columnName) {
        this.table = table;
        this.columnName = columnName;
    }

    public Class<?> getTable() {
        return table;
    }

    @Override
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(columnName);
    }

    @Override
    public String toString() {
        return getQuery();
    }

    public Operator<T> eq(T value) {
        return Operators.of(getQuery(), "=", value);
    }

    public Operator<T> is(T value) {
        return eq(value);
    }

    public Operator<T> notEq(T value) {
        return Operators.of(getQuery(), "!=", value);
    }

    public Operator<T> isNot(T value) {
        return notEq(value);
    }

    public Operator<T> isNull() {
        return Operators.noValue(getQuery(), "IS NULL");
    }

    public Operator<T> isNotNull() {
        return Operators.noValue(getQuery(), "IS NOT NULL");
    }

    public Operator<T> greaterThan(T value) {
        return Operators.of(getQuery(), ">", value);
    }

    public Operator<T> greaterThanOrEq(T value) {
        return Operators.of(getQuery(), ">=", value);
    }

    public Operator<T> lessThan(T value) {
        return Operators.of(getQuery(), "<", value);
    }

    public Operator<T> lessThanOrEq(T value) {
        return Operators.of(getQuery(), "<=", value);
    }

    public Operator<T> like(String pattern) {
        return Operators.of(getQuery(), "LIKE", pattern);
    }

    @SafeVarargs
    public final Operator<T> in(T first, T... rest) {
        T[] all = Arrays.copyOf(rest, rest.length + 1);
        System.arraycopy(rest, 0, all, 1, rest.length);
        all[0] = first;
        return in(Arrays.asList(all));
    }

    public Operator<T> in(Collection<T> values) {
        return Operators.of(getQuery(), "IN", values);
    }

    public Operator<T> notIn(Collection<T> values) {
        return Operators.of(getQuery(), "NOT IN", values);
    }
}
