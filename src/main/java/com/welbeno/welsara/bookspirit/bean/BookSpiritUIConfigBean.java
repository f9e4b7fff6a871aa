/*
 * Holds the dress-up screen settings; HairColor and ImageDirection carry the same four fields, an
 * index, a value, a mark and an isOrigin flag, but are distinct classes, so one cannot be put in
 * the other's list.
 */
package com.welbeno.welsara.bookspirit.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Describe：精灵装扮界面配置信息
 */
@Keep
public class BookSpiritUIConfigBean {
    public String changeFaceImgUrl;// 此值会影响头像的显示，如果不存在可以不显示头像
    public List<HairColor> hairColorValidElements;    // 有效发色列表
    public List<ImageDirection> imageDirectionValidElements;   // 有效角度列表


    @Keep
    public static class HairColor {
        public int eIndex;
        public String eValue;
        public String eMark;
        public boolean isOrigin;
    }

    @Keep
    public static class ImageDirection {
        public int eIndex;
        public String eValue;
        public String eMark;
        public boolean isOrigin;
    }


}
