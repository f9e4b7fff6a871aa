/*
 * Declares the seven welfare-pool operation codes, 1 to 7, as an IntDef, so that lint checks
 * parameters annotated with OperationType, such as those in WelfarePoolManager, against these
 * values.
 */
package com.welbeno.welsara.task.welfare_pool;

import androidx.annotation.IntDef;

public interface WelfarePoolConstants {

    /**
     * 福利池任务操作类型
     */
    @IntDef({OperationType.OPERATION_1, OperationType.OPERATION_2, OperationType.OPERATION_3,
            OperationType.OPERATION_4, OperationType.OPERATION_5, OperationType.OPERATION_6,
            OperationType.OPERATION_7})
    @interface OperationType {
        int OPERATION_1 = 1;
        int OPERATION_2 = 2;
        int OPERATION_3 = 3;
        int OPERATION_4 = 4;
        int OPERATION_5 = 5;
        int OPERATION_6 = 6;
        int OPERATION_7 = 7;
    }
}
