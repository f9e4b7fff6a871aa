/*
 * Describes one bullet-comment style. It is either received from the server with colour strings,
 * icon and alpha, or built locally from resource IDs through the six-argument constructor.
 * Identity rests only on the style key: equals and hashCode both read style, so two entries with
 * the same key but different names or colours count as the same item in sets and maps. The
 * isSelect flag is mutable UI state carried on the object, and Serializable lets the whole object
 * be passed between components.
 */
package com.welbeno.welsara.icartoon.ui.read.bean;

import java.io.Serializable;

public class DanmuStyleInfo implements Serializable {

    private static final long serialVersionUID = -271455835620981290L;
    private String style;
    private String icon;
    private String name;
    private String tips;//文案
    private String bgColor;
    private String textColor;
    private String borderColor;
    private float alpha;
    private int vipLevel;//VIP属性，1：VIP 2：白金VIP
    private boolean isLocal;
    private boolean isSelect;

    private int styleRes;
    private int styleTextColorRes; // 颜色样式
    private int styleNinePathRes; // 9.path

    public DanmuStyleInfo() {
    }

    /**
     * Builds a local style from resource IDs and marks it local; the no-argument constructor
     * leaves isLocal false. Tips are derived from vipLevel: 1 gives "VIP", 2 gives the platinum
     * label, and any other level leaves tips null. The two levels exclude each other, so at most
     * one label is ever set.
     */
    public DanmuStyleInfo(String style, String name, int vipLevel, int styleNinePathRes, int styleRes,
                          int styleTextColorRes) {
        this.style = style;
        this.name = name;
        this.vipLevel = vipLevel;
        this.styleNinePathRes = styleNinePathRes;
        this.styleRes = styleRes;
        this.styleTextColorRes = styleTextColorRes;
        if (isGoldVip()){
            setTips("VIP");
        }
        if (isDiamondsVip()){
            setTips("白金VIP");
        }
        this.isLocal = true;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getStyleNinePathRes() {
        return styleNinePathRes;
    }

    public void setStyleNinePathRes(int styleNinePathRes) {
        this.styleNinePathRes = styleNinePathRes;
    }

    public int getStyleRes() {
        return styleRes;
    }

    public void setStyleRes(int styleRes) {
        this.styleRes = styleRes;
    }

    public int getStyleTextColorRes() {
        return styleTextColorRes;
    }

    public void setStyleTextColorRes(int styleTextColorRes) {
        this.styleTextColorRes = styleTextColorRes;
    }

    public boolean isGoldVip(){
        return vipLevel == 1;
    }

    public boolean isDiamondsVip(){
        return vipLevel == 2;
    }

    /**
     * Hashes only style so that it agrees with equals; for example, style "a" gives 97 * 31 + 17 =
     * 3024. style must be non-null here.
     */
    @Override
    public int hashCode() {
        return style.hashCode() * 31 + 17;
    }

    /**
     * Compares only style and reads the other object's style first, so the argument must carry a
     * non-null style.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DanmuStyleInfo)) {
            return false;
        }
        DanmuStyleInfo danmuStyleInfo = (DanmuStyleInfo) obj;
        return danmuStyleInfo.getStyle().equals(style);
    }
}
