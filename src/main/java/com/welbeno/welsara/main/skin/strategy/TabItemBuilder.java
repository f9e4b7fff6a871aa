/*
 * Holds one tab's name, icon name, label resource and four icon drawables, set through chained
 * setters. TabManager reads them when it binds a tab view or refreshes its icons.
 */
package com.welbeno.welsara.main.skin.strategy;

import androidx.annotation.IdRes;

import skin.TabBackgroundDrawable;

public class TabItemBuilder {

    private String tabName;

    private String iconName;

    private TabBackgroundDrawable selectedIcon;

    private TabBackgroundDrawable normalIcon;

    @IdRes
    private int textRes;

    private TabBackgroundDrawable bottomIcon;

    private TabBackgroundDrawable bottomSelectedIcon;

    private String uniqueName;

    /**
     * Set only by createFallback; builders made by create stay false after any setter calls.
     */
    private boolean initialized = false;

    /**
     * Used by TabManager when no builder exists for an index; every other field stays null or 0.
     */
    public static TabItemBuilder createFallback() {
        TabItemBuilder builder = new TabItemBuilder();
        builder.initialized = true;
        return builder;
    }

    public static TabItemBuilder create() {
        return new TabItemBuilder();
    }

    public String getIconName() {
        return iconName;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public TabBackgroundDrawable getBottomIcon() {
        return bottomIcon;
    }

    public TabBackgroundDrawable getBottomSelectedIcon() {
        return bottomSelectedIcon;
    }

    public TabBackgroundDrawable getNormalIcon() {
        return normalIcon;
    }

    public TabBackgroundDrawable getSelectedIcon() {
        return selectedIcon;
    }

    public int getTextRes() {
        return textRes;
    }

    public String getTabName() {
        return tabName;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public TabItemBuilder setIconName(String iconName) {
        this.iconName = iconName;
        return this;
    }

    public TabItemBuilder setUniqueName(String uniqueName) {
        this.uniqueName = uniqueName;
        return this;
    }

    /**
     * The four drawable setters ignore null, so a missing replacement leaves the current icon in
     * place: setNormalIcon(a) then setNormalIcon(null) keeps a. Emptying a field takes a new
     * instance.
     */
    public TabItemBuilder setBottomIcon(TabBackgroundDrawable bottomIcon) {
        if (bottomIcon != null) {
            this.bottomIcon = bottomIcon;
        }
        return this;
    }

    public TabItemBuilder setBottomSelectedIcon(TabBackgroundDrawable bottomSelectedIcon) {
        if (bottomSelectedIcon != null) {
            this.bottomSelectedIcon = bottomSelectedIcon;
        }
        return this;
    }

    public TabItemBuilder setNormalIcon(TabBackgroundDrawable normalIcon) {
        if (normalIcon != null) {
            this.normalIcon = normalIcon;
        }
        return this;
    }

    public TabItemBuilder setSelectedIcon(TabBackgroundDrawable selectedIcon) {
        if (selectedIcon != null) {
            this.selectedIcon = selectedIcon;
        }
        return this;
    }

    /**
     * Accepts any int; TabManager passes string resources such as R.string.m_nav_main and later
     * resolves them with getString.
     */
    public TabItemBuilder setTextRes(int textRes) {
        this.textRes = textRes;
        return this;
    }

    public TabItemBuilder setTabName(String tabName) {
        this.tabName = tabName;
        return this;
    }
}
