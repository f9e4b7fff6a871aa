// Stand-in for DBFlow's OperatorGroup: conditions joined by AND / OR, in the order they were added.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

public class OperatorGroup implements SQLOperator {

    private final List<SQLOperator> operators = new ArrayList<>();
    private final List<String> separators = new ArrayList<>();
    private boolean useParentheses = true;

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    public static OperatorGroup clause(SQLOperator... conditions) {
        OperatorGroup group = new OperatorGroup();
        for (SQLOperator condition : conditions) {
            group.and(condition);
        }
        return group;
    }

    /** A group written without brackets around it, as the WHERE of a query is. */
    static OperatorGroup nonGroupingClause() {
        OperatorGroup group = new OperatorGroup();
        group.useParentheses = false;
        return group;
    }

    public OperatorGroup and(SQLOperator condition) {
        return add("AND", condition);
    }

    public OperatorGroup or(SQLOperator condition) {
        return add("OR", condition);
    }

    public OperatorGroup andAll(List<? extends SQLOperator> conditions) {
        for (SQLOperator condition : conditions) {
            and(condition);
        }
        return this;
    }

    private OperatorGroup add(String separator, SQLOperator condition) {
        if (condition != null) {
            separators.add(separator);
            operators.add(condition);
        }
        return this;
    }

    public int size() {
        return operators.size();
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        if (operators.isEmpty()) {
            return;
        }
        if (useParentheses) {
            query.append('(');
        }
        for (int i = 0; i < operators.size(); i++) {
            if (i > 0) {
                query.append(' ').append(separators.get(i)).append(' ');
            }
            operators.get(i).appendConditionToQuery(query, args);
        }
        if (useParentheses) {
            query.append(')');
        }
    }
}
