/*
 * Carries one paid-wallpaper block of the home page: the comic it belongs to, the wallpaper shown
 * now, a list of WallpaperPayBean entries and the section config. Config handling matches the
 * video item: getConfig creates a config lazily and setConfig stores a copy() result. equals and
 * hashCode leave config out. So two blocks with the same comic fields and wallpapers compare equal
 * even when their section settings differ.
 */
package com.welbeno.welsara.main.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.welbeno.welsara.wallpaper.bean.WallpaperPayBean;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Keep tells code shrinking to retain this class, so the names that the JSON mapping relies on
 * stay as they are.
 */
@Keep
public class HomePayWallpaperInfo implements Serializable {
    private static final long serialVersionUID = 2828609482623402140L;
    private HomePageConfig config;
    @JSONField(name = "comic_feature")
    private String comic_feature;
    @JSONField(name = "comic_id")
    private String comic_id;
    @JSONField(name = "comic_name")
    private String comic_name;
    @JSONField(name = "current_wallpaper_id")
    private String current_wallpaper_id;
    /**
     * The JSON key wallpapers maps to wallpaperList; the other key annotations repeat the field
     * names.
     */
    @JSONField(name = "wallpapers")
    private List<WallpaperPayBean> wallpaperList;

    public HomePageConfig getConfig() {
        if (config == null) {
            config = new HomePageConfig();
        }
        return config;
    }

    /**
     * A null argument never clears the stored config, and a non-null one is stored as
     * config.copy().
     */
    public void setConfig(HomePageConfig config) {
        if (this.config != null && this.config.equals(config)) {
            return;
        }
        if (config != null) {
            this.config = config.copy();
        }
    }

    public String getComic_feature() {
        return comic_feature;
    }

    public void setComic_feature(String comic_feature) {
        this.comic_feature = comic_feature;
    }

    public String getComic_id() {
        return comic_id;
    }

    public void setComic_id(String comic_id) {
        this.comic_id = comic_id;
    }

    public String getComic_name() {
        return comic_name;
    }

    public void setComic_name(String comic_name) {
        this.comic_name = comic_name;
    }

    public String getCurrent_wallpaper_id() {
        return current_wallpaper_id;
    }

    public void setCurrent_wallpaper_id(String current_wallpaper_id) {
        this.current_wallpaper_id = current_wallpaper_id;
    }

    public List<WallpaperPayBean> getWallpaperList() {
        return wallpaperList;
    }

    public void setWallpaperList(List<WallpaperPayBean> wallpaperList) {
        this.wallpaperList = wallpaperList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HomePayWallpaperInfo that = (HomePayWallpaperInfo) o;
        // config is not compared here, which matches the fields hashed below.
        return Objects.equals(comic_feature, that.comic_feature) && Objects.equals(comic_id, that.comic_id) && Objects.equals(comic_name, that.comic_name) && Objects.equals(current_wallpaper_id, that.current_wallpaper_id) && Objects.equals(wallpaperList, that.wallpaperList);
    }

    @Override
    public int hashCode() {
        return Objects.hash(comic_feature, comic_id, comic_name, current_wallpaper_id, wallpaperList);
    }
}
