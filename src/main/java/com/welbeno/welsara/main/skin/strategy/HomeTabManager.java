/*
 * Manages the home bottom tabs as one facade over a TabManager, a TabLayoutHolder, a
 * HomeBtnConfigLoader and a HomeTabIconUpdater, with one loader instance shared among the other
 * three. The expected order is bindTabLayout, then populateTabs to build a HomeBtnTabView for each
 * tab, then refreshAllTabs to restyle the layout and refresh each view. onSkinChanged swaps the
 * skin and empties the loader's config cache, so later refreshes use the new resources. The
 * isStyleSecond flag from DataSourceManager selects the icon set here and the skin mode in
 * TabLayoutHolder.
 */
package com.welbeno.welsara.main.skin.strategy;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.welbeno.welsara.R;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.main.skin.bean.CheckSkinResourceValidEvent;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Map;

import tabstyle.TabIndicatorHelper;

/**
 * 首页TAB管理类
 */
public class HomeTabManager {
    private TabManager tabConfigStore;
    private TabLayoutHolder tabLayoutHolder;
    private HomeBtnConfigLoader skinLoader;
    private HomeTabIconUpdater tabIconUpdater;
    /**
     * One-shot flag: the icon size is measured from the first non-null tab drawable and is not
     * measured again for this instance, even after a skin change.
     */
    private boolean sizeApplied = false;

    /**
     * Private, so instances come from create(); all collaborators are wired to the same skin
     * loader here.
     */
    private HomeTabManager() {
        this.tabConfigStore = new TabManager();
        this.tabLayoutHolder = new TabLayoutHolder();
        this.skinLoader = new HomeBtnConfigLoader();
        this.tabIconUpdater = new HomeTabIconUpdater();
        tabConfigStore.setProvider(skinLoader);
        tabLayoutHolder.setSkinLoader(skinLoader);
        tabIconUpdater.setSkinLoader(skinLoader);
        tabIconUpdater.setTabConfigStore(tabConfigStore);
    }

    /**
     * 根据传入状态恢复或移除 TAB
     *
     * @return TAB 是否有变化
     */
    public boolean switchSkinMode(boolean result) {
        // When result is true, it restores the tabs if the quick-read tab is missing; when false,
        // it removes that tab if present. It returns true only when a change was made, for example
        // false with the tab present removes it and returns true.
        boolean quickReadTabExists = tabConfigStore.hasQuickReadTab();
        if (result) {
            if (quickReadTabExists) {
                return false;
            }
            tabConfigStore.restoreTabs();
            return true;
        }
        if (!quickReadTabExists) {
            return false;
        }
        tabConfigStore.removeQuickReadTab();
        return true;
    }

    /**
     * 按重置配置刷新对应位置的 TAB
     *
     * @param resetConfig 刷新所用的配置
     */
    public void refreshTab(HomeBtnResetConfig resetConfig) {
        // homeIndex is derived from the tab store for this position before the view is looked up.
        resetConfig.setHomeIndex(isTabEnabled(resetConfig.getTabIndex()));
        TabLayout.Tab tabItem = tabLayoutHolder.getTabLayout().getTabAt(resetConfig.getTabIndex());
        // Returns silently when no tab exists at that index or its view is not a HomeBtnTabView,
        // as happens before populateTabs has run.
        if (tabItem == null) return;
        View customView = tabItem.getCustomView();
        if (!(customView instanceof HomeBtnTabView)) {
            return;
        }
        boolean isStyleSecond = DataSourceManager.getInstance().isStyleSecond();
        boolean isTabInitState = resetConfig.isInitSet();
        HomeBtnTabView tabView = (HomeBtnTabView) customView;
        // Only init refreshes re-measure the icon size and re-apply the width and height to the
        // view.
        if (isTabInitState) {
            applyTabIconSize(tabView.getImageView());
            tabView.applyColors(skinLoader.getTabWidth(), skinLoader.getTabHeight());
        }
        tabView.updateState(isStyleSecond, resetConfig);
    }

    /**
     * 标记 TAB 为选中状态
     *
     * @param selectedIndex
     */
    public void refreshSelectedTab(int selectedIndex) {
        HomeBtnResetConfig resetConfig = HomeBtnResetConfig.create().setTabIndex(selectedIndex).setSelected(true);
        refreshTab(resetConfig);
    }

