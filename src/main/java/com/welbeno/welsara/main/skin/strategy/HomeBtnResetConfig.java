/*
 * Carries the flags that HomeBtnTabView.updateState reads when a home tab is redrawn, set through
 * chained setters that each return the same instance. When resetBackToTopStatus is true, the view
 * picks one of three looks, and backToTop takes precedence over the selected flag. Otherwise only
 * the selected flag is used to choose the look, and the init and pinned flags are used only to
 * choose the icon padding. Every flag starts false and tabIndex starts at 0 until set.
 */
package com.welbeno.welsara.main.skin.strategy;

public class HomeBtnResetConfig {

    /**
     * 该Tab是否为选中状态
     */
    private boolean isSelected;

    /**
     * Tab Index
     */
    private int tabIndex;

    /**
     * 是否为初始化设置，初始化时会设置图标内边距
     */
    private boolean isInit = false;

    /**
     * Tab 是否处于 Back To top 状态
     */
    private boolean backToTop = false;

    /**
     * 是否依据配置重置 Back To top 状态
     */
    private boolean resetBackToTopStatus = false;

    /**
     * 控制当前页面是否为首页
     */
    private boolean isHomeIndex;

    /**
     * 控制当前页面是否为吸顶状态
     */
    private boolean isPinned = false;

    /**
     * Returns a fresh instance with every flag false, so callers set only what they need, e.g.
     * create().setSelected(true).setResetBackToTopStatus(true).
     */
    public static HomeBtnResetConfig create() {
        return new HomeBtnResetConfig();
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public boolean isBackToTop() {
        return backToTop;
    }

    public boolean isHomeIndexSet() {
        return isHomeIndex;
    }

    public boolean isInitSet() {
        return isInit;
    }

    public boolean isResetBackToTopStatus() {
        return resetBackToTopStatus;
    }

    public boolean isSelectedState() {
        return isSelected;
    }

    public boolean isPinnedState() {
        return isPinned;
    }

    /**
     * Checked before the selected flag: when both are true the view shows the back-to-top look and
     * uses the selected flag only to pick the label colour.
     */
    public HomeBtnResetConfig setBackToTop(boolean backToTop) {
        this.backToTop = backToTop;
        return this;
    }

    public HomeBtnResetConfig setHomeIndex(boolean homeIndex) {
        isHomeIndex = homeIndex;
        return this;
    }

    public HomeBtnResetConfig setInit(boolean init) {
        isInit = init;
        return this;
    }

    public HomeBtnResetConfig setResetBackToTopStatus(boolean resetBackStatus) {
        this.resetBackToTopStatus = resetBackStatus;
        return this;
    }

    public HomeBtnResetConfig setSelected(boolean selected) {
        isSelected = selected;
        return this;
    }

    public HomeBtnResetConfig setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
        return this;
    }

    public HomeBtnResetConfig setPinned(boolean pinned) {
        isPinned = pinned;
        return this;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("HomeBtnResetConfig{");
        sb.append("isSelected=").append(isSelected);
        sb.append(", tabIndex=").append(tabIndex);
        sb.append(", isInit=").append(isInit);
        sb.append(", backToTop=").append(backToTop);
        sb.append(", resetBackToTopStatus=").append(resetBackToTopStatus);
        sb.append(", isHomeIndex=").append(isHomeIndex);
        sb.append('}');
        return sb.toString();
    }
}
