/*
 * Holds a tab's name and type, set by the two-argument constructor, and a selected flag changed
 * only through setSelected. The no-argument constructor leaves the strings null and the flag
 * false.
 */
package com.welbeno.welsara.classify.bean;

import java.io.Serializable;

/**
 * 分类标签：显示名称、分类类型（见 ClassifyTabs.TabTypeConstants）和是否选中。
 * Serializable because it is cached inside ClassificationsBean.
 */
public class CategoryTabBean implements Serializable {
    public String name;
    public String type;
    private boolean selected;

    public CategoryTabBean() {
    }

    public CategoryTabBean(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
