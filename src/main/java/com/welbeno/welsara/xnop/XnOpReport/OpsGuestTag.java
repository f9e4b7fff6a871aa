package com.welbeno.welsara.xnop.XnOpReport;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 当前用户是否游客：1 游客，0 不是
 */
@Retention(RetentionPolicy.SOURCE)
public @interface OpsGuestTag {
}
