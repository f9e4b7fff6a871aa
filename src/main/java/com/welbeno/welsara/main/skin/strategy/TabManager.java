/*
 * Keeps the ordered list of home tabs, as active names plus one TabItemBuilder per name, and maps
 * each name to its position among the tabs and among the fragments actually shown. The constructor
 * sets the full order main, rank, quick_read, shelves, mine. removeQuickReadTab and restoreTabs
 * shrink or restore that order and rebuild the builders so both lists stay aligned by index. Icons
 * come from built-in resources, picked by the A/B test style each time a tab is built, and are
 * replaced with HomeBtnConfigLoader drawables when it reports a skin event. buildFragmentList has
 * to run before the lookups that read tabIndexMap, and setProvider before anything that calls
 * hasProvider.
 */
package com.welbeno.welsara.main.skin.strategy;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.abtest.ABTestBean;
import com.welbeno.welsara.abtest.ABTestManager;
import com.cytatro.utils.CollectionUtils;

import drawable.skin.ResourceDrawableProvider;
import tabstyle.TabIndicatorHelper;
import skin.TabBackgroundDrawable;
import skin.TabImageStyle;
import skin.TabTextStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * all tab drawable info map
 */
public class TabManager {

    /**
     * The TAB_ names hold the same strings as the KEY_ names; of them only TAB_QUICK_READ is used
     * in this class.
     */
    static final String TAB_MAIN = "main";

    static final String TAB_RANK = "rank";

    static final String TAB_SHELVES = "shelves";

    static final String TAB_MINE = "mine";

    static final String TAB_QUICK_READ = "quick_read";

    private static final String KEY_MAIN = "main";
    private static final String KEY_RANK = "rank";
    /**
     * 书架Tab
     */
    private static final String KEY_SHELVES = "shelves";
    private static final String KEY_MINE = "mine";

    /**
     * One builder per active name in the same order, so indexes into tabs and activeTabNames refer
     * to the same tab.
     */
    private List<TabItemBuilder> tabs;

    /**
     * Full tab order, fixed after construction; restoreTabs copies it back into activeTabNames.
     */
    private List<String> tabNames;

    /**
     * Names currently shown; as a copy-on-write list, its iteration works on a snapshot, so a
     * change made during iteration does not throw.
     */
    private CopyOnWriteArrayList<String> activeTabNames;

    /**
     * Maps each tab name to its tab index, fragment index and name; null until buildFragmentList
     * first finds a fragment.
     */
    private Map<String, HomeItemIndex> tabIndexMap;

    /**
     * Source of skin drawables; null until setProvider is called, and hasProvider dereferences it.
     */
    private HomeBtnConfigLoader provider;

    public TabManager() {
        initTabNames();
        // Has to follow initTabNames, because it sizes and fills tabs from activeTabNames.
        rebuildTabs();
    }

    /**
     * 重建Tabs，按照定义的顺序建立
     */
    private void rebuildTabs() {
        // A new list is built each time, so the builders follow the current order and the current
        // A/B style.
        tabs = new ArrayList<>(activeTabNames.size());
        for (String name : activeTabNames) {
            TabItemBuilder builder = createTab(name);
            // createTab returns null only for names its switch lacks; every name set in
            // initTabNames is handled, so tabs stays aligned with activeTabNames.
            if (builder != null) {
                tabs.add(builder);
            }
        }
    }

    private void initTabNames() {
        tabNames = new ArrayList<>();
        tabNames.add(KEY_MAIN);
        tabNames.add(KEY_RANK);
        tabNames.add(TAB_QUICK_READ);
        tabNames.add(KEY_SHELVES);
        tabNames.add(KEY_MINE);

        this.activeTabNames = new CopyOnWriteArrayList<>();
        this.activeTabNames.addAll(tabNames);
    }

    public static boolean isNewHomeStyle() {
        // The A/B data is read on every call; when it is missing, the default style applies.
        ABTestBean bean = ABTestManager.getInstance().getBean();
        if (bean == null) {
            return false;
        }
        return bean.isHomePageNewStyle();
    }

