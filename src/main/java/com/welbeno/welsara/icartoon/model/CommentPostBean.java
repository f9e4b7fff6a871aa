/*
 * Payload fields for posting a comment or reply, with no logic.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:评论相关，上传评论的基础封装
 */

public class CommentPostBean implements Serializable {
    public String userid;
    public int fatherid;
    /**
     * selfName, relateId and relateInfo start as empty strings and image_arr as an empty list, so
     * they are non-null unless reassigned. images has no initializer and starts null.
     */
    public String selfName = "";
    public long ssid;
    public int ssidType;
    public String content;
    public List<String> images;
    public String title;
    public String url;
    public long reply_comment_id;
    public long opreateId = 0;
    public int starId = 0;
    public int satelliteId = 0;
    public String replyName;
    public long chapter_id; //回复漫画的章节id
    public String relateId = "";
    public String relateInfo = "";
    public String chapter_name;//章节名
    public String chapter_cover;//章节封面
    public List<String> image_arr = new ArrayList<>();
    public int comment_type = 0;
}
