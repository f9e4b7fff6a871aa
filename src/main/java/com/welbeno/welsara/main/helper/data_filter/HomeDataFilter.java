/*
 * Trims the items of one home section in place, following the FilterGroup that FilterGroupFactory
 * picks for its display_type. apply builds the group, applyFilterGroups chooses video, first or
 * default rules for each item, and applyRules runs each field filter on that item in turn. Each
 * filter reads one field's mode: 0 clears the field, 100 keeps it, and for tag lists any other
 * value is a truncation count.
 */
package com.welbeno.welsara.main.helper.data_filter;

import com.welbeno.welsara.main.bean.HomeDataComicInfo;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welbeno.welsara.utils.comic_cover.ComicCoverABInfoBean;
import com.welbeno.welsara.utils.comic_cover.ComicCoverVideoInfoBean;
import com.cytatro.utils.CollectionUtils;

import java.util.List;

public class HomeDataFilter {

    private static boolean isBookListExplore(HomeDataComicInfo sectionBean) {
        return sectionBean.isBookListExploreType();
    }


    /**
     * 清除话数提示、独家标记和新作标记
     */
    private static void clearTips(FilterRules rules, HomePageItemBean bean) {
        // The comic tips, the sole flag and the new flag are cleared together under FIELD_TIPS.
        // Any nonzero mode keeps all three.
        if (rules.isUnset(FilterRules.FIELD_TIPS)) {
            bean.setComic_tips("");
            bean.setComicSoleFlag("");
            bean.setComicNewFlag("");
        }
    }

    /**
     * 过滤分组标签
     */
    private static void filterGuideTags(FilterRules rules, HomeDataComicInfo sectionBean, HomePageItemBean bean) {
        if (isBookListExplore(sectionBean)) {//书单探索类型不过滤分组标签
            return;
        }

        if (rules.isUnset(FilterRules.FIELD_GUIDE_TAG)) {
            CollectionUtils.clearList(bean.getComicGuideTag());
        } else {
            int mode = rules.getMode(FilterRules.FIELD_GUIDE_TAG);
            // Mode 100 leaves the list as it is. Any other mode replaces the list with the result
            // of truncateList, using the mode as the count (2 in group201).
            if (FilterRules.MODE_REMOVED != mode) {
                bean.setComicGuideTag(CollectionUtils.truncateList(bean.getComicGuideTag(), mode));
            }
        }


    }

    /**
     * 过滤 多维度标签
     */
    private static void filterMultiDimensionTags(FilterRules rules, HomePageItemBean bean) {

        if (rules.isUnset(FilterRules.FIELD_MULTI_TAG)) {
            CollectionUtils.clearList(bean.getComicMultiDimensionTag());
        } else {
            int mode = rules.getMode(FilterRules.FIELD_MULTI_TAG);
            // Mode 100 leaves the list as it is. Otherwise the mode is the count passed to
            // truncateList, for example 1 in group203.
            if (FilterRules.MODE_REMOVED != mode) {
                bean.setComicMultiDimensionTag(CollectionUtils.truncateList(bean.getComicMultiDimensionTag(), mode));
            }

        }


    }

    private static void applyReadRate(FilterRules rules, HomePageItemBean bean) {
        // Read rate is the one field that is acted on when set instead of cleared when unset:
        // initReadRate runs for any nonzero mode.
        if (rules.isSet(FilterRules.FIELD_READ_RATE)) {
            bean.initReadRate();
        }
    }

    private static void clearRank(FilterRules rules, HomePageItemBean bean) {
        // Rank is tied to key 100, the value of FIELD_REMOVED. It is kept only if the rules give
        // that key a nonzero mode.
        if (rules.isUnset(FilterRules.FIELD_REMOVED)) {
            bean.setComic_rank("");
        }
    }

    private static void clearCount(FilterRules rules, HomePageItemBean bean) {
        // The count text is kept only by rules that mark FIELD_COUNT, as groups 218 and 219 do.
        if (rules.isUnset(FilterRules.FIELD_COUNT)) {
            bean.setCount_num("");
        }
    }

    /**
     * 过滤 短描述
     */
    private static void clearShortDesc(FilterRules rules, HomePageItemBean bean) {
        if (rules.isUnset(FilterRules.FIELD_SHORT_DESC)) {
            CollectionUtils.clearList(bean.getComicShortDesc());
        }
    }


    private static void applyRules(HomeDataComicInfo sectionBean, HomePageItemBean item, FilterRules rules) {
        // A null rules object leaves the item untouched. An empty one clears every filtered field.
        if (item == null || rules == null) {
            return;
        }
        clearShortDesc(rules, item);

        filterGuideTags(rules, sectionBean, item);

        //题材
        filterMultiDimensionTags(rules, item);

        //对（n话/完结全n话）
        clearTips(rules, item);

        //清除排名
        clearRank(rules, item);

        applyReadRate(rules, item);

        clearCount(rules, item);
    }

    private static void applyFilterGroups(FilterGroup group, HomeDataComicInfo sectionBean) {
        if (group == null) {
            return;
        }
        List<HomePageItemBean> list = sectionBean.getComicInfoList();
        if (CollectionUtils.isListEmpty(list)) {
            return;
        }
        int size = list.size();

        for (int i = 0; i < size; i++) {
            HomePageItemBean item = list.get(i);
            // An item with no guide tags takes its label list as its guide tags before filtering,
            // so the guide-tag mode applies to the labels too.
            if (CollectionUtils.isListEmpty(item.getComicGuideTag())) {
                item.setComicGuideTag(item.getComicLabelList());
            }

            FilterRules rules = null;
            if (i == 0) {
                FilterRules videoFirstRules = group.getVideoRules();
                // The first item must carry a cover AB info bean, because its video info is read
                // from it directly.
                ComicCoverABInfoBean comicCoverABInfoBean = item.getComicCoverABInfoBean();
                ComicCoverVideoInfoBean comicCoverVideoInfoBean = comicCoverABInfoBean.getVideoInfo();
                if (videoFirstRules != null && comicCoverVideoInfoBean != null) {
                    // The video info is marked vertical whenever the group has video rules and
                    // video info exists, even when hasVideoCover() is false and the video rules
                    // are not used.
                    comicCoverVideoInfoBean.setVertical(true);
                    if (comicCoverABInfoBean.hasVideoCover()) {
                        rules = videoFirstRules;
                    }
                }
            }

            // The first item falls back from video rules to first rules, then to default rules.
            // Later items always use the default rules. For example, in group213 a first item
            // without a video cover gets the default rules, because its first rules are null.
            if (i == 0 && rules == null) {
                rules = group.getFirstRules();
            }
            if (rules == null) {
                rules = group.getDefaultRules();
            }

            applyRules(sectionBean, item, rules);
        }
    }

    public static void apply(HomeDataComicInfo section) {
        if (section == null) {
            return;
        }
        FilterGroup group = FilterGroupFactory.create(section);
        applyFilterGroups(group, section);
    }
}
