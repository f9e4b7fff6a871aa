/*
 * Skin tab resource states numbered in sequence: select 1, unselect 2, top 3, background 4.
 */
package com.welbeno.welsara.main.skin.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SkinTabResStatus {
    /** 选中 */
    int STATUS_SELECT = 1;
    /** 未选择 */
    int STATUS_UNSELECT = STATUS_SELECT + 1;
    /** 置顶 */
    int STATUS_TOP = STATUS_UNSELECT + 1;
    /** 背景 */
    int STATUS_BG = STATUS_TOP + 1;
}