    /**
     * App默认的分类Tab图片
     */
    private TabItemBuilder createClassifyTab() {
        TabItemBuilder builder = TabItemBuilder.create()
                .setTabName(KEY_RANK)
                .setIconName("icon_tab_classify")
                .setSelectedIcon(ResourceDrawableProvider.create(R.mipmap.hometab_classify_selected))
                .setNormalIcon(ResourceDrawableProvider.create(R.mipmap.hometab_classify_normal))
                .setBottomIcon(ResourceDrawableProvider.create(R.mipmap.home_bottom_tag_sort))
                .setBottomSelectedIcon(ResourceDrawableProvider.create(R.mipmap.home_bottom_tag_sort_selected))
                .setTextRes(R.string.m_nav_classify)
                .setUniqueName(KEY_RANK);
        return builder;
    }

    /**
     * app主页样式为B时的分类Tab图片
     */
    private TabItemBuilder createClassifyTabStyleB() {
        TabItemBuilder builder = TabItemBuilder.create()
                .setTabName(KEY_RANK)
                .setIconName("icon_tab_classify")
                .setSelectedIcon(ResourceDrawableProvider.create(R.mipmap.hometab_classify_selected_style_b))
                .setNormalIcon(ResourceDrawableProvider.create(R.mipmap.hometab_classify_normal_style_b))
                .setBottomIcon(ResourceDrawableProvider.create(R.mipmap.hometab_classify_normal_style_b))
                .setBottomSelectedIcon(ResourceDrawableProvider.create(R.mipmap.home_bottom_tag_sort_girl_style_b))
                .setTextRes(R.string.m_nav_classify)
                .setUniqueName(KEY_RANK);
        return builder;
    }

    /**
     * App默认的首页Tab图片
     */
    private TabItemBuilder createHomeTab() {
        TabItemBuilder builder = TabItemBuilder.create()
                .setTabName(KEY_MAIN)
                .setIconName("icon_tab_home")
                .setSelectedIcon(ResourceDrawableProvider.create(R.mipmap.hometab_home_selected))
                .setNormalIcon(ResourceDrawableProvider.create(R.mipmap.hometab_home_normal))
                .setBottomIcon(ResourceDrawableProvider.create(R.mipmap.home_bottom_tag_home))
                .setBottomSelectedIcon(ResourceDrawableProvider.create(R.mipmap.home_bottom_tag_home_selected))
                .setTextRes(R.string.m_nav_main)
                .setUniqueName(KEY_MAIN);
        return builder;
    }

    /**
     * app主页样式定为B时，主页Tab在App未启用主题时的图片
     */
    private TabItemBuilder createHomeTabStyleB() {
        TabItemBuilder builder = TabItemBuilder.create()
                .setTabName(KEY_MAIN)
                .setIconName("icon_tab_home")
                .setSelectedIcon(ResourceDrawableProvider.create(R.mipmap.hometab_home_selected_style_b))
                .setNormalIcon(ResourceDrawableProvider.create(R.mipmap.hometab_home_normal_style_b))
                .setBottomIcon(ResourceDrawableProvider.create(R.mipmap.hometab_home_normal_style_b))
                .setBottomSelectedIcon(ResourceDrawableProvider.create(R.mipmap.home_bottom_tag_home_girl_style_b))
                .setTextRes(R.string.m_nav_main)
                .setUniqueName(KEY_MAIN);
        return builder;
    }

    /**
     * App默认的我的Tab图片
     */
    private TabItemBuilder createMineTab() {
        TabItemBuilder builder = TabItemBuilder.create()
                .setTabName(KEY_MINE)
                .setIconName("icon_tab_mine")
                .setSelectedIcon(ResourceDrawableProvider.create(R.mipmap.hometab_mine_selected))
                .setNormalIcon(ResourceDrawableProvider.create(R.mipmap.hometab_mine_normal))
                .setBottomIcon(ResourceDrawableProvider.create(R.mipmap.home_bottom_tag_mine))
                .setBottomSelectedIcon(ResourceDrawableProvider.create(R.mipmap.home_bottom_tag_mine_selected))
                .setTextRes(R.string.m_nav_mine)
                .setUniqueName(KEY_MINE);
        return builder;
    }

