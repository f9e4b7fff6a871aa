/*
 * Wraps one HomeCartoonVideoBean with the section and paging data of the home list it appears in.
 * Equality depends only on the wrapped bean, not on the section, paging or location fields.
 * getImgUrl builds the cover image address from the bean's cover_2_1 through ImageLoader.
 */
package com.welbeno.welsara.cartoon_video.bean;

import androidx.annotation.Nullable;

import com.welbeno.welsara.utils.ImageLoader;

public class HomeCartoonVideoItem  {

    private String section_id;
    private String section_name;
    private String section_type;
    private int section_order;
    private int pageSize;
    private int pageNum;
    private int locationPosition;


    private HomeCartoonVideoBean homeCartoonVideoBean;

    public HomeCartoonVideoItem(HomeCartoonVideoBean homeCartoonVideoBean) {
        this.homeCartoonVideoBean = homeCartoonVideoBean;
    }

    public HomeCartoonVideoBean getHomeCartoonVideoBean() {
        return homeCartoonVideoBean;
    }

    /**
     * Needs a non-null bean holding a non-null cover image, otherwise this throws
     * NullPointerException.
     */
    public String getImgUrl() {
        return ImageLoader.formatWithSuffix(homeCartoonVideoBean.homeAnimCoverImage.cover_2_1);
    }

    /**
     * A null or non-item argument goes to Object.equals, which gives false here; with a null own
     * bean any other item counts as equal, otherwise the beans' equals decides.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof HomeCartoonVideoItem)) {
            return super.equals(obj);
        }
        HomeCartoonVideoItem targetItem = (HomeCartoonVideoItem) obj;
        if (getHomeCartoonVideoBean() != null) {
            return getHomeCartoonVideoBean().equals(targetItem.getHomeCartoonVideoBean());
        }
        return true;
    }

    public int getLocationPosition() {
        return locationPosition;
    }

    public void setLocationPosition(int locationPosition) {
        this.locationPosition = locationPosition;
    }

    public void setHomeCartoonVideoBean(HomeCartoonVideoBean homeCartoonVideoBean) {
        this.homeCartoonVideoBean = homeCartoonVideoBean;
    }

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public String getSection_name() {
        return section_name;
    }

    public void setSection_name(String section_name) {
        this.section_name = section_name;
    }

    public String getSection_type() {
        return section_type;
    }

    public void setSection_type(String section_type) {
        this.section_type = section_type;
    }

    public int getSection_order() {
        return section_order;
    }

    public void setSection_order(int section_order) {
        this.section_order = section_order;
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
}
