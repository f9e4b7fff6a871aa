/*
 * Serializable data holder for one danmu message and its display state, kept out of code shrinking
 * by @Keep. DanmuLayout reads msg and style to build the bubble and treats x and y as fractions of
 * its own width and height, where 0 means no position was given and one is drawn at random.
 */
package com.welbeno.welsara.icartoon.ui.danmu;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class DanmuInfo implements Serializable {
    // 弹幕文本内容
    public String msg;
    // 页码
    public int pageId;
    public String partitionId;
    public String barrageId;
    // 坐标轴x
    public float x;
    // 坐标轴y
    public float y;

    // 是否显示  默认false
    public boolean isShowing = false;

    // 当前X坐标
    public int currentScrollX;
    // 当前Y坐标
    public int currentScrollY;
    // 弹幕卡片占用轨道数
    public int trajectoryNum;

    public int color_type;

    public int size_type;

    public int speed;

    public String sourceUrl;

    public String uId;

    public String timeLine;

    public String fontSize;

    public String fontColor;

    // 举报人数
    public String reportCount;
    // 点赞数
    public String praiseCount;
    // 是否为VIP
    public int isVIP;

    /**
     * Style key that DanmuItemView.bind resolves through DanmuStyleManager.
     */
    public String style;

    public int text_width;
    public int text_height;

    public DanmuInfo() {
    }

    public DanmuInfo(String msg) {
        this.msg = msg;
    }
}
