/*
 * Record of one reward grant from a share: user name, chapter, creation time, receiving user and
 * sharing user, with plain getters and setters.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class FreeReadingHistoryGetPersonBean implements Serializable
{
    /**
     * Uname	用户名
     * chapter_id	章节id
     * create_time	创建时间
     * recv_userid	奖励接收用户
     * share_userid	分享用户id
     */
    private String Uname;
    /**
     * chapter_id is an int here while FreeReadingHistoryBean keeps it as a String, so matching the
     * two needs a conversion.
     */
    private int chapter_id;
    private String create_time;
    /**
     * recv_userid is a String while share_userid is an int, so comparing the two ids needs a
     * conversion.
     */
    private String recv_userid;
    private int share_userid;

    public int getChapter_id()
    {
        return chapter_id;
    }

    public String getCreate_time()
    {
        return create_time;
    }

    public String getRecv_userid()
    {
        return recv_userid;
    }

    public int getShare_userid()
    {
        return share_userid;
    }

    public String getUname()
    {
        return Uname;
    }

    public void setChapter_id(int chapter_id)
    {
        this.chapter_id = chapter_id;
    }

    public void setCreate_time(String create_time)
    {
        this.create_time = create_time;
    }

    public void setRecv_userid(String recv_userid)
    {
        this.recv_userid = recv_userid;
    }

    public void setShare_userid(int share_userid)
    {
        this.share_userid = share_userid;
    }

    /**
     * The field name Uname starts with a capital letter, so this assignment needs no this. prefix.
     * The parameter uname differs from it only in case.
     */
    public void setUname(String uname)
    {
        Uname = uname;
    }

}
