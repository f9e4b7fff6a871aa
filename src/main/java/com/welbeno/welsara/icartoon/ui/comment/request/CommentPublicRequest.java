/*
 * Holds the fields for submitting a comment or reply on top of the base app and user fields. The
 * fields cover the content target (ssid, ssidType, RelateId), the text, the images, the reply
 * details and optional chapter and title data. The image list is kept privately and exposed only
 * as a JSON string through getImages. Several fields are public and are read or written directly,
 * without accessors.
 */
package com.welbeno.welsara.icartoon.ui.comment.request;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论提交请求类
 */
public class CommentPublicRequest extends BaseRequest {

    private int  ssidType;
    private long ssid;
    private String RelateId;

    private int  fatherId;

    private String content;                                                 //评论内容
    /**
     * Owned by this request; setImages replaces its contents rather than the reference.
     */
    private List<String> images = new ArrayList<>();  //评论图片
    private String  selfName = "";

    private long opreateId =0L;                                    //操作id
    private String replyName;                              //回复人名字
    /**
     * Public with both accessors, so it can be set directly or through setReply_comment_id.
     */
    public long  reply_comment_id;                                          //被回复评论id

    public int starId = 0; // 明星id
    private int satelliteId = 0;
    /**
     * Separate from images, with no accessor; getImages serializes only images, never this list.
     */
    public List<String> image_arr = new ArrayList<>();
    public int comment_type = 0;

    private String title;
    private String Url;

    /**
     * These chapter fields are public and have no accessors, so callers assign them directly.
     */
    public long chapter_id;
    public String chapter_name;
    public String chapter_cover;

    /**
     * Copies the given elements, so later changes to the caller's list do not affect the request;
     * a null list throws from addAll, and passing this request's own list leaves it empty after
     * clear.
     */
    public void setImages(List<String> images) {
        this.images.clear();
        this.images.addAll(images);
    }

    public String getContent() {
        return content;
    }

    public int getFatherId() {
        return fatherId;
    }

    /**
     * Serializes images with fastjson, for example ["a.jpg","b.jpg"], or "[]" when no images are
     * set.
     */
    public String getImages() {
        return JSON.toJSONString(images);
    }

    public long getOpreateId() {
        return opreateId;
    }

    public String getRelateId() {
        return RelateId;
    }

    public String getReplyName() {
        return replyName;
    }

    public long getReply_comment_id() {
        return reply_comment_id;
    }

    public int getSatelliteId() {
        return satelliteId;
    }

    public String getSelfName() {
        return selfName;
    }

    public long getSsid() {
        return ssid;
    }

    public int getSsidType() {
        return ssidType;
    }

    public int getStarId() {
        return starId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return Url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFatherId(int fatherId) {
        this.fatherId = fatherId;
    }

    public void setOpreateId(long opreateId) {
        this.opreateId = opreateId;
    }

    public void setRelateId(String relateId) {
        RelateId = relateId;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public void setReply_comment_id(long reply_comment_id) {
        this.reply_comment_id = reply_comment_id;
    }

    public void setSatelliteId(int satelliteId) {
        this.satelliteId = satelliteId;
    }

    public void setSelfName(String selfName) {
        this.selfName = selfName;
    }

    public void setSsid(long ssid) {
        this.ssid = ssid;
    }

    public void setSsidType(int ssidType) {
        this.ssidType = ssidType;
    }

    public void setStarId(int starId) {
        this.starId = starId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
