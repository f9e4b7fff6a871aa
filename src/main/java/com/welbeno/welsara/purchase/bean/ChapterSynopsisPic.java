package com.welbeno.welsara.purchase.bean;

/**
 * 付费拦截页上展示的一张章节简介图
 */
public class ChapterSynopsisPic {
    public String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
