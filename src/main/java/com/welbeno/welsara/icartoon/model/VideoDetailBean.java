/*
 * Serializable holder of one video's details as public fields with no logic, plus a nested ZmtBean
 * for the related account fields.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;
import java.util.List;

public class VideoDetailBean implements Serializable {
    public String vid;
    public String src;
    public String title;
    public String category;
    public String rptid;
    public String img_url;
    /**
     * duration, height and width are Strings, not numbers, so any arithmetic needs parsing first;
     * pub_time alone is numeric.
     */
    public String duration;
    public String description;
    public long pub_time;
    public String height;
    public String content;
    public String width;
    public List<String> tag;
    public int playcnt;
    public String type;
    public String playLink;
    public int zan_cnt;
    public int cai_cnt;
    public String wapurl;
    public int redirect;
    public ZmtBean zmt;

    public static class ZmtBean implements Serializable {
        public String att_add;
        public String att_get;
        public String id;
        public String name;
        public String desc;
        public String pic;
        public String portal_url;
    }
}
