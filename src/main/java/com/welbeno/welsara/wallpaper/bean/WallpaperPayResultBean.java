/*
 * Carries a list of WallpaperPayBean entries as one result object.
 */
package com.welbeno.welsara.wallpaper.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class WallpaperPayResultBean {
    public List<WallpaperPayBean> wallpapers;
}
