// Stand-in for DBFlow's ConditionGroup, the older name of OperatorGroup that some model adapters use.
package com.raizlabs.android.dbflow.sql.language;

public class ConditionGroup extends OperatorGroup {

    public static ConditionGroup clause() {
        return new ConditionGroup();
    }

    @Override
    public ConditionGroup and(SQLOperator condition) {
        super.and(condition);
        return this;
    }

    @Override
    public ConditionGroup or(SQLOperator condition) {
        super.or(condition);
        return this;
    }
}
