/*
 * Runtime-retained annotation holding two share modes: poster (1) and regular share (2).
 */
package com.welbeno.welsara.newdetail.share;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ShareType {
    int TYPE_POSTER = 1;
    int TYPE_SHARE = 2;
}
