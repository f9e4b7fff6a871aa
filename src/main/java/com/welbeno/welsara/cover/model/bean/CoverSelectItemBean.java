package com.welbeno.welsara.cover.model.bean;

import java.io.Serializable;

/**
 * 一张可选的漫画封面。Serializable because the list is passed to the image browser by intent.
 */
public class CoverSelectItemBean implements Serializable {
    /**
     * direction_type of a horizontal cover
     */
    public static final int DIRECTION_HORIZONTAL = 1;

    public String customCoverId;
    /**
     * 用户设置该封面后的记录 id，"0" 表示未设置
     */
    public String userCustomCoverId;
    public String coverName;
    public int directionType;
    /**
     * 是否为当前使用的封面
     */
    public boolean isCover;

    public boolean isHorizontalType() {
        return directionType == DIRECTION_HORIZONTAL;
    }
}
