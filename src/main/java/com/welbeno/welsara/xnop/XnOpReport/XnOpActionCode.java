/*
 * Codes for the three opos actions, kept at runtime retention so the annotation can be read by
 * reflection while the app runs.
 */
package com.welbeno.welsara.xnop.XnOpReport;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 海狮自定义响应事件
 */

@Retention(RetentionPolicy.RUNTIME)
public @interface XnOpActionCode {
    int xnop_action_code_click_content = 1;
    int xnop_action_code_show_content = 2;
    int xnop_action_code_click_close = 3;
}
