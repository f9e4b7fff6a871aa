// Stand-in for DBFlow's From: a SELECT or DELETE on one model's table; where() adds conditions, and
// the query methods run it as it is.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.List;

public class From<T> {

    final String prefix;
    final Class<T> table;

    From(String prefix, Class<T> table) {
        this.prefix = prefix;
        this.table = table;
    }

    public Class<T> getTable() {
        return table;
    }

    public Where<T> where(SQLOperator... conditions) {
        Where<T> where = new Where<>(this);
        for (SQLOperator condition : conditions) {
            where.and(condition);
        }
        return where;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        return where().orderBy(property, ascending);
    }

    public Where<T> limit(int count) {
        return where().limit(count);
    }

    public List<T> queryList() {
        return where().queryList();
    }

    public T querySingle() {
        return where().querySingle();
    }

    public long count() {
        return where().count();
    }

    public long count(DatabaseWrapper wrapper) {
        return where().count(wrapper);
    }

    public boolean hasData() {
        return where().hasData();
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        return where().hasData(wrapper);
    }

    public void execute() {
        where().execute();
    }

    public AsyncQuery<T> async() {
        return where().async();
    }
}
