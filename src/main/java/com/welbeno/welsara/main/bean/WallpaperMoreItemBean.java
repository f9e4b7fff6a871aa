/*
 * Describes a more-wallpapers entry for one comic: its id and name, the wallpaper shown now with
 * its image URL, and how many wallpapers the comic has. equals and hashCode use those five fields
 * and ignore the public position. So the same entry placed at another index in a list still
 * compares equal and hashes alike.
 */
package com.welbeno.welsara.main.bean;

import java.io.Serializable;
import java.util.Objects;

public class WallpaperMoreItemBean implements Serializable {
    private static final long serialVersionUID = -2773012526509980726L;
    public int position;
    private String comic_id;
    private String comic_name;
    /**
     * Held as a long here, while HomePayWallpaperInfo keeps its current wallpaper id as a String.
     */
    private long current_wallpaper_id;
    private String current_wallpaper_image_url;
    private int wallpaper_quantity;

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

    public long getCurrent_wallpaper_id() {
        return current_wallpaper_id;
    }

    public void setCurrent_wallpaper_id(long current_wallpaper_id) {
        this.current_wallpaper_id = current_wallpaper_id;
    }

    public String getCurrent_wallpaper_image_url() {
        return current_wallpaper_image_url;
    }

    public void setCurrent_wallpaper_image_url(String current_wallpaper_image_url) {
        this.current_wallpaper_image_url = current_wallpaper_image_url;
    }

    public int getWallpaper_quantity() {
        return wallpaper_quantity;
    }

    public void setWallpaper_quantity(int wallpaper_quantity) {
        this.wallpaper_quantity = wallpaper_quantity;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass() rather than instanceof, so a subclass instance never equals a plain
        // instance.
        if (o == null || getClass() != o.getClass()) return false;
        WallpaperMoreItemBean that = (WallpaperMoreItemBean) o;
        return current_wallpaper_id == that.current_wallpaper_id && wallpaper_quantity == that.wallpaper_quantity && Objects.equals(comic_id, that.comic_id) && Objects.equals(comic_name, that.comic_name) && Objects.equals(current_wallpaper_image_url, that.current_wallpaper_image_url);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal entries always produce equal
        // hashes.
        return Objects.hash(comic_id, comic_name, current_wallpaper_id, current_wallpaper_image_url, wallpaper_quantity);
    }
}
