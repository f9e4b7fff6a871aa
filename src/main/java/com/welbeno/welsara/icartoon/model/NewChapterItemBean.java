package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class NewChapterItemBean implements Serializable {

    /**
     * chapter_domain : http://chapterapi.example
     * chapter_id : 239464
     * chapter_name : 番外:图绘图库2
     * create_date : 1471507480
     * end_num : 12
     * islock : 0
     * price : 0
     * rule :
     * site_id : 0
     * source_url : /old/60/223.html
     * start_num : 1
     * chapter_topic_id : 0
     */

    public String chapter_domain;
    /**
     * A String here, while the sample shows a number.
     */
    public String chapter_id;
    public String chapter_name;
    /**
     * Seconds since the epoch, per the sample 1471507480, held in an int.
     */
    public int create_date;
    public int end_num;
    public int islock;
    public int price;
    public String rule;
    /**
     * A String although the sample value is 0.
     */
    public String site_id;
    public String source_url;
    public int start_num;
    public int chapter_topic_id;
}
