package com.welbeno.welsara.icartoon.common;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Description: 和H5交互通用字段
 *
 */

@Keep
public class WebCommonConfBean implements Serializable {

    /**
     * 客户端是否展示分享
     * <p>
     * 1:不显示分享
     */
    public int shareHidden;

    /**
     * web_通用_标题栏
     * navHidden = 1 时 顶部导航栏不显示，如果 为 0 则显示。
     * 1:不显示标题栏
     */
    public int navHidden;

    /**
     * 页面顶部状态栏颜色，黑色：black, 白色：white
     */
    public String navFontType;


    /**
     * A missing or empty value counts as black. Any other value, such as "white", gives false.
     */
    public boolean isBlackFont() {
        return TextUtils.isEmpty(navFontType) || TextUtils.equals(navFontType, "black");
    }
}
