/*
 * Three named states, expanded, collapsed and idle, with no data or behavior.
 */
package com.welbeno.welsara.welfarecenter.component;

public enum State {

    EXPANDED,
    COLLAPSED,
    IDLE

}
