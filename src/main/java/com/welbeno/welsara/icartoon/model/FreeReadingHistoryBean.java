/*
 * Record of one free-reading share action on a chapter, with a reward subtitle, exposed through
 * plain getters and setters. It extends ComicCoverABTest, which supplies the comic_cover field.
 * getComic_cover and setComic_cover therefore read and write the parent's state, not a field
 * declared here. The other fields follow the list in the comment block below.
 */
package com.welbeno.welsara.icartoon.model;

import com.welbeno.welsara.utils.comic_cover.ComicCoverABTest;

import java.io.Serializable;

public class FreeReadingHistoryBean extends ComicCoverABTest implements Serializable {
    /**
     * action_name	动作类型说明
     * chapter_id	章节id
     * chapter_name	章节名称
     * comic_id	漫画id
     * comic_name	图书名称
     * create_time	创建时间
     * isread	是否阅读过/1/0
     * share_action	动作id/0
     * share_platform	来源平台/0
     * share_times	分享动作次数
     * share_userid	分享用户id
     * status	状态id
     */
    private static final long serialVersionUID = 7324485831153726619L;
    private String action_name;
    private String chapter_id;
    private String chapter_name;
    private String comic_id;
    private String comic_name;
    /**
     * Kept as a String, so the time is passed through unparsed and any numeric use needs a
     * conversion first.
     */
    private String create_time;
    /**
     * Uses 1 for read and 0 for unread, per the field list. No boolean helper wraps it.
     */
    private int isread;
    private int share_action;
    private int share_platform;
    private int share_times;
    private int share_userid;
    private int status;
    /**
     * Subtitle text shown with the entry.
     */
    private String reward_desc;//显示副标题

    public String getAction_name()
    {
        return action_name;
    }

    public String getChapter_id()
    {
        return chapter_id;
    }

    public String getChapter_name()
    {
        return chapter_name;
    }

    /**
     * Returns the comic_cover field inherited from ComicCoverABTest, since no local field backs
     * it.
     */
    public String getComic_cover()
    {
        return comic_cover;
    }

    public String getComic_id()
    {
        return comic_id;
    }

    public String getComic_name()
    {
        return comic_name;
    }

    public String getCreate_time()
    {
        return create_time;
    }

    /**
     * Returns the raw int, where 1 means read.
     */
    public int getIsread()
    {
        return isread;
    }

    public int getShare_action()
    {
        return share_action;
    }

    public int getShare_platform()
    {
        return share_platform;
    }

    /**
     * Returns how many share actions were counted, as sent.
     */
    public int getShare_times()
    {
        return share_times;
    }

    public int getShare_userid()
    {
        return share_userid;
    }

    public int getStatus()
    {
        return status;
    }

    public String getReward_desc()
    {
        return reward_desc;
    }

    public void setAction_name(String action_name)
    {
        this.action_name = action_name;
    }

    public void setChapter_id(String chapter_id)
    {
        this.chapter_id = chapter_id;
    }

    public void setChapter_name(String chapter_name)
    {
        this.chapter_name = chapter_name;
    }

    /**
     * Writes the inherited field, so anything reading comic_cover through the parent class sees
     * the new value.
     */
    public void setComic_cover(String comic_cover)
    {
        this.comic_cover = comic_cover;
    }

    public void setComic_id(String comic_id)
    {
        this.comic_id = comic_id;
    }

    public void setComic_name(String comic_name)
    {
        this.comic_name = comic_name;
    }

    public void setCreate_time(String create_time)
    {
        this.create_time = create_time;
    }

    public void setIsread(int isread)
    {
        this.isread = isread;
    }

    public void setShare_action(int share_action)
    {
        this.share_action = share_action;
    }

    public void setShare_platform(int share_platform)
    {
        this.share_platform = share_platform;
    }

    public void setShare_times(int share_times)
    {
        this.share_times = share_times;
    }

    public void setShare_userid(int share_userid)
    {
        this.share_userid = share_userid;
    }

    /**
     * Stores the status id as sent, with no check of its range.
     */
    public void setStatus(int status)
    {
        this.status = status;
    }

    public void setReward_desc(String reward_desc)
    {
        this.reward_desc = reward_desc;
    }

}