    /**
     * 刷新指定位置的 TAB VIEW
     */
    public void refreshTabState(int currentItem) {
        HomeBtnResetConfig resetConfig = HomeBtnResetConfig.create().setTabIndex(currentItem);
        // Refreshing the Mine tab also resets its back-to-top state to off.
        if (isMineTab(currentItem)) {
            resetConfig.setResetBackToTopStatus(true).setBackToTop(false);
        }
        refreshTab(resetConfig);
    }

    public void refreshAllTabs() {
        // The layout's background and colours are refreshed before the per-tab loop, which casts
        // each custom view and needs populateTabs to have built the same number of tabs.
        resetTabLayout();
        boolean styleSecond = DataSourceManager.getInstance().isStyleSecond();
        TabLayout tabLayout = tabLayoutHolder.getTabLayout();
        TabIndicatorHelper tabIndicator = tabLayoutHolder.getTabIndicator();
        for (int i = 0; i < getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            HomeBtnTabView tabView = (HomeBtnTabView) tab.getCustomView();
            tabConfigStore.bindTabView(i, styleSecond, tabIndicator, tabView);
            HomeBtnResetConfig resetConfig = HomeBtnResetConfig.create().setTabIndex(i).setInit(true);
            resetConfig.setPinned(tabConfigStore.hasProvider());
            refreshTab(resetConfig);
        }
    }

    /**
     * Takes the drawable's minimum size as the skin icon size; with no drawable yet, the flag
     * stays unset so a later call can try again.
     */
    public void applyTabIconSize(ImageView tabIcon) {
        if (sizeApplied) {
            return;
        }
        Drawable iconDrawable = tabIcon.getDrawable();
        if (iconDrawable == null) {
            return;
        }
        skinLoader.setTabWidth(iconDrawable.getMinimumWidth());
        skinLoader.setTabHeight(iconDrawable.getMinimumHeight());
        sizeApplied = true;
    }

    /**
     * Rebuilds every tab view from the tab store and returns the index of the tab whose unique
     * name equals currentTabName. When the third tab matches, 2 is returned; when none matches,
     * the passed-in i comes back unchanged; with duplicate names, the last match wins.
     */
    public int populateTabs(Context context, String currentTabName, int i) {
        boolean styleSecond = DataSourceManager.getInstance().isStyleSecond();
        TabLayout tabLayout = tabLayoutHolder.getTabLayout();
        if (tabLayout.getTabCount() > 0) {
            tabLayout.removeAllTabs();
        }
        for (int j = 0; j < getTabCount(); j++) {
            TabItemBuilder tab = getTabItem(j);
            String uniqueName = tab.getTabName();
            HomeBtnTabView tabView = new HomeBtnTabView(context);
            // The unique name is stored under a dedicated tag key so the view can later be matched
            // back to its tab.
            tabView.setTag(R.id.home_tab_unique_name_tag_key, uniqueName);
            tabView.applyColors(skinLoader.getTabWidth(), skinLoader.getTabHeight());
            // The style flag chooses between the tab's normal icon and its bottom icon as the
            // first image.
            if (styleSecond) {
                tabView.getImageView().setImageDrawable(tab.getNormalIcon().getDrawable());
            } else {
                tabView.getImageView().setImageDrawable(tab.getBottomIcon().getDrawable());
            }
            TabLayout.Tab newTab = tabLayout.newTab();
            newTab.setCustomView(tabView);
            tabLayout.addTab(newTab);
            if (uniqueName.equals(currentTabName)) {
                i = j;
            }
        }
        return i;
    }


    /**
     * Returns a new instance on each call, with its own loader and caches.
     */
    public static HomeTabManager create() {
        return new HomeTabManager();
    }

    public static String getRankTag() {
        return "rank";
    }

    public static String getMainTag() {
        return "main";
    }

    public static String getMineTag() {
        return "mine";
    }

    public static String getShelvesTag() {
        return "shelves";
    }


    /**
     * @return 是否是有效的TAB
     */
    public boolean isValidTab(String uniqueName) {
        // A tab is valid when the tab store finds an index of 0 or more for the name.
        return tabConfigStore.indexOfTab(uniqueName) >= 0;
    }

