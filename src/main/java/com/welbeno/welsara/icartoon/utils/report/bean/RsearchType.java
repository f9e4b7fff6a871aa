/*
 * Search type codes kept as string constants. They are declared out of numeric order, and each
 * value is distinct.
 */
package com.welbeno.welsara.icartoon.utils.report.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.SOURCE)
public @interface RsearchType {
    String enter = "3";
    String hot = "1";
    String history = "4";
    String sys_recommend = "2";
}
