/*
 * One wallpaper section as mapped from JSON: its grouped details, its flat wallpaper list, and the
 * section's id, name, subtitle, type, display type, order and icon. Either list stays null when
 * its key is absent from the input.
 */
package com.welbeno.welsara.wallpaper.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class WallpaperResultBean {


    @JSONField(name = "wallpaper_detail")
    public List<WallpaperDetailsBean> wallpaperDetails;

    @JSONField(name = "wallpaper_info")
    public List<WallpaperBean> wallpaperBeanList;

    @JSONField(name = "section_id")
    public String sectionId;

    @JSONField(name = "section_name")
    public String sectionName;

    @JSONField(name = "section_subtitle")
    public String sectionSubtitle;

    @JSONField(name = "section_type")
    public String sectionType;

    @JSONField(name = "display_type")
    public int displayType;

    @JSONField(name = "section_order")
    public int sectionOrder;

    @JSONField(name = "section_icon")
    public String sectionIcon;

}