    /**
     * app主页样式定为B时，我的Tab在App未启用主题时的图片
     */
    private TabItemBuilder createMineTabStyleB() {
        TabItemBuilder builder = TabItemBuilder.create()
                .setTabName(KEY_MINE)
                .setIconName("icon_tab_mine")
                .setSelectedIcon(ResourceDrawableProvider.create(R.mipmap.hometab_mine_selected_style_b))
                .setNormalIcon(ResourceDrawableProvider.create(R.mipmap.hometab_mine_normal_style_b))
                .setBottomIcon(ResourceDrawableProvider.create(R.mipmap.hometab_mine_normal_style_b))
                .setBottomSelectedIcon(ResourceDrawableProvider.create(R.mipmap.home_bottom_tag_mine_girl_style_b))
                .setTextRes(R.string.m_nav_mine)
                .setUniqueName(KEY_MINE);
        return builder;
    }

    /**
     * App默认的快速阅读Tab文字图片
     */
    private TabItemBuilder createQuickReadTab() {
        TabItemBuilder builder = TabItemBuilder.create()
                .setTabName(TAB_QUICK_READ)
                .setIconName("icon_tab_fastread")
                .setSelectedIcon(ResourceDrawableProvider.create(R.mipmap.home_tab_quick_read_normal))
                .setNormalIcon(ResourceDrawableProvider.create(R.mipmap.home_tab_quick_read_normal))
                .setBottomIcon(ResourceDrawableProvider.create(R.mipmap.home_bottom_tag_quick_read))
                .setBottomSelectedIcon(ResourceDrawableProvider.create(R.mipmap.home_bottom_tag_quick_read))
                .setTextRes(R.string.m_nav_quick_read);
        return builder;
    }

    /**
     * app主页样式定为B时，快速阅读Tab文字图片
     */
    private TabItemBuilder createQuickReadTabStyleB() {
        TabItemBuilder builder = TabItemBuilder.create()
                .setTabName(TAB_QUICK_READ)
                .setIconName("icon_tab_fastread")
                .setSelectedIcon(ResourceDrawableProvider.create(R.mipmap.home_tab_quick_read_normal_style_b))
                .setNormalIcon(ResourceDrawableProvider.create(R.mipmap.home_tab_quick_read_normal_style_b))
                .setBottomIcon(ResourceDrawableProvider.create(R.mipmap.home_tab_quick_read_normal_style_b))
                .setBottomSelectedIcon(ResourceDrawableProvider.create(R.mipmap.home_tab_quick_read_normal_style_b))
                .setTextRes(R.string.m_nav_quick_read);
        return builder;
    }

    /**
     * App默认的书架Tab图片
     */
    private TabItemBuilder createShelvesTab() {
        TabItemBuilder builder = TabItemBuilder.create()
                .setTabName(KEY_SHELVES)
                .setIconName("icon_tab_shujia")
                .setSelectedIcon(ResourceDrawableProvider.create(R.mipmap.hometab_shujia_selected))
                .setNormalIcon(ResourceDrawableProvider.create(R.mipmap.hometab_shujia_normal))
                .setBottomIcon(ResourceDrawableProvider.create(R.mipmap.home_bottom_tag_book))
                .setBottomSelectedIcon(ResourceDrawableProvider.create(R.mipmap.home_bottom_tag_book_selected))
                .setTextRes(R.string.m_nav_bookshelf)
                .setUniqueName(KEY_SHELVES);
        return builder;
    }

    /**
     * app主页样式定为B时，书架Tab在App未启用主题时的图片
     */
    private TabItemBuilder createShelvesTabStyleB() {
        TabItemBuilder builder = TabItemBuilder.create()
                .setTabName(KEY_SHELVES)
                .setIconName("icon_tab_shujia")
                .setSelectedIcon(ResourceDrawableProvider.create(R.mipmap.hometab_shujia_selected_style_b))
                .setNormalIcon(ResourceDrawableProvider.create(R.mipmap.hometab_shujia_normal_style_b))
                .setBottomIcon(ResourceDrawableProvider.create(R.mipmap.hometab_shujia_normal_style_b))
                .setBottomSelectedIcon(ResourceDrawableProvider.create(R.mipmap.home_bottom_tag_book_girl_style_b))
                .setTextRes(R.string.m_nav_bookshelf)
                .setUniqueName(KEY_SHELVES);
        return builder;
    }

