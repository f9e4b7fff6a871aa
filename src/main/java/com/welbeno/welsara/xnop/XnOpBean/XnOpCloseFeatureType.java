package com.welbeno.welsara.xnop.XnOpBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 关闭这个插入位的展示类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface XnOpCloseFeatureType {
}
