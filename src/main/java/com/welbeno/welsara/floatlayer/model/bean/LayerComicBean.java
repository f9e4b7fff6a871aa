/*
 * Holds the comic data the float layer shows. fastjson fills it from JSON using the JSONField
 * names, and it is Serializable so it can be passed whole. Besides the raw fields, it offers two
 * checks: whether the comic has ended, and whether the last-read chapter is the newest one.
 */
package com.welbeno.welsara.floatlayer.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;

import java.io.Serializable;
import java.util.List;

public class LayerComicBean implements Serializable {

    private static final long serialVersionUID = -3792279621837875782L;

    /**
     * 漫画简介
     */
    @JSONField(name = "comic_desc")
    public String comicDesc;

    /**
     * 漫画ID
     */
    @JSONField(name = "comic_id")
    public String comicId;

    /**
     * 漫画名字
     */
    @JSONField(name = "comic_name")
    public String comicName;

    /**
     * 弹窗加入的分类项
     */
    @JSONField(name = "comic_type")
    public List<ComicTypeBean> comicTypeBeanList;

    /**
     * 上次看的章节id
     */
    @JSONField(name = "curr_chapter_id")
    public String currChapterId;

    /**
     * 上次看的章节名称
     */
    @JSONField(name = "curr_chapter_name")
    public String currChapterName;

    /**
     * 上次看到第几个章节
     */
    @JSONField(name = "curr_chapter_count")
    public int currChapterPosition;

    /**
     * 章节总数
     */
    @JSONField(name = "total_chapter_count")
    public int chapterCount;

    /**
     * 最新一话的章节id
     */
    @JSONField(name = "last_chapter_id")
    public String lastChapterId;

    /**
     * 最新一话的章节名称
     */
    @JSONField(name = "last_chapter_name")
    public String lastChapterName;
    /**
     * 是否已经收藏
     */
    public boolean isCollected;
    /**
     * 收藏的人气热度
     */
    @JSONField(name = "shoucang")
    public long collectCount;

    /**
     * 目录样式类型
     */
    public int chapter_distribute_type = 0;
    /**
     * 漫画状态（2为完结）
     */
    public int comic_status;

    @JSONField(name = "has_record")
    public int hasRecord;

    /**
     * 最新一话章节信息
     */
    @JSONField(name = "comic_chapter")
    public ChapterListItemBean comicChapterBean;

    public Object adv;

    /**
     * 漫画是否完结
     *
     * @return 是否完结
     */
    public boolean isComicStatusEnd() {
        // Only status 2 counts as ended. Any other value, including the default 0, reads as
        // ongoing.
        return comic_status == 2;
    }

    /**
     * 是否最新一话
     */
    public boolean isNewestChapter() {
        // TextUtils.equals treats two nulls as equal. So a comic with neither a current nor a last
        // chapter id counts as on its newest chapter, while one null id beside a set one does not.
        return TextUtils.equals(currChapterId, lastChapterId);
    }

}
