/*
 * String constants naming the kind of element clicked inside comic recommendations. SOURCE
 * retention keeps the annotation only at compile time, where it can mark which strings a value may
 * take.
 */
package com.welbeno.welsara.icartoon.utils.report;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 漫画推荐类里面的点击
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ReportElementType {
    /**
     * 按钮
     */
    String BUTTON = "button";
    /**
     * 内容块点击
     */
    String LINK = "link";
    /**
     * 图片点击
     */
    String IMAGE_LINK = "image_link";
    /**
     * 图标点击
     */
    String ICON_LINK = "icon_link";

    String TAB = "tab";

    String DIALOG = "dialog";
    String FLOAT_LINK = "float_link";
    String FLOAT_BUTTON = "float_button";
}
