/*
 * Forwards the teenager-mode query to TeenagerModeHelper and keeps no state of its own.
 */
package com.welbeno.welsara.teenager;

/**
 * 青少年模式状态查询，状态由 {@link TeenagerModeHelper} 保存
 */
public class TeenagerManager {

    public static boolean isTeenagerMode() {
        return TeenagerModeHelper.isTeenagerModeOn();
    }
}
