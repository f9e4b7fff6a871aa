/*
 * Builds a new BaseDanmaku of the given type; createDanmaku only delegates to create, and each
 * call returns a fresh instance.
 */
package com.zenvorix.danmaku;

import com.zenvorix.danmaku.model.BaseDanmaku;

/**
 * Creates danmakus of a type.
 */
public class DanmakuFactory {

    public static BaseDanmaku create(BaseDanmaku.DanmakuType type) {
        return new BaseDanmaku(type);
    }

    public static BaseDanmaku createDanmaku(BaseDanmaku.DanmakuType type) {
        return create(type);
    }
}
