/*
 * Toggle state ids, off 0 and on 1, checked only at compile time.
 */
package com.welbeno.welsara.mine.vip.adapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ToggleType {
    int STATE_OFF = 0;
    int STATE_ON = 1;
}
