/*
 * Serializable record of one downloaded chapter, with its image URLs and local paths, progress
 * counters and unlock data.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class DownCacheItemBean implements Serializable {

    public String comic_id;

    public String comic_name;

    public String chapter_id;

    public String chapter_name;

    public String json;

    /**  下载章节解锁方式  **/
    public int unlock_method ;

    /**  下载章节解锁方式为免费时间时，有效结束时间  **/
    public long unlock_valid_end_time ;

    /**
     * Held as a single String rather than a list.
     */
    public String urls;

    /**
     * Held as a single String rather than a list, like urls.
     */
    public String paths;

    public int position;

    public int sum;

    public long download_time;

    public long download_size;

    public int status;

    private static final long serialVersionUID = 7390844124691426551L;
}
