/*
 * Holds the fixed set of category tabs as shared static lists, built once when the class loads.
 * TABS stores sixteen beans at indices 0 to 15, and getSortedTabs reorders them by those indices
 * into display order. selectTabByType searches any list by type string and marks the first match
 * selected. TYPE_BY_ID maps ten integer ids to the same type strings. The returned lists hold the
 * same bean objects, so a selected flag set through one is seen through TABS too.
 */
package com.welbeno.welsara.classify;

import android.util.SparseArray;

import com.welbeno.welsara.classify.bean.CategoryTabBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类页 Tab 静态数据源。
 * <p>
 * 每个 tab 由 {@link CategoryTabBean} 描述：name 用于 UI 显示，type 用于
 * 类型检索 {@link #selectTabByType(String, List)}。
 */
public final class ClassifyTabs {

    /** 按 type 定位 tab 时使用的参数 key */
    public static final String TAB_TYPE_KEY = "TAB_TYPE";

    /**
     * Mutable and shared by every caller; getSortedTabs depends on the exact index of each entry.
     */
    public static final ArrayList<CategoryTabBean> TABS = new ArrayList<>();

    /** tab id 到 type 的映射 */
    public static final SparseArray<String> TYPE_BY_ID = new SparseArray<>();

    static {
        // Each add index equals the current size, so these calls append in order; adding out of
        // order would shift later entries and change what getSortedTabs picks.
        TABS.add(0, new CategoryTabBean("全部", TabTypeConstants.TYPE_ALL));
        TABS.add(1, new CategoryTabBean("玄幻", TabTypeConstants.TYPE_FANTASY));
        TABS.add(2, new CategoryTabBean("穿越", TabTypeConstants.TYPE_TIME_TRAVEL));
        TABS.add(3, new CategoryTabBean("异能", TabTypeConstants.TYPE_ABILITY));
        TABS.add(4, new CategoryTabBean("都市", TabTypeConstants.TYPE_CITY));
        TABS.add(5, new CategoryTabBean("热血", TabTypeConstants.TYPE_BLOOD));
        TABS.add(6, new CategoryTabBean("古风", TabTypeConstants.TYPE_ANCIENT));
        TABS.add(7, new CategoryTabBean("恋爱", TabTypeConstants.TYPE_LOVE));
        TABS.add(8, new CategoryTabBean("霸总", TabTypeConstants.TYPE_PRESIDENT));
        TABS.add(9, new CategoryTabBean("悬疑", TabTypeConstants.TYPE_SUSPENSE));
        TABS.add(10, new CategoryTabBean("校园", TabTypeConstants.TYPE_SCHOOL));
        TABS.add(11, new CategoryTabBean("搞笑", TabTypeConstants.TYPE_AMUSE));
        TABS.add(12, new CategoryTabBean("完结", TabTypeConstants.TYPE_FINISH));
        TABS.add(13, new CategoryTabBean("会员", TabTypeConstants.TYPE_VIP));
        TABS.add(14, new CategoryTabBean("免费", TabTypeConstants.TYPE_FREE));
        TABS.add(15, new CategoryTabBean("独家", TabTypeConstants.TYPE_EXCLUSIVE));

        // Only ten ids are mapped, and not in tab order. The types all, ability, ancient,
        // suspense, free and exclusive have no id here, and SparseArray.get returns null for any
        // id not put.
        TYPE_BY_ID.put(7,TabTypeConstants.TYPE_LOVE);
        TYPE_BY_ID.put(8,TabTypeConstants.TYPE_FANTASY);
        TYPE_BY_ID.put(10,TabTypeConstants.TYPE_TIME_TRAVEL);
        TYPE_BY_ID.put(11,TabTypeConstants.TYPE_SCHOOL);
        TYPE_BY_ID.put(12,TabTypeConstants.TYPE_VIP);
        TYPE_BY_ID.put(13,TabTypeConstants.TYPE_AMUSE);
        TYPE_BY_ID.put(14,TabTypeConstants.TYPE_CITY);
        TYPE_BY_ID.put(16,TabTypeConstants.TYPE_PRESIDENT);
        TYPE_BY_ID.put(17,TabTypeConstants.TYPE_BLOOD);
        TYPE_BY_ID.put(18,TabTypeConstants.TYPE_FINISH);
    }

    /**
     * tab 类型常量。按 type 定位 tab 用。
     */
    public interface TabTypeConstants {
        String TYPE_ALL = "all";
        String TYPE_FANTASY = "fantasy";
        String TYPE_TIME_TRAVEL = "time_travel";
        String TYPE_ABILITY = "ability";
        String TYPE_CITY = "city";
        String TYPE_BLOOD = "blood";
        String TYPE_ANCIENT = "ancient";
        String TYPE_LOVE = "love";
        String TYPE_PRESIDENT = "president";
        String TYPE_SUSPENSE = "suspense";
        String TYPE_SCHOOL = "school";
        String TYPE_AMUSE = "amuse";
        String TYPE_FINISH = "finish";
        String TYPE_VIP = "vip";
        String TYPE_FREE = "free";
        String TYPE_EXCLUSIVE = "exclusive";
    }

    /**
     * @return 按展示顺序排列的新列表
     */
    public static ArrayList<CategoryTabBean> getSortedTabs() {

        // A new list each call, but it holds the same bean objects as TABS. Each of the sixteen
        // tabs appears exactly once, with 全部 first.
        ArrayList<CategoryTabBean> sortedTabs = new ArrayList<>();
        sortedTabs.add(TABS.get(0)); //全部

        sortedTabs.add(TABS.get(7)); //恋爱
        sortedTabs.add(TABS.get(6)); //古风
        sortedTabs.add(TABS.get(2)); //穿越
        sortedTabs.add(TABS.get(8)); //霸总
        sortedTabs.add(TABS.get(1)); //玄幻
        sortedTabs.add(TABS.get(9)); //悬疑
        sortedTabs.add(TABS.get(10)); //校园
        sortedTabs.add(TABS.get(4)); //都市
        sortedTabs.add(TABS.get(3)); //异能
        sortedTabs.add(TABS.get(11)); //搞笑
        sortedTabs.add(TABS.get(5)); //热血
        sortedTabs.add(TABS.get(12)); //完结
        sortedTabs.add(TABS.get(13)); //会员
        sortedTabs.add(TABS.get(14)); //免费
        sortedTabs.add(TABS.get(15)); //独家

        return sortedTabs;
    }

    /**
     * 按 type 定位 tab；在给定列表中查找 type 匹配的 tab，设 selected 并返回其下标。
     *
     * @param type 目标 tab 类型（如 ClassifyTabs.TabTypeConstants.TYPE_FANTASY）
     * @param tabs 待检索的 tab 列表
     * @return 匹配的下标；未找到则返回 0（默认全部）
     */
    public static int selectTabByType(String type, List<CategoryTabBean> tabs) {
        // A null or empty list returns 0 without marking anything. A non-empty list with a null
        // type throws NullPointerException at type.equals.
        if (tabs != null && !tabs.isEmpty()) {
            for (int i = 0; i < tabs.size(); i++) {
                CategoryTabBean tab = tabs.get(i);
                // The first match wins and only its flag is set; flags already set on other tabs
                // are left as they are.
                if (type.equals(tab.getType())) {
                    tab.setSelected(true);
                    return i;
                }
            }
        }
        // Not found also gives 0, the same result as a match at index 0, e.g. TYPE_ALL in the
        // sorted list.
        return 0;
    }

    /**
     * @return 原始正序数据
     */
    public static ArrayList<CategoryTabBean> getAllTabs() {
        // Returns the static list itself, so a caller's changes affect every later call.
        return TABS;
    }

    /**
     * @return 原始正序数据的浅拷贝，供调用方持有独立副本
     */
    public static ArrayList<CategoryTabBean> getTabsCopy() {
        // Only the list is new: adding or removing entries leaves TABS alone, while changes to the
        // beans are shared.
        return new ArrayList<>(TABS);
    }
}
