/*
 * Serializable event carrying a comic id, a chapter id and an integer status, set directly or
 * through the three-argument constructor.
 */
package com.welbeno.welsara.event;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 章节下载状态
 */
@Keep
public class EventChapterDownLoadStatus implements Serializable {
    /**
     * A fixed serialVersionUID stops Java serialization from deriving one from the class shape.
     */
    private static final long serialVersionUID = 2789416692005442044L;
    public String comicId;
    public String comicChapterId;
    public int status;

    public EventChapterDownLoadStatus() {
    }

    public EventChapterDownLoadStatus(String comicId, String comicChapterId, int status) {
        this.comicId = comicId;
        this.comicChapterId = comicChapterId;
        this.status = status;
    }
}
