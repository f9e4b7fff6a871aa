/*
 * Serializable record of one horn message: its id and time, the posting user, an optional link to
 * a comic and chapter, the text, and counters for likes, dislikes, replies and reports. Apart from
 * the plain accessors, it has two derived checks. isComicChapterHorn tests whether the comic and
 * chapter link is usable, and isUnShelve reads the unshelve flag. The counters are ints that start
 * at 0, and the setters store whatever value they are given.
 */
package com.welbeno.welsara.horn.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 喇叭信息
 */
public class DetailMsg implements Serializable {

    private static final long serialVersionUID = 1197512444745051944L;
    private long id;// 喇叭id
    private long ts;// 时间
    private String uid;// 用户id
    /**
     * Stored and returned as given. No logic here reads it.
     */
    private String udid;
    private String name;// 用户名
    /**
     * Holds a string that is separate from pendant_name. Nothing here reads it.
     */
    private String pendant;
    private String pendant_name;// 头像框名字
    private String cartoon_id;// 漫画id
    private String cartoon_name;// 漫画名
    private String chapter_id;// 章节id
    private String chapter_name;// 章节名
    private String message;// 信息内容
    private int like_count;// 点赞总数
    private int dislike_count;// 点踩总数
    private int reply_count;// 回复总数
    private int report_count;// 认为此消息违规的人数
    private int is_unshelve;//是否下架  1下架

    /**
     * Returns true only when both ids are non-empty and neither is "0". TextUtils.isEmpty counts
     * null as empty. For example, cartoon "12" with chapter "7" gives true, while cartoon "12"
     * with chapter "0" or a null chapter gives false.
     */
    public boolean isComicChapterHorn() {
        return !TextUtils.isEmpty(getCartoon_id()) && !TextUtils.isEmpty(getChapter_id()) && !"0".equals(getCartoon_id()) && !"0".equals(getChapter_id());
    }

    public String getCartoon_id() {
        return cartoon_id;
    }

    public String getCartoon_name() {
        return cartoon_name;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public int getDislike_count() {
        return dislike_count;
    }

    public long getId() {
        return id;
    }

    public int getIs_unshelve() {
        return is_unshelve;
    }

    public int getLike_count() {
        return like_count;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getPendant() {
        return pendant;
    }

    public String getPendant_name() {
        return pendant_name;
    }

    public int getReply_count() {
        return reply_count;
    }

    public int getReport_count() {
        return report_count;
    }

    public long getTs() {
        return ts;
    }

    public String getUdid() {
        return udid;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Only the exact value 1 counts. A message with 0, or with any other number such as 2, is
     * treated as not unshelved.
     */
    public boolean isUnShelve() {
        return getIs_unshelve() == 1;
    }

    public void setCartoon_id(String cartoon_id) {
        this.cartoon_id = cartoon_id;
    }

    public void setCartoon_name(String cartoon_name) {
        this.cartoon_name = cartoon_name;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public void setDislike_count(int dislike_count) {
        this.dislike_count = dislike_count;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIs_unshelve(int is_unshelve) {
        this.is_unshelve = is_unshelve;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPendant(String pendant) {
        this.pendant = pendant;
    }

    public void setPendant_name(String pendant_name) {
        this.pendant_name = pendant_name;
    }

    public void setReply_count(int reply_count) {
        this.reply_count = reply_count;
    }

    public void setReport_count(int report_count) {
        this.report_count = report_count;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


}
