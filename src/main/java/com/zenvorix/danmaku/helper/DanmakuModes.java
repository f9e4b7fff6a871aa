/*
 * Holds three int constants, MODE_0 to MODE_2, with the values 0, 1 and 2.
 */
package com.zenvorix.danmaku.helper;

public class DanmakuModes {
    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;

    public static final int MODE_2 = 2;
}
