/*
 * Holder for one banner section: its id, type, name, order and display type, plus the list of
 * wallpapers in it. Only section_type and section_order have setters. The wallpaper list is not
 * initialised here, so it is null until filled.
 */
package com.welbeno.welsara.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 壁纸首页 banner 板块：板块信息和 banner 壁纸列表
 */
public class HomeWallpaperBannerResponse implements Serializable {
    public String section_id;
    public String section_type;
    public String section_name;
    public int section_order;
    public int display_type;
    public List<HomeWallpaperBannerItem> wallpaper_info;

    public String getSection_id() {
        return section_id;
    }

    public String getSection_type() {
        return section_type;
    }

    public void setSection_type(String section_type) {
        this.section_type = section_type;
    }

    public String getSection_name() {
        return section_name;
    }

    public int getSection_order() {
        return section_order;
    }

    public void setSection_order(int section_order) {
        this.section_order = section_order;
    }

    public int getDisplay_type() {
        return display_type;
    }

    public List<HomeWallpaperBannerItem> getWallpaper_info() {
        return wallpaper_info;
    }
}
