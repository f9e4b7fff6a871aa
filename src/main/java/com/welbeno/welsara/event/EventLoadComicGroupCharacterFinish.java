/*
 * Event signalling that a comic's character group has finished loading, keyed by comic id.
 */
package com.welbeno.welsara.event;

import androidx.annotation.Keep;

/**
 * 功能说明：角色群 加载完成
 */
@Keep
public class EventLoadComicGroupCharacterFinish {

    public String comicId;

    public EventLoadComicGroupCharacterFinish(String comicId) {
        this.comicId = comicId;
    }

    /**
     * Static factory that only forwards to the constructor.
     */
    public static EventLoadComicGroupCharacterFinish newEvent(String comicId) {
        return new EventLoadComicGroupCharacterFinish(comicId);
    }
}
