/*
 * Source-retained annotation type whose body defines only three int constants: 1, 2 and 3.
 */
package com.welbeno.welsara.purchase.intercept;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface InterceptType {
    int TYPE_1 = 1;
    int TYPE_2 = 2;
    int TYPE_3 = 3;
}
