/*
 * Source-only annotation for pay-type parameters, declaring string constants "1" and "2".
 */
package com.welbeno.welsara.mine.helper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PayType {
  String TYPE_1 = "1";
  String TYPE_2 = "2";
}
