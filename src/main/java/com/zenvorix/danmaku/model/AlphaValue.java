package com.zenvorix.danmaku.model;

/**
 * Alpha values of a danmaku, 0 (invisible) to 255 (opaque).
 */
public class AlphaValue {
    public static final int MIN = 0;
    public static final int MAX = 255;
}
