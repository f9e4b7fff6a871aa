/*
 * Plain data holder for one comic offered for chasing: its ids, name, type and latest chapter
 * name.
 */
package com.welbeno.welsara.mine.chasing.bean;

import androidx.annotation.Keep;

@Keep
public class ChasingComicBean {

    public long comic_id;
    public String comic_newid;
    public String comic_name;
    public String comic_type;
    public String last_chapter_name;
}
