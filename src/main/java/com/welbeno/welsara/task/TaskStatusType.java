/*
 * Status codes returned by TaskUpBean.getTaskStatus; the code also uses a literal 3 alongside
 * them.
 */
package com.welbeno.welsara.task;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TaskStatusType {
    int STATUS_0 = 0;
    int STATUS_1 = 1;
    int STATUS_2 = 2;
}
