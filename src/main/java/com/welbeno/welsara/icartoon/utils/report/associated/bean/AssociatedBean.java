/*
 * Carries the context a report event is associated with (an activity title, a chapter, a comic, a
 * search word and result type, and a wallpaper and wallpaper list) as nine nullable strings. Each
 * field is bound by fastjson's @JSONField to a snake_case key, so the object converts to and from
 * JSON under those keys rather than the Java field names. No method validates or defaults
 * anything: values are stored as given, and unset fields stay null.
 */
package com.welbeno.welsara.icartoon.utils.report.associated.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 上报数据实体bean
 */

public class AssociatedBean implements Serializable {
    /**
     * Fixed serial version: changing it makes instances serialized before the change fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 8469938467125828910L;

    /**
     * 关联活动名称
     */
    @JSONField(name = "activity_title")
    private String activityTitle;
    /**
     * 关联章节Id
     */
    @JSONField(name = "associated_chapter_id")
    private String chapterId;
    /**
     * 关联章节名称
     */
    @JSONField(name = "associated_chapter_name")
    private String chapterName;
    /**
     * 关联漫画ID
     */
    @JSONField(name = "associated_comic_id")
    private String comicId;
    /**
     * 关联漫画名称
     */
    @JSONField(name = "associated_comic_name")
    private String comicName;
    /**
     * 搜索结果类型
     */
    @JSONField(name = "search_result_type")
    private String searchResultType;
    /**
     * 搜索词
     */
    @JSONField(name = "search_word")
    private String searchWord;
    /**
     * 关联壁纸ID
     */
    @JSONField(name = "associated_wallpaper_id")
    private String wallpaperId;
    /**
     * 关联壁纸列表ID
     */
    @JSONField(name = "associated_wallpaper_list_id")
    private String wallpaperListId;

    public String getActivityTitle() {
        return activityTitle;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getComicId() {
        return comicId;
    }

    public String getComicName() {
        return comicName;
    }

    public String getSearchResultType() {
        return searchResultType;
    }

    public String getSearchWord() {
        return searchWord;
    }

    public String getWallpaperId() {
        return wallpaperId;
    }

    public String getWallpaperListId() {
        return wallpaperListId;
    }

    /**
     * Setters store the argument as is, with no trimming or null check, so passing null clears the
     * key from the object's state.
     */
    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setComicId(String comicId) {
        this.comicId = comicId;
    }

    public void setComicName(String comicName) {
        this.comicName = comicName;
    }

    public void setSearchResultType(String searchResultType) {
        this.searchResultType = searchResultType;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    public void setWallpaperId(String wallpaperId) {
        this.wallpaperId = wallpaperId;
    }

    public void setWallpaperListId(String wallpaperListId) {
        this.wallpaperListId = wallpaperListId;
    }
}
