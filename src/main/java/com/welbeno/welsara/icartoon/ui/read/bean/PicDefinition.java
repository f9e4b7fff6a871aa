/*
 * Groups the picture-definition codes 0, 1 and 2 with their string names; SOURCE retention drops
 * the annotation after compilation.
 */
package com.welbeno.welsara.icartoon.ui.read.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PicDefinition {

    int low = 0;
    int middle = 1;
    int high = 2;

    String low_str = "low";
    String middle_str = "middle";
    String high_str = "high";

}
