package com.welbeno.welsara.icartoon.common.logic;

/**
 * Share settings a web page passes as JSON (ShareManager.shareWithConfig): what to share and, when
 * shareWay is above 0, the way to share it.
 */
public class ShareJsonBean {

    private String title;
    private String content;
    private String url;
    private String image;
    private int shareWay;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getShareWay() {
        return shareWay;
    }

    public void setShareWay(int shareWay) {
        this.shareWay = shareWay;
    }
}
