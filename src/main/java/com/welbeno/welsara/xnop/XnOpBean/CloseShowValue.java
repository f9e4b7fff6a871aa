package com.welbeno.welsara.xnop.XnOpBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 运营位关闭后的展示方式
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CloseShowValue {
}
