// Stand-in for DBFlow's Select: the column list of a SELECT (all columns, some, or COUNT(*)).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Select {

    final String columns;
    final boolean count;

    public Select(IProperty... properties) {
        StringBuilder sb = new StringBuilder();
        if (properties == null || properties.length == 0) {
            sb.append('*');
        } else {
            for (int i = 0; i < properties.length; i++) {
                sb.append(i == 0 ? "" : ",").append(properties[i].getQuery());
            }
        }
        columns = sb.toString();
        count = false;
    }

    /**
     * Always COUNT(*), dropping selectCountOf's columns; DBFlow writes COUNT of those columns.
     */
    Select(boolean count) {
        columns = "COUNT(*)";
        this.count = count;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>("SELECT " + columns, table);
    }
}
