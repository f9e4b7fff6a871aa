// Stand-in for DBFlow's Where: conditions (joined by AND / OR in the order given, without brackets),
// ORDER BY and LIMIT of a query, run over SQLite with the values bound as parameters.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {

    private final From<T> from;
    private final OperatorGroup conditions = OperatorGroup.nonGroupingClause();
    private final List<String> orderBy = new ArrayList<>();
    private int limit = -1;
    private int offset = -1;

    Where(From<T> from) {
        this.from = from;
    }

    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    public Where<T> or(SQLOperator condition) {
        conditions.or(condition);
        return this;
    }

    public Where<T> andAll(List<? extends SQLOperator> list) {
        conditions.andAll(list);
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBy.add(property.getQuery() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    public Where<T> limit(int count) {
        limit = count;
        return this;
    }

    public Where<T> offset(int count) {
        offset = count;
        return this;
    }

    private ModelAdapter<T> adapter() {
        return FlowManager.getModelAdapter(from.table);
    }

    /** Writes the SQL into sql and its values, as strings, into args. */
    private String build(List<Object> values) {
        StringBuilder sql = new StringBuilder(from.prefix).append(" FROM ").append(adapter().getTableName());
        if (conditions.size() > 0) {
            sql.append(" WHERE ");
            conditions.appendConditionToQuery(sql, values);
        }
        if (!orderBy.isEmpty()) {
            sql.append(" ORDER BY ").append(android.text.TextUtils.join(",", orderBy));
        }
        if (limit >= 0) {
            sql.append(" LIMIT ").append(limit);
        }
        if (offset >= 0) {
            sql.append(" OFFSET ").append(offset);
        }
        return sql.toString();
    }

    /**
     * Every value reaches rawQuery as text, so a bound 1L arrives as "1"; DBFlow instead puts
     * literals in the SQL and runs rawQuery with no arguments.
     */
    private static String[] asStrings(List<Object> values) {
        String[] args = new String[values.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = String.valueOf(values.get(i));
        }
        return args;
    }

    private FlowCursor query(DatabaseWrapper wrapper) {
        List<Object> values = new ArrayList<>();
        String sql = build(values);
        return wrapper.rawQuery(sql, asStrings(values));
    }

    public List<T> queryList() {
        ModelAdapter<T> adapter = adapter();
        List<T> list = new ArrayList<>();
        FlowCursor cursor = query(adapter.getWritableDatabase());
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public T querySingle() {
        if (limit < 0) {
            limit = 1;
        }
        List<T> list = queryList();
        return list.isEmpty() ? null : list.get(0);
    }

    public long count() {
        return count(adapter().getWritableDatabase());
    }

    public long count(DatabaseWrapper wrapper) {
        adapter();
        FlowCursor cursor = query(wrapper);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } finally {
            cursor.close();
        }
    }

    public boolean hasData() {
        return count() > 0;
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        return count(wrapper) > 0;
    }

    /** Runs a DELETE (or any statement without a result). */
    public void execute() {
        execute(adapter().getWritableDatabase());
    }

    public void execute(DatabaseWrapper wrapper) {
        adapter();
        List<Object> values = new ArrayList<>();
        String sql = build(values);
        wrapper.execSQL(sql, values.toArray());
    }

    public AsyncQuery<T> async() {
        return new AsyncQuery<>(this);
    }
}
