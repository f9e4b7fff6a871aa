package com.welbeno.welsara.xnop.XnOpReport;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 运营位上报的点击方式：1 点击，0 标记
 */
@Retention(RetentionPolicy.SOURCE)
public @interface OPosActionType {
}
