package com.welbeno.welsara.event;

import androidx.annotation.Keep;

/**
 * 功能说明：刷新 动漫 的历史记录 收藏
 */
@Keep
public class EventRefreshCartoonVideo {

    // 刷新 收藏
    public static final int REFRESH_COLLECTION = 1;
    // 刷新 历史
    public static final int REFRESH_HISTORY = 2;

    /**
     * Default 0 matches neither constant; the constructor always overwrites it.
     */
    public int type = 0;

    public EventRefreshCartoonVideo(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
