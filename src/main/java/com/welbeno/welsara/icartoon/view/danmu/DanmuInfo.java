/*
 * Holds one comment's server fields together with the layout state (lane, position, measured size,
 * speed, isShowing) that DanmuBackView writes while the item moves.
 */
package com.welbeno.welsara.icartoon.view.danmu;

import androidx.annotation.Keep;

/**
 * 需要加上 @Keep，防止被混淆
 * 弹幕信息只做展示用
 */
@Keep
public class DanmuInfo {
    public String msg; //弹幕信息
    public String uId;
    /**
     * Any value above 0 adds the avatar ring; the badge also needs the global switch.
     */
    public int isVIP;//大于0表示vip
    public int size_type;//弹幕大小
    public int color_type;//弹幕颜色
    /////////////////////控制状态值/////////////////////
    public boolean isShowing = false;//是否正在显示
    //每条弹幕展示 所在弹道
    public int trajectoryNum;
    //弹幕显示在屏幕的x坐标
    public int currentScrollX;
    //弹幕显示在屏幕的y坐标
    public int currentScrollY;
    //文本长度
    public int text_width;
    //文本高度
    public int text_height;
    //(弹幕移动速度)
    public int speed;

    public String pageId;
    public String partitionId;
    public String barrageId;
    /**
     * Hex colour, with or without a leading '#'.
     */
    public String fontColor;
    public String fontSize;
    public String sourceUrl;
    public String reportCount;
    public String praiseCount;
    public String timeLine;


    public DanmuInfo() {
    }

    public DanmuInfo(String msg) {
        this.msg = msg;
    }
}
