package com.welbeno.welsara.shelevs.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 书单标签的书单类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface BookType {
}
