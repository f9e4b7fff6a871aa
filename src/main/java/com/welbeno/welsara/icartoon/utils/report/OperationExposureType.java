package com.welbeno.welsara.icartoon.utils.report;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 广告位
 */
@Retention(RetentionPolicy.SOURCE)
public @interface OperationExposureType {
    /**
     * 滚动
     */
    String SCROLL_BANNER = "scroll_banner";
    /**
     * banner
     */
    String BANNER = "banner";
    /**
     * 浮窗
     */
    String FLOATING_WINDOW = "floating_window";
    /**
     * 弹窗
     */
    String POPUP_WINDOW = "popup_window";

    /**
     * 运营推广曝光
     */
    String OPERATION_EXPOSURE = "运营推广曝光";

    /**
     * 头图
     */
    String HEAD_IMAGE = "头图";



}
