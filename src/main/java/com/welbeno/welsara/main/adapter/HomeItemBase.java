package com.welbeno.welsara.main.adapter;

import com.welbeno.welsara.main.bean.HomeDataComicInfo;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.cytatro.adapter.mul.MulItem;

import java.util.List;

/**
 * Base home item. It has zero offsets on all sides, zero columns and no comic list unless a
 * subclass overrides them.
 */
public abstract class HomeItemBase implements MulItem {

    /**
     * @return 获取数据bean; the home adapter and loader read the section bean through this name.
     */
    public abstract HomeDataComicInfo getItemData();

    /**
     * Same as getItemData.
     */
    public HomeDataComicInfo getData() {
        return getItemData();
    }

    public void setHasMore(boolean hasMore) {

    }

    @Override
    public void markUsed() {
        // 不做处理
    }

    @Override
    public int getLeft() {
        return 0;
    }

    @Override
    public int getRight() {
        return 0;
    }

    @Override
    public int getBottom() {
        return 0;
    }

    @Override
    public int getTop() {
        return 0;
    }

    public int getColumnCount() {
        return 0;
    }

    /**
     * The default is null, not an empty list, so callers must check before iterating.
     */
    public List<HomePageItemBean> getComicList() {
        return null;
    }

    /**
     * The items the list actually shows, reported as the section's exposure; null reports the
     * whole section.
     */
    public List<HomePageItemBean> getExposureData() {
        return getComicList();
    }

    /**
     * The page shown inside the item (e.g. the rank tab), 0 for single-page items.
     */
    public int getCurrentPosition() {
        return 0;
    }
}
