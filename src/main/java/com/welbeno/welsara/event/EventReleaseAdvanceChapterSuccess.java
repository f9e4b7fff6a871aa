/*
 * Event carrying the chapter topic id after a successful VIP early-release purchase.
 */
package com.welbeno.welsara.event;

import androidx.annotation.Keep;

/**
 * 功能说明：vip 提前购 购买成功
 */
@Keep
public class EventReleaseAdvanceChapterSuccess {

    public String chapter_topic_id;

    public EventReleaseAdvanceChapterSuccess(String chapter_topic_id) {
        this.chapter_topic_id = chapter_topic_id;
    }

    /**
     * The parameter is named differently, but its value is stored as chapter_topic_id.
     */
    public static EventReleaseAdvanceChapterSuccess newEvent(String golden_chapter_id) {
        return new EventReleaseAdvanceChapterSuccess(golden_chapter_id);
    }
}
