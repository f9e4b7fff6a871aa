/*
 * Describes one page image within a chapter. It holds the image URL, size and index, flags for the
 * first page, for resizing and for a failed local big-image file, and the chapter topic id and
 * exclusive comic info the page belongs to. Every field is private with a plain getter and setter,
 * so the object is filled step by step after construction.
 */
package com.welbeno.welsara.floatlayer.model.bean;

import com.welbeno.welsara.icartoon.model.ChapterExclusiveComic;

import java.io.Serializable;

/**
 * 漫画章节内的页item数据
 */

public class PageBean implements Serializable {

    private static final long serialVersionUID = -241298231302683569L;
    private String imageUrl;
    private boolean isFirstPageBean;// 是否是第一页
    private boolean isImageResize;// 图片是否被缩放
    private boolean isBigImageLocalFileFail;
    private String chapterTopicId;
    private ChapterExclusiveComic exclusiveComic;// 专属测试 漫画信息
    /**
     * Width and height stay 0 until their setters run, so a reader must not take 0 as a measured
     * size.
     */
    private int imageWidth;
    private int imageHeight;
    private int pageIndex;



    /**
     * Only the URL is set here; every other field waits for its setter.
     */
    public PageBean(String imageUrl) {
        // pageIndex starts at -1 rather than the default 0, so until setPageIndex is called the
        // page does not read as index 0.
        this.pageIndex = -1;
        this.imageUrl = imageUrl;
    }

    public String getChapterTopicId() {
        return chapterTopicId;
    }

    public ChapterExclusiveComic getExclusiveComic() {
        return exclusiveComic;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public String getImageUrl() {
        return imageUrl;
    }


    public int getImageWidth() {
        return imageWidth;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public boolean isBigImageLocalFileFail() {
        return isBigImageLocalFileFail;
    }



    public boolean isFirstPageBean() {
        return isFirstPageBean;
    }

    public boolean isImageResize() {
        return isImageResize;
    }

    public void setBigImageLocalFileFail(boolean bigImageLocalFileFail) {
        isBigImageLocalFileFail = bigImageLocalFileFail;
    }


    public void setChapterTopicId(String chapterTopicId) {
        this.chapterTopicId = chapterTopicId;
    }


    public void setExclusiveComic(ChapterExclusiveComic exclusiveComic) {
        this.exclusiveComic = exclusiveComic;
    }

    public void setFirstPageBean(boolean firstPageBean) {
        isFirstPageBean = firstPageBean;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageResize(boolean imageResize) {
        isImageResize = imageResize;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }


}
