package com.welbeno.welsara.xnop.XnOpReport;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 运营位点击事件的 value
 */
@Retention(RetentionPolicy.SOURCE)
public @interface OpsActionValue {
}
