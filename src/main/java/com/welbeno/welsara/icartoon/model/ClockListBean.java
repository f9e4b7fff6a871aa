package com.welbeno.welsara.icartoon.model;

/**
 * Plain, non-serializable list-entry record whose public fields, including comic name, cover, last
 * chapter and continue_days, are set directly.
 */
public class ClockListBean {
    public String lcid;
    public int lid;
    public int luid;
    public long ltime;
    public int type;
    public int status;
    public String comic_name;
    public String comic_cover;
    public String last_chapter;
    public int continue_days;
}