    /**
     * Uses the provider's drawable when a skin event exists and it returns one, otherwise a
     * built-in resource. For example, with no skin event, the new style off and selectedBack true,
     * the result is home_bottom_tag_up.
     */
    private TabBackgroundDrawable resolveDrawable(boolean selectedBack) {
        TabBackgroundDrawable drawable = null;
        if (hasProvider()) {
            drawable = provider.getToTopDrawable(selectedBack);
        }

        if (drawable == null) {
            drawable = ResourceDrawableProvider.create(getBackToTopIconRes(selectedBack));
        }

        return drawable;
    }

    @Nullable
    private TabItemBuilder createTab(String key) {
        // The style is decided on every call, so builders made before and after an A/B change can
        // differ until rebuildTabs or refreshTab runs.
        return isNewHomeStyle() ? createTabStyleB(key) : createTabDefault(key);
    }

    @Nullable
    private TabItemBuilder createTabStyleB(String key) {
        TabItemBuilder builder = null;
        switch (key) {
            case KEY_MAIN:
                builder = createHomeTabStyleB();
                break;
            case KEY_RANK:
                builder = createClassifyTabStyleB();
                break;
            case KEY_SHELVES:
                builder = createShelvesTabStyleB();
                break;
            case KEY_MINE:
                builder = createMineTabStyleB();
                break;
            case TAB_QUICK_READ:
                builder = createQuickReadTabStyleB();
                break;
        }
        return builder;
    }

    @Nullable
    private TabItemBuilder createTabDefault(String key) {
        TabItemBuilder builder = null;
        switch (key) {
            case KEY_MAIN:
                builder = createHomeTab();
                break;
            case KEY_RANK:
                builder = createClassifyTab();
                break;
            case KEY_SHELVES:
                builder = createShelvesTab();
                break;
            case KEY_MINE:
                builder = createMineTab();
                break;
            case TAB_QUICK_READ:
                builder = createQuickReadTab();
                break;
        }
        return builder;
    }

    private HomeItemIndex findHomeItemIndex(String tabName) {
        HomeItemIndex itemIndex = tabIndexMap.get(tabName);
        // Unknown names give the empty index (0, 0, "") instead of null.
        if (itemIndex == null) {
            return HomeItemIndex.empty();
        }
        return itemIndex;
    }

    boolean isMainTab(int index) {
        // index is a fragment position resolved through findIndexByFragment, not a position in
        // activeTabNames.
        return KEY_MAIN.equals(getUniqueNameAt(index));
    }

    public boolean isMineTab(int index) {
        return KEY_MINE.equals(getUniqueNameAt(index));
    }

    public void refreshTab(int index) {
        // The builder object stays the same, so anything holding it sees the new icons.
        TabItemBuilder builder = tabs.get(index);
        // First resets all four icons to the built-in set for the current style.
        TabItemBuilder tab = createTab(activeTabNames.get(index));
        if (tab != null) {
            builder.setNormalIcon(tab.getNormalIcon());
            builder.setSelectedIcon(tab.getSelectedIcon());
            builder.setBottomIcon(tab.getBottomIcon());
            builder.setBottomSelectedIcon(tab.getBottomSelectedIcon());
        }

        // With a skin active, the provider's drawables overwrite the built-in ones; any null
        // result is skipped by the setters, so that slot keeps its built-in icon.
        if (hasProvider()) {
            builder.setNormalIcon(getTabDrawable(false, false, index));
            builder.setSelectedIcon(getTabDrawable(false, true, index));
            builder.setBottomIcon(getTabDrawable(true, false, index));
            builder.setBottomSelectedIcon(getTabDrawable(true, true, index));
        }
    }

