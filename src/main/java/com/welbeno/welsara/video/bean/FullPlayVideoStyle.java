package com.welbeno.welsara.video.bean;

/**
 * 区分不同的全屏播放方式
 */
public @interface FullPlayVideoStyle {
    //正常播放
    int STYLE_NORMAL = 1;
    //详情播放
    int STYLE_DETAIL = 2;
}
