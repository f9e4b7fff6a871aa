// Stand-in for DBFlow's SQLOperator: one piece of a WHERE clause, written with "?" placeholders.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {

    /** Appends this condition's SQL to the query and its values, in order, to args. */
    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