    void removeQuickReadTab() {
        // Rebuilds only when quick read was present, so repeated calls do nothing; tabIndexMap is
        // not updated until buildFragmentList runs again.
        if (activeTabNames.contains(TAB_QUICK_READ)) {
            activeTabNames.remove(TAB_QUICK_READ);
            rebuildTabs();
        }
    }

    public void bindTabView(int tabIndex, boolean selected, TabIndicatorHelper skinEvent, HomeBtnTabView tabView) {
        TabItemBuilder tabItemBuilder = tabs.get(tabIndex);
        // Refreshed first so that the icons copied into the view's image style below are current
        // for the skin and style.
        refreshTab(tabIndex);

        TabTextStyle txtStyle = tabView.getHometab_txtStyle();
        txtStyle.setText(App.getInstance().getString(tabItemBuilder.getTextRes()));
        // Both label colours come from the indicator helper's getTabHeight and getTabWidth values.
        txtStyle.setNormalColor(skinEvent.getTabHeight());
        txtStyle.setSelectedColor(skinEvent.getTabWidth());

        TabImageStyle imgStyle = tabView.getHometab_imgStyle();
        imgStyle.clear();
        // A selected tab gets the bottom icon pair and an unselected tab the normal and selected
        // pair; the same flag picks the back-to-top icon.
        if (selected) {
            imgStyle.setPrimaryBackground(tabItemBuilder.getBottomIcon());
            imgStyle.setSecondaryBackground(tabItemBuilder.getBottomSelectedIcon());
        } else {
            imgStyle.setPrimaryBackground(tabItemBuilder.getNormalIcon());
            imgStyle.setSecondaryBackground(tabItemBuilder.getSelectedIcon());
        }

        tabView.setBackToTopDrawable(resolveDrawable(selected));
        tabView.setBackToTopTextRes(R.string.hometab_back_top);
    }

    /**
     * Builds the fragment list in tab order from the fragments found by name and records both
     * positions for each. For example, with all five names active and no fragment for "rank", the
     * map gets main (0,0), quick_read (2,1), shelves (3,2) and mine (4,3).
     */
    ArrayList<Fragment> buildFragmentList(Map<String, Fragment> source) {
        if (tabIndexMap != null) {
            // Cleared rather than replaced, so a name with no fragment this time drops out of the
            // map.
            tabIndexMap.clear();
        }

        ArrayList<Fragment> fragments = new ArrayList<>(activeTabNames.size());
        for (int index = 0, count = activeTabNames.size(); index < count; index++) {
            String key = activeTabNames.get(index);
            Fragment fragment = source.get(key);
            if (fragment != null) {
                fragments.add(fragment);
                if (tabIndexMap == null) {
                    tabIndexMap = new HashMap<>();
                }
                // The tab index counts every active name, while the fragment index counts only the
                // fragments added; the two differ after the first missing fragment.
                tabIndexMap.put(key, HomeItemIndex.create(index, fragments.size() - 1, key));
            }
        }

        return fragments;
    }

    void restoreTabs() {
        // Acts only when quick read is absent; it then restores the whole original order and
        // rebuilds the builders.
        if (!activeTabNames.contains(TAB_QUICK_READ)) {
            activeTabNames.clear();
            activeTabNames.addAll(tabNames);
            rebuildTabs();
        }
    }

    public TabBackgroundDrawable getTabDrawable(boolean isBottom, boolean selected,
                                                int index) {
        // Relies on provider being set; with no skin event it returns null, which keeps the
        // built-in icon in refreshTab.
        if (provider.getSkinEvent() == null) {
            //Return default drawable
            return null;
        }
        String tabKey = getIconNameAt(index);
        // The girl skin is consulted only for bottom icons; for other icons this is always false.
        boolean isGirlTheme = isBottom ? provider.hasGirlSkin() : isBottom;
        int tabStatus = selected ? 1 : 2;
        // For example, isBottom=false and selected=true asks the provider for (false, 1, icon name
        // at index); an unselected icon uses status 2.
        return provider.loadDrawable(isGirlTheme, tabStatus, tabKey);
    }