    public void resetTabLayout() {
        tabLayoutHolder.refreshTabLayout();
    }


    /**
     * Only the quick-read tab is removed; the other tabs are left as they are.
     */
    public void resetTabConfig() {
        tabConfigStore.removeQuickReadTab();
    }

    /**
     * @param event 当前的皮肤资源
     * @return 皮肤是否有变化
     */
    public boolean onSkinChanged(CheckSkinResourceValidEvent event) {
        return skinLoader.updateSkinEvent(event);
    }

    public void bindTabLayout(TabLayout tabLayout) {
        tabLayoutHolder.bindTabLayout(tabLayout);
    }

    public ArrayList<Fragment> getTabFragments(Map<String, Fragment> fragmentHashMap) {
        return tabConfigStore.buildFragmentList(fragmentHashMap);
    }


    public void setTabIcon(ImageView tabIcon, int tabIndex, boolean isGirlMode, boolean isSelect) {
        tabIconUpdater.updateIcon(tabIcon, tabIndex, isGirlMode, isSelect);
    }

    public void onSkinResourceValid(CheckSkinResourceValidEvent event) {
        // The changed flag from the loader is dropped here.
        onSkinChanged(event);
    }

    /**
     * 根据fragment tag获取位置
     */
    public Integer getTabIndex(String fragmentTag) {
        return tabConfigStore.fragmentIndexOf(fragmentTag);
    }

    /**
     * 通过位置获取TAB名称
     */
    public String getTabName(int position) {
        return tabConfigStore.getUniqueNameAt(position);
    }

    /**
     * 通过位置获取TAB
     */
    public TabItemBuilder getTabItem(int position) {
        return tabConfigStore.getTabOrDefault(position);
    }

    public int getSelectedIndex() {
        return tabConfigStore.getMainTabIndex();
    }


    /**
     * 获取mine TAB index
     */
    public int getMineTabIndex() {
        return tabConfigStore.indexOfMainTab();
    }

    /**
     * 获取rank TAB index
     */
    public int getRankTabIndex() {
        return tabConfigStore.getShelvesTabIndex();
    }

    /**
     * @return 获取TAB总数
     */
    public int getTabCount() {
        return tabConfigStore.getTabCount();
    }

    /**
     * 通过名称获取TAB index
     */
    public int getTabIndexByName(String tabName) {
        return tabConfigStore.indexOfTab(tabName);
    }

    public int getTabStateAt(int i) {
        return tabConfigStore.tabIndexOf(i);
    }

    public int getTabPosition(int tabIndex) {
        return tabConfigStore.textResOf(tabIndex);
    }

    /**
     * 通过位置获取TAB TEXT
     */
    public String getTabNameAt(int position) {
        return tabConfigStore.tabNameAt(position);
    }

    /**
     * 最大TAB数量
     */
    public int getMaxTabCount() {
        // A fixed value, independent of getTabCount.
        return 3;
    }

    /**
     * 检查是否是可用的TAB
     */
    public boolean isTabEnabled(int position) {
        return tabConfigStore.isMainTab(position);
    }

    public boolean isMainTab(String tabName) {
        // Compares against the fixed "main" tag; a null name gives false.
        return getMainTag().equals(tabName);
    }

    /**
     * 当前选中的TAB是否为MINE TAB
     */
    public boolean isMineTab(int selectPosition) {
        // Compares against the value from getMineTabIndex, which delegates to indexOfMainTab.
        return selectPosition == getMineTabIndex();
    }


    public boolean isTabVisible(int tabIndex) {
        return tabConfigStore.isMineTab(tabIndex);
    }

    public boolean isTabHidden(int tabIndex) {
        return tabConfigStore.isQuickReadTab(tabIndex);
    }

    public boolean isTabLoggedIn(int tabIndex) {
        // Uses the same store check as isTabEnabled.
        return tabConfigStore.isMainTab(tabIndex);
    }

    /**
     * 当前选中的TAB是否为Rank TAB
     */
    public boolean isRankTab(int selectPosition) {
        // Compares against getRankTabIndex, which delegates to getShelvesTabIndex.
        return selectPosition == getRankTabIndex();
    }

}
