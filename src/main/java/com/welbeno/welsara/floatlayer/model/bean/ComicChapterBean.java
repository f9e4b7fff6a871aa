/*
 * Holds one comic chapter as bound from JSON by fastjson, using the annotated key names, on top of
 * the trace-info fields it inherits. It also derives whether the chapter must be bought, whether
 * it has a video, and its page count.
 */
package com.welbeno.welsara.floatlayer.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.welbeno.welsara.icartoon.model.ChapterExclusiveComic;

import java.util.List;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

public class ComicChapterBean extends XnAndroidTraceInfoBean {
    @JSONField(name = "chapter_id")
    public String chapterId;

    @JSONField(name = "chapter_domain")
    public String chapterDomain;

    @JSONField(name = "chapter_image")
    public ComicImageTypeBean comicImageTypeBean;

    @JSONField(name = "chapter_name")
    public String chapterName;

    @JSONField(name = "chapter_topic_id")
    public String chapterTopicId;

    @JSONField(name = "chapter_share_url")
    public String chapterShareUrl;

    @JSONField(name = "create_date")
    public long create_date;

    @JSONField(name = "end_num")
    public int endNum;

    @JSONField(name = "extra_internal_comic")
    public List<ChapterExclusiveComic> extraInternalComic;

    @JSONField(name = "order_num")
    public int chapterOrderNum;

    @JSONField(name = "price")
    public int price;

    @JSONField(name = "rule")
    public String rule;

    @JSONField(name = "start_num")
    public int startNum;

    @JSONField(name = "video_id")
    public String videoId;


    private static final long serialVersionUID = -2198567314240319128L;


    /**
     * Only a positive price means purchase; zero or negative counts as free.
     */
    public boolean isNeedBuy() {
        return price > 0;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as no video.
     */
    public boolean containVideoInfo() {
        return !TextUtils.isEmpty(videoId);
    }


    /**
     * The range includes both ends: start 3, end 10 gives 10 - 3 + 1 = 8 pages; unset fields (both
     * 0) give 1.
     */
    public int getChapterAllPageNum() {
        return endNum - startNum + 1;
    }
}
