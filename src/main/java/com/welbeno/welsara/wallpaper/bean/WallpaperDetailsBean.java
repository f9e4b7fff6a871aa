/*
 * Groups several wallpapers under one list id and rotates through them with a show index.
 * changeNextImage only advances the index, and getCurrentStartPosition wraps it back to zero once
 * it reaches the list size, so the current bean is always read through that wrap.
 */
package com.welbeno.welsara.wallpaper.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.welbeno.welsara.utils.ImageLoader;
import com.cytatro.utils.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class WallpaperDetailsBean implements Serializable {

    private static final long serialVersionUID = -346578629197329079L;

    @JSONField(name = "wallpaper_list_id")
    public long wallpaperListId;

    @JSONField(name = "wallpapers")
    public List<WallpaperBean> wallpapers;

    /**
     * Rotation cursor; it may run past the end until getCurrentStartPosition resets it.
     */
    private int showIndex;

    /**
     * Returns an empty list when there are no wallpapers; otherwise each URL goes through
     * ImageLoader.formatWithSuffix in list order.
     */
    public ArrayList<String> getImageList() {
        ArrayList<String> result = new ArrayList<>();
        int size = getImageSize();
        if (size > 0) {
            for (WallpaperBean bean : wallpapers) {
                result.add(ImageLoader.formatWithSuffix(bean.imageUrl));
            }
        }
        return result;
    }

    public int getImageSize() {
        return wallpapers == null ? 0 : wallpapers.size();
    }

    public int getShowIndex() {
        return showIndex;
    }

    public void setShowIndex(int showIndex) {
        this.showIndex = showIndex;
    }

    // true 成功切换到下一张图，可以继续使用
    public boolean changeNextImage() {
        int size = getImageSize();
        // 说明只有一张图，不需要轮播
        if (size > 1) {
            // There is no bounds check here: with three images, index 2 becomes 3 and is wrapped
            // to 0 on the next read.
            showIndex++;
            return true;
        }
        return false;
    }

    public WallpaperBean getCurrentWallpaperBean() {
        if (CollectionUtils.isListNotEmpty(wallpapers)) {
            int currentStartPosition = getCurrentStartPosition();
            return wallpapers.get(currentStartPosition);
        }
        return null;
    }

    public String getCurrentWallpaperUrl() {
        WallpaperBean wallpaperBean = getCurrentWallpaperBean();
        if (wallpaperBean != null) {
            return wallpaperBean.imageUrl;
        }
        return "";
    }

    /**
     * This getter writes state: with showIndex 3 and size 3 it resets the index to 0 and returns
     * 0, and with an empty list it also returns 0.
     */
    public int getCurrentStartPosition() {
        // 位置超出范围时从头开始
        int size = getImageSize();
        if (showIndex >= size) {
            showIndex = 0;
        }
        return showIndex;
    }
}
