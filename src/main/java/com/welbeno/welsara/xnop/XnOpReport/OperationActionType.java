package com.welbeno.welsara.xnop.XnOpReport;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 运营上报的事件类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface OperationActionType {
}
