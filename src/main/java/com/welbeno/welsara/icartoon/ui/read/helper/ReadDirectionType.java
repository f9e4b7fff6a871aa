/*
 * Source-retained annotation grouping three int read-direction constants: 1, 2 and 3.
 */
package com.welbeno.welsara.icartoon.ui.read.helper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ReadDirectionType {
    int VALUE_1 =1;
    int VALUE_2 =2;
    int VALUE_3 =3;
}