    int indexOfFragment(String key) {
        Integer index = fragmentIndexOf(key);
        // fragmentIndexOf goes through findHomeItemIndex, which never yields null, so an unknown
        // name gives 0 here.
        return index == null ? -1 : index;
    }

    /**
     * Returns the fragment index for the given tab name, 0 if the tab is not found.
     */
    Integer fragmentIndexOf(String tabName) {
        HomeItemIndex itemIndex = findHomeItemIndex(tabName);
        return itemIndex.fragmentIndex;
    }

    TabItemBuilder getTabOrDefault(int index) {
        TabItemBuilder tab = CollectionUtils.safeGet(tabs, index);
        // When safeGet yields null, a new fallback builder is returned, marked initialized, whose
        // getters give null or 0.
        return tab == null ? TabItemBuilder.createFallback() : tab;
    }

    HomeItemIndex findIndexByFragment(int fragmentIndex) {
        // Scans every entry of tabIndexMap; a fragment index with no entry gives the empty index,
        // so tabIndexOf returns 0 and getUniqueNameAt returns "".
        for (String key : tabIndexMap.keySet()) {
            HomeItemIndex itemIndex = tabIndexMap.get(key);
            if (itemIndex != null && itemIndex.fragmentIndex == fragmentIndex) {
                return itemIndex;
            }
        }
        return HomeItemIndex.empty();
    }

    int getTabCount() {
        return activeTabNames.size();
    }

    public int indexOfTab(String tabName) {
        return activeTabNames.indexOf(tabName);
    }

    int tabIndexOf(int fragmentIndex) {
        return findIndexByFragment(fragmentIndex).tabIndex;
    }

    int textResOf(int index) {
        return getTabOrDefault(index).getTextRes();
    }

    String tabNameAt(int position) {
        return activeTabNames.get(position);
    }

    String getIconNameAt(int index) {
        return getTabOrDefault(index).getIconName();
    }

    TabBackgroundDrawable getBottomIconAt(int index) {
        return getTabOrDefault(index).getBottomIcon();
    }

    TabBackgroundDrawable getBottomSelectedIconAt(int index) {
        return getTabOrDefault(index).getBottomSelectedIcon();
    }

    TabBackgroundDrawable getNormalIconAt(int index) {
        return getTabOrDefault(index).getNormalIcon();
    }

    TabBackgroundDrawable getSelectedIconAt(int index) {
        return getTabOrDefault(index).getSelectedIcon();
    }

    boolean isQuickReadTab(int index) {
        // indexOf gives -1 when quick read has been removed, so no valid index matches then.
        return index == activeTabNames.indexOf(TAB_QUICK_READ);
    }

    public boolean hasQuickReadTab() {
        return activeTabNames.contains(TAB_QUICK_READ);
    }

    public boolean isShelvesName(String name) {
        return KEY_SHELVES.equals(name);
    }

    public void setProvider(HomeBtnConfigLoader provider) {
        this.provider = provider;
    }

    public boolean hasProvider() {
        // True only when the provider reports a skin event.
        return provider.hasSkinEvent();
    }

    @DrawableRes
    int getBackToTopIconRes(boolean self) {
        // Picks one of four resources by home style and flag; self=true gives the bottom-bar
        // variant used for selected tabs.
        if (isNewHomeStyle()) {
            return self ? R.mipmap.home_bottom_tag_up_style : R.mipmap.ic_tab_home_top_style_b;
        }
        return self ? R.mipmap.home_bottom_tag_up : R.mipmap.ic_tab_home_top;
    }

    String getUniqueNameAt(int index) {
        return findIndexByFragment(index).tabUniqueName;
    }

    public int getMainTabIndex() {
        // Returns main's fragment position, or 0 if main is not mapped; indexOfMainTab and
        // getShelvesTabIndex instead return positions in activeTabNames, or -1 when the name is
        // absent.
        return indexOfFragment(KEY_MAIN);
    }

    int indexOfMainTab() {
        return activeTabNames.indexOf(KEY_MAIN);
    }

    public int getShelvesTabIndex() {
        return indexOfTab(KEY_SHELVES);
    }

}
