package com.welbeno.welsara.icartoon.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * recent_read of a comic in the server JSON: the chapter the user last read.
 */
public class RecentRead implements Serializable {

    private String chapter_topic_id;

    public String getChapter_topic_id() {
        return chapter_topic_id;
    }

    public void setChapter_topic_id(String chapter_topic_id) {
        this.chapter_topic_id = chapter_topic_id;
    }

    /**
     * A record points at a chapter only when it carries a chapter id ("0" means none).
     */
    public boolean isAvailable() {
        return !TextUtils.isEmpty(chapter_topic_id) && !"0".equals(chapter_topic_id);
    }
}
