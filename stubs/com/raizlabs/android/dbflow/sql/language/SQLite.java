// Stand-in for DBFlow's SQLite: entry point of the query builder.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class SQLite {

    public static Select select(IProperty... properties) {
        return new Select(properties);
    }

    /** SELECT COUNT(*): finish with count() or hasData(). */
    public static Select selectCountOf(IProperty... properties) {
        return new Select(true);
    }

    public static Delete delete() {
        return new Delete();
    }

    public static <T> From<T> delete(Class<T> table) {
        return new Delete().from(table);
    }
}
