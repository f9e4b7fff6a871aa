/*
 * Holder for one banner wallpaper, with snake_case getters matching its public fields. It is
 * Serializable, so its values can go through Java serialization. locationPosition is the only
 * field with a setter.
 */
package com.welbeno.welsara.main.bean;

import java.io.Serializable;

/**
 * 壁纸首页 banner 中的一张壁纸
 */
public class HomeWallpaperBannerItem implements Serializable {
    public long wallpaper_list_id;
    public long wallpaper_id;
    public long comic_id;
    public String img_url;
    public String reason;
    public int isFreeWallpaper;
    public int locationPosition;

    public long getWallpaper_list_id() {
        return wallpaper_list_id;
    }

    public long getWallpaper_id() {
        return wallpaper_id;
    }

    public long getComic_id() {
        return comic_id;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getReason() {
        return reason;
    }

    public int getIsFreeWallpaper() {
        return isFreeWallpaper;
    }

    public int getLocationPosition() {
        return locationPosition;
    }

    public void setLocationPosition(int locationPosition) {
        this.locationPosition = locationPosition;
    }
}
