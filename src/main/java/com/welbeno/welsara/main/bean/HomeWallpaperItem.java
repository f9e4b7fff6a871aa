/*
 * Models one row of the home wallpaper list; itemViewType makes the row a header, a title or a
 * long wallpaper entry. Header and title rows carry section data set through the two-argument
 * constructor. Long rows wrap a WallpaperBean and expose its image URL through getImgUrl. The
 * banner response and the current banner item are holders that callers set and read. equals and
 * hashCode depend only on the view type and the wallpaper, never on section, paging or banner
 * fields.
 */
package com.welbeno.welsara.main.bean;

import androidx.annotation.Nullable;

import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.wallpaper.bean.WallpaperBean;

public class HomeWallpaperItem {
    public static final int TYPE_HEADER = 1;// header
    public static final int TYPE_TITLE = 2;// 标题
    public static final int TYPE_LONG = 3;// 长壁纸

    /**
     * Starts as TYPE_LONG, and the no-argument constructor sets the same value again.
     */
    private int itemViewType = TYPE_LONG;// item的条目类型
    private String section_id;//装修板块id
    private String section_type;//装修板块类型
    private String section_name;//装修板块标题
    private int section_order;//板块顺序
    private int locationPosition;//当前位置

    private int display_type;//展示类型
    private int pageSize;// 每页数量
    private int pageNum;// 页码


    /**
     * Set through setCurrentBannerItem on its own, with no link to the banner response field
     * below.
     */
    private HomeWallpaperBannerItem mCurrentBannerItem;//当前banner对象
    private HomeWallpaperBannerResponse mHomeWallpaperBannerResponse;

    private WallpaperBean wallpaperBean;

    /**
     * For a TYPE_LONG row with a wallpaper set, two items of the same view type are compared by
     * wallpaper. Two TYPE_LONG items without a wallpaper, or any other pair of the same non-long
     * type, are equal regardless of section or other fields, so two header rows always match.
     * Different types and other classes go to Object.equals,
     * which is true only for the same instance.
     */
    @Override
    public boolean equals(@Nullable Object o) {
        if (o instanceof HomeWallpaperItem) {
            HomeWallpaperItem item = (HomeWallpaperItem) o;
            if (item.itemViewType == itemViewType) {
                if (TYPE_LONG == itemViewType && getWallpaperBean() != null) {
                    return getWallpaperBean().equals(item.getWallpaperBean());
                } else {
                    return TYPE_LONG != itemViewType || item.getWallpaperBean() == null;
                }
            }
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Only the view type is hashed. This stays consistent with equals, because equal items
        // always share a type, but every row of one type falls into the same hash bucket.
        return itemViewType;
    }

    public HomeWallpaperItem() {
        itemViewType = TYPE_LONG;
    }

    /**
     * Used for rows without a wallpaper, such as header and title rows. The type is stored as
     * given and is not checked against the three constants.
     */
    public HomeWallpaperItem(int itemViewType, String section_id) {
        this.itemViewType = itemViewType;
        this.section_id = section_id;
    }

    /**
     * Wraps a wallpaper as a long row. With a null wallpaper, the row equals every other long row
     * that also has none.
     */
    public HomeWallpaperItem(WallpaperBean wallpaperBean) {
        this.itemViewType = TYPE_LONG;
        this.wallpaperBean = wallpaperBean;
    }

    /**
     * Returns this so the call can be chained directly onto a constructor.
     */
    public HomeWallpaperItem setHomeWallpaperBanner(HomeWallpaperBannerResponse homeWallpaperBannerResponse) {
        mHomeWallpaperBannerResponse = homeWallpaperBannerResponse;
        return this;
    }

    public WallpaperBean getWallpaperBean() {
        return wallpaperBean;
    }

    public void setWallpaperBean(WallpaperBean wallpaperBean) {
        this.wallpaperBean = wallpaperBean;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public void setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
    }

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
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

    public void setSection_name(String section_name) {
        this.section_name = section_name;
    }


    public int getSection_order() {
        return section_order;
    }

    public void setSection_order(int section_order) {
        this.section_order = section_order;
    }

    public int getLocationPosition() {
        return locationPosition;
    }

    public void setLocationPosition(int locationPosition) {
        this.locationPosition = locationPosition;
    }


    public int getDisplay_type() {
        return display_type;
    }

    public void setDisplay_type(int display_type) {
        this.display_type = display_type;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public HomeWallpaperBannerResponse getHomeWallpaperBannerResponse() {
        return mHomeWallpaperBannerResponse;
    }

    public HomeWallpaperBannerItem getCurrentBannerItem() {
        return mCurrentBannerItem;
    }

    public void setCurrentBannerItem(HomeWallpaperBannerItem currentBannerItem) {
        mCurrentBannerItem = currentBannerItem;
    }

    public String getImgUrl() {
        // Requires wallpaperBean to be set. Rows built with the two-argument or no-argument
        // constructor have none, and this line then reads imageUrl through a null reference.
        return ImageLoader.formatWithSuffix(wallpaperBean.imageUrl);
    }
}
