/*
 * Holds the bound TabLayout, its TabIndicatorHelper and the shared skin loader, and pushes the
 * skin's tab background and text colours onto the indicator. bindTabLayout and setSkinLoader must
 * both run before refreshTabLayout.
 */
package com.welbeno.welsara.main.skin.strategy;

import com.welbeno.welsara.datasource.DataSourceManager;
import com.google.android.material.tabs.TabLayout;

import tabstyle.TabIndicatorHelper;

/**
 * 首页 TabLayout 映射实体
 */
public class TabLayoutHolder {
    private HomeBtnConfigLoader skinLoader;
    private TabLayout tabLayout;
    private TabIndicatorHelper tabIndicator;

    public void refreshTabLayout() {
        // The style flag is passed as the loader's girl-mode flag, so it selects which cached skin
        // config supplies the values.
        final boolean styleSecond = DataSourceManager.getInstance().isStyleSecond();
        tabIndicator.setBackground(skinLoader.getTabLayoutBg(styleSecond));
        tabIndicator.setUnselectedTextColor(skinLoader.getTabTextUnselectedColor(styleSecond));
        tabIndicator.setSelectedTextColor(skinLoader.getTabTextSelectedColor(styleSecond));
        // Called after all three values are set, so the indicator applies them together.
        tabIndicator.refresh();
    }

    public void bindTabLayout(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
        // The previous helper, which is null on the first bind, is passed to attach along with the
        // new layout.
        this.tabIndicator = TabIndicatorHelper.attach(this.tabIndicator, tabLayout);
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public HomeBtnConfigLoader getSkinLoader() {
        return skinLoader;
    }

    public TabIndicatorHelper getTabIndicator() {
        return tabIndicator;
    }

    public void setSkinLoader(HomeBtnConfigLoader skinLoader) {
        this.skinLoader = skinLoader;
    }
}
