/*
 * Wallpaper record mapped from JSON by fastjson, where each JSONField name binds a snake_case key
 * to a field, plus fields without a JSONField name for saved state, list position and section
 * grouping. Equality and hashing cover the same fourteen fields, so beans compare by content and
 * can be used as hash keys. Helper getters turn fields into the string or flag forms other code
 * asks for.
 */
package com.welbeno.welsara.wallpaper.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.welsara.business.analytics.api.bean.BhvData;
import com.cytatro.utils.CollectionUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

@Keep
public class WallpaperBean implements Serializable {

    private static final long serialVersionUID = 5995135828306709344L;
    /**
     * Value of exclusive that marks a wallpaper as unique; isUniqueWallpaper compares against it
     * ignoring case.
     */
    public static final String SAMAN_UNIQUE_TAG = "1";

    @JSONField(name = "wallpaper_id")
    public long wallpaperId;
    @JSONField(name = "comic_id")
    public String comicId;
    @JSONField(name = "wallpaper_name")
    public String wallpaperName;
    @JSONField(name = "wallpaper_feature")
    public String wallpaperFeature;
    @JSONField(name = "exclusive")
    public String exclusive;
    @JSONField(name = "wallpaper_list_id")
    public long wallpaperListId;
    @JSONField(name = "list_id")
    public String listId;
    @JSONField(name = "display_scale")
    public float displayScale;
    @JSONField(name = "image_url")
    public String imageUrl;
    /**
     * The wallpaper_type key is bound to a list of tag strings, and getFirstWallpaperTag returns
     * the first one.
     */
    @JSONField(name = "wallpaper_type")
    public List<String> wallpaperTagList;
    public boolean hasSaved;
    public BhvData bhv_data;
    public int locationPosition = 1;
    public String sectionId;
    public String sectionName;
    public String sectionType;
    public int sectionOrder = 0;

    public String getWallpaperId() {
        return String.valueOf(wallpaperListId);
    }

    /**
     * Returns an empty string rather than null when the tag list is null or empty.
     */
    public String getFirstWallpaperTag() {
        if (CollectionUtils.isListEmpty(wallpaperTagList)) {
            return "";
        }
        return wallpaperTagList.get(0);
    }

    public Object passthrough;

    /**
     * Always reports 1 for this type, whatever the fields hold.
     */
    public int getIsFreeWallpaper() {
        return 1;
    }

    /**
     * Compares fourteen content fields and leaves out locationPosition, sectionType, bhv_data and
     * passthrough, so two beans that differ only there count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        WallpaperBean that = (WallpaperBean) o;
        return wallpaperId == that.wallpaperId && wallpaperListId == that.wallpaperListId && Float.compare(that.displayScale, displayScale) == 0
                && hasSaved == that.hasSaved && sectionOrder == that.sectionOrder && Objects.equals(comicId, that.comicId) && Objects.equals(wallpaperName, that.wallpaperName)
                && Objects.equals(wallpaperFeature, that.wallpaperFeature) && Objects.equals(exclusive, that.exclusive) && Objects.equals(listId, that.listId)
                && Objects.equals(imageUrl, that.imageUrl) && Objects.equals(wallpaperTagList, that.wallpaperTagList)
                && Objects.equals(sectionId, that.sectionId) && Objects.equals(sectionName, that.sectionName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(wallpaperId, comicId, wallpaperName, wallpaperFeature, exclusive, wallpaperListId, listId, displayScale, imageUrl, wallpaperTagList, hasSaved,
                sectionId, sectionName, sectionOrder);
    }

    /**
     * A null exclusive gives false, since equalsIgnoreCase returns false for a null argument.
     */
    public boolean isUniqueWallpaper() {
        return SAMAN_UNIQUE_TAG.equalsIgnoreCase(this.exclusive);
    }
}
