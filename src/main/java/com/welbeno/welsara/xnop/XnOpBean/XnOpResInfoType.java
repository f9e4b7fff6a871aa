package com.welbeno.welsara.xnop.XnOpBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 运营位资源类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface XnOpResInfoType {
}
