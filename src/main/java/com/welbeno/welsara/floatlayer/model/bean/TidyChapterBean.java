/*
 * A chapter prepared for reading, mapped from JSON with its id, title, cover, image and price, on
 * top of the trace info bean.
 */
package com.welbeno.welsara.floatlayer.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

/**
 * @Description: 整理后的，需要阅读展示的 章节
 */
public class TidyChapterBean extends XnAndroidTraceInfoBean {

    private static final long serialVersionUID = 7053298582258932509L;
    @JSONField(name = "chapter_topic_id")
    public String chapterTopicId;// 章节id
    @JSONField(name = "chapter_name")
    public String chapterName;// 章节标题
    @JSONField(name = "chapter_cover")
    public String chapterCover;// 章节封面
    @JSONField(name = "price")
    public int price;// 章节价格
    @JSONField(name = "chapter_image")
    public String chapterImage;//章节图片

    /**
     * A chapter needs buying only when its price is above zero. A price of 0 or below reads as
     * free.
     */
    public boolean needBuy() {
        return price > 0;
    }

}
