/*
 * Maps a section's display_type to a newly built FilterGroup whose FilterRules decide, per field,
 * what HomeDataFilter does with it: clear it, keep it whole (hideAll, mode 100), or cut a tag list
 * to a count (setMode). A field that a rules object leaves unset is cleared, so each builder names
 * only the fields that survive. Each call builds new objects, so a caller may change the returned
 * rules without affecting other sections.
 */
package com.welbeno.welsara.main.helper.data_filter;

import com.welbeno.welsara.main.bean.HomeDataComicInfo;

/**
 * 工程，生产FilterGroup
 */
public class FilterGroupFactory {

    /**
     * 按 display_type 选择过滤规则组，未知类型返回 null
     */
    static FilterGroup create(HomeDataComicInfo section) {
        // Types 201 to 223 each have a builder, and any other value returns null, in which case
        // HomeDataFilter leaves the section's items untouched. section must be non-null here;
        // HomeDataFilter.apply checks this before calling.
        switch (section.getDisplay_type()) {
            case 201:
                return group201();
            case 202:
                return group202();
            case 203:
                return group203();
            case 204:
                return group204();
            case 205:
                return group205();
            case 206:
                return group206();
            case 207:
                return group207();
            case 208:
                return group208();
            case 209:
                return group209();

            case 210:
                return group210();
            case 211:
                return group211();

            case 212:
                return group212();
            case 213:
                return group213();
            case 214:
                return group214();
            case 215:
                return group215();

            case 216:
                return group216();

            case 217:
                return group217();
            case 218:
                return group218();

            case 219:
                return group219();

            case 220:
                return group220();
            case 221:
                return group221();
            case 222:
                return group222();


            case 223:
                return group223();


            default:
                return null;
        }
    }


    /**
     * For every item, tips are kept whole, multi-dimension tags are truncated with a count of 1
     * and guide tags with a count of 2. Short description, count and rank stay unset and are
     * cleared.
     */
    static FilterGroup group201() {
        FilterRules rules = new FilterRules();
        rules.hideAll(FilterRules.FIELD_TIPS);
        rules.setMode(FilterRules.FIELD_MULTI_TAG, 1);
        rules.setMode(FilterRules.FIELD_GUIDE_TAG, 2);
        FilterGroup group = new FilterGroup();
        group.setDefaultRules(rules);
        return group;
    }


    /**
     * Only guide tags survive, truncated with a count of 2. Short description, multi-dimension
     * tags, tips, count and rank are all cleared. group205 builds the same rules.
     */
    static FilterGroup group202() {
        FilterRules rules = new FilterRules();
        rules.setMode(FilterRules.FIELD_GUIDE_TAG, 2);
        FilterGroup group = new FilterGroup();
        group.setDefaultRules(rules);
        return group;
    }

    /**
     * Tips and short description are kept whole and multi-dimension tags are truncated to 1. Guide
     * tags are cleared, except in book-list-explore sections, where guide tag filtering is
     * skipped. group206 builds the same rules.
     */
    static FilterGroup group203() {
        FilterRules rules = new FilterRules();
        rules.hideAll(FilterRules.FIELD_TIPS, FilterRules.FIELD_SHORT_DESC);
        rules.setMode(FilterRules.FIELD_MULTI_TAG, 1);
        FilterGroup group = new FilterGroup();
        group.setDefaultRules(rules);
        return group;
    }

    /**
     * Only the short description is kept. Both tag lists, tips, count and rank are cleared.
     * group208 builds the same rules.
     */
    static FilterGroup group204() {
        FilterRules rules = new FilterRules();
        rules.hideAll(FilterRules.FIELD_SHORT_DESC);
        FilterGroup group = new FilterGroup();
        group.setDefaultRules(rules);
        return group;
    }

    static FilterGroup group205() {
        FilterRules rules = new FilterRules();
        rules.setMode(FilterRules.FIELD_GUIDE_TAG, 2);
        FilterGroup group = new FilterGroup();
        group.setDefaultRules(rules);
        return group;
    }

    static FilterGroup group206() {
        FilterRules rules = new FilterRules();
        rules.hideAll(FilterRules.FIELD_TIPS, FilterRules.FIELD_SHORT_DESC);
        rules.setMode(FilterRules.FIELD_MULTI_TAG, 1);
        FilterGroup group = new FilterGroup();
        group.setDefaultRules(rules);
        return group;
    }

    /**
     * The same as group201, except that guide tags are truncated with a count of 3 instead of 2.
     */
    static FilterGroup group207() {
        FilterRules rules = new FilterRules();
        rules.hideAll(FilterRules.FIELD_TIPS);
        rules.setMode(FilterRules.FIELD_MULTI_TAG, 1);
        rules.setMode(FilterRules.FIELD_GUIDE_TAG, 3);
        FilterGroup group = new FilterGroup();
        group.setDefaultRules(rules);
        return group;
    }

    static FilterGroup group208() {
        FilterRules rules = new FilterRules();
        rules.hideAll(FilterRules.FIELD_SHORT_DESC);
        FilterGroup group = new FilterGroup();
        group.setDefaultRules(rules);
        return group;
    }


    /**
     * Uses three rule sets. A first item with a video cover keeps its short description and one
     * multi-dimension tag but loses tips and guide tags. Any other first item also keeps tips and
     * still loses guide tags. Later items keep tips, one multi-dimension tag and two guide tags,
     * but their short description is cleared.
     */
    static FilterGroup group209() {
        FilterRules videoRules = new FilterRules();
        videoRules.hideAll(FilterRules.FIELD_SHORT_DESC);
        videoRules.setMode(FilterRules.FIELD_MULTI_TAG, 1);

        FilterRules firstRules = new FilterRules();
        // The two separate hideAll calls write into the same map, so together they equal one call
        // with both fields.
        firstRules.hideAll(FilterRules.FIELD_TIPS);
        firstRules.hideAll(FilterRules.FIELD_SHORT_DESC);

        firstRules.setMode(FilterRules.FIELD_MULTI_TAG, 1);

        FilterRules rules = new FilterRules();
        rules.hideAll(FilterRules.FIELD_TIPS);

        rules.setMode(FilterRules.FIELD_MULTI_TAG, 1);
        rules.setMode(FilterRules.FIELD_GUIDE_TAG, 2);
        FilterGroup group = new FilterGroup();
        group.setFirstRules(firstRules);
        group.setDefaultRules(rules);
        group.setVideoRules(videoRules);
        return group;
    }

    /**
     * videoRules sets nothing, so a first item with a video cover has every filtered field
     * cleared. An empty rules object is not the same as null: a null one would fall back to
     * firstRules. Other first items keep tips and one multi-dimension tag, and later items also
     * keep two guide tags.
     */
    static FilterGroup group210() {
        FilterRules videoRules = new FilterRules();

        FilterRules firstRules = new FilterRules();
        firstRules.hideAll(FilterRules.FIELD_TIPS);

        firstRules.setMode(FilterRules.FIELD_MULTI_TAG, 1);

        FilterRules rules = new FilterRules();
        rules.hideAll(FilterRules.FIELD_TIPS);
        rules.setMode(FilterRules.FIELD_MULTI_TAG, 1);
        rules.setMode(FilterRules.FIELD_GUIDE_TAG, 2);

        FilterGroup group = new FilterGroup();
        group.setFirstRules(firstRules);
        group.setDefaultRules(rules);
        group.setVideoRules(videoRules);
        return group;
    }

    /**
     * Uses the same empty video rules as group210. Later items differ from group210's: they keep
     * the short description, and their guide tags are cleared.
     */
    static FilterGroup group211() {
        FilterRules videoRules = new FilterRules();

        FilterRules firstRules = new FilterRules();
        firstRules.hideAll(FilterRules.FIELD_TIPS);

        firstRules.setMode(FilterRules.FIELD_MULTI_TAG, 1);

        FilterRules rules = new FilterRules();
        rules.hideAll(FilterRules.FIELD_TIPS,FilterRules.FIELD_SHORT_DESC);
        rules.setMode(FilterRules.FIELD_MULTI_TAG, 1);

        FilterGroup group = new FilterGroup();
        group.setFirstRules(firstRules);
        group.setDefaultRules(rules);
        group.setVideoRules(videoRules);
        return group;
    }

    /**
     * Only read rate is marked, so every item gets initReadRate() and all other fields are
     * cleared. group222 and group223 have the same effect.
     */
    static FilterGroup group212() {
        FilterRules rules = new FilterRules();
        rules.hideAll(FilterRules.FIELD_READ_RATE);
        FilterGroup group = new FilterGroup();
        group.setDefaultRules(rules);
        return group;
    }

    /**
     * There are no first-item rules, so a first item without a video cover uses the default rules.
     * The video rules differ from the default only in clearing tips. Both sets truncate
     * multi-dimension tags to 2 and guide tags to 1. group214 is identical.
     */
    static FilterGroup group213() {
        FilterRules videoRules = new FilterRules();

        videoRules.hideAll(FilterRules.FIELD_SHORT_DESC);
        videoRules.setMode(FilterRules.FIELD_MULTI_TAG, 2);
        videoRules.setMode(FilterRules.FIELD_GUIDE_TAG, 1);

        FilterRules rules = new FilterRules();
        rules.hideAll(FilterRules.FIELD_TIPS, FilterRules.FIELD_SHORT_DESC);
        rules.setMode(FilterRules.FIELD_MULTI_TAG, 2);
        rules.setMode(FilterRules.FIELD_GUIDE_TAG, 1);

        FilterGroup group = new FilterGroup();
        group.setDefaultRules(rules);
        group.setVideoRules(videoRules);
        return group;
    }

    static FilterGroup group214() {
        FilterRules videoRules = new FilterRules();
        videoRules.hideAll(FilterRules.FIELD_SHORT_DESC);
        videoRules.setMode(FilterRules.FIELD_MULTI_TAG, 2);
        videoRules.setMode(FilterRules.FIELD_GUIDE_TAG, 1);

        FilterRules rules = new FilterRules();
        rules.hideAll(FilterRules.FIELD_TIPS, FilterRules.FIELD_SHORT_DESC);
        rules.setMode(FilterRules.FIELD_MULTI_TAG, 2);
        rules.setMode(FilterRules.FIELD_GUIDE_TAG, 1);

        FilterGroup group = new FilterGroup();
        group.setDefaultRules(rules);
        group.setVideoRules(videoRules);
        return group;
    }

    /**
     * Multi-dimension tags are never set here, so they are cleared for every item. Both sets
     * truncate guide tags to 2, and the video rules differ only in clearing tips.
     */
    static FilterGroup group215() {
        FilterRules videoRules = new FilterRules();
        videoRules.hideAll(FilterRules.FIELD_SHORT_DESC);
        videoRules.setMode(FilterRules.FIELD_GUIDE_TAG, 2);

        FilterRules rules = new FilterRules();
        rules.hideAll(FilterRules.FIELD_TIPS, FilterRules.FIELD_SHORT_DESC);
        rules.setMode(FilterRules.FIELD_GUIDE_TAG, 2);

        FilterGroup group = new FilterGroup();
        group.setDefaultRules(rules);
        group.setVideoRules(videoRules);
        return group;
    }


    /**
     * Video rules keep the tag lists (multi-dimension 2, guide 1) but clear both tips and short
     * description. The default rules also keep tips. group217 is identical.
     */
    static FilterGroup group216() {
        FilterRules videoRules = new FilterRules();
        videoRules.setMode(FilterRules.FIELD_MULTI_TAG, 2);
        videoRules.setMode(FilterRules.FIELD_GUIDE_TAG, 1);

        FilterRules rules = new FilterRules();
        rules.hideAll(FilterRules.FIELD_TIPS);
        rules.setMode(FilterRules.FIELD_MULTI_TAG, 2);
        rules.setMode(FilterRules.FIELD_GUIDE_TAG, 1);
        FilterGroup group = new FilterGroup();
        group.setDefaultRules(rules);
        group.setVideoRules(videoRules);
        return group;
    }

    static FilterGroup group217() {
        FilterRules videoRules = new FilterRules();
        videoRules.setMode(FilterRules.FIELD_MULTI_TAG, 2);
        videoRules.setMode(FilterRules.FIELD_GUIDE_TAG, 1);

        FilterRules rules = new FilterRules();
        rules.hideAll(FilterRules.FIELD_TIPS);

        rules.setMode(FilterRules.FIELD_MULTI_TAG, 2);

        rules.setMode(FilterRules.FIELD_GUIDE_TAG, 1);

        FilterGroup group = new FilterGroup();
        group.setDefaultRules(rules);
        group.setVideoRules(videoRules);
        return group;
    }

    /**
     * Tips and count are kept whole and guide tags are truncated to 2. Multi-dimension tags and
     * short description are cleared. This and group219 are the only groups here that keep
     * FIELD_COUNT.
     */
    static FilterGroup group218() {
        FilterRules rules = new FilterRules();
        rules.hideAll(FilterRules.FIELD_TIPS,FilterRules.FIELD_COUNT);
        rules.setMode(FilterRules.FIELD_GUIDE_TAG, 2);

        FilterGroup group = new FilterGroup();
        group.setDefaultRules(rules);
        return group;
    }

    /**
     * The same as group218, plus multi-dimension tags truncated with a count of 1.
     */
    static FilterGroup group219() {
        FilterRules rules = new FilterRules();
        rules.hideAll(FilterRules.FIELD_TIPS, FilterRules.FIELD_COUNT);
        rules.setMode(FilterRules.FIELD_MULTI_TAG, 1);

        rules.setMode(FilterRules.FIELD_GUIDE_TAG, 2);

        FilterGroup group = new FilterGroup();
        group.setDefaultRules(rules);
        return group;
    }

    /**
     * The short description is kept and guide tags are truncated to 2. Everything else is cleared.
     */
    static FilterGroup group220() {
        FilterRules rules = new FilterRules();
        rules.hideAll(FilterRules.FIELD_SHORT_DESC);
        rules.setMode(FilterRules.FIELD_GUIDE_TAG, 2);

        FilterGroup group = new FilterGroup();
        group.setDefaultRules(rules);
        return group;
    }


    /**
     * An empty rules object clears short description, both tag lists, tips, rank and count on
     * every item, and read rate is not initialized. Returning null instead would have left the
     * items untouched.
     */
    static FilterGroup group221() {
        FilterRules rules = new FilterRules();
        FilterGroup group = new FilterGroup();
        group.setDefaultRules(rules);
        return group;
    }

    static FilterGroup group222() {
        FilterRules rules = new FilterRules();
        rules.hideAll(FilterRules.FIELD_READ_RATE);
        FilterGroup group = new FilterGroup();
        group.setDefaultRules(rules);
        return group;
    }

    /**
     * Starts from emptyGroup and edits its default rules in place. getDefaultRules() is non-null
     * here only because emptyGroup always sets it.
     */
    static FilterGroup group223() {
        FilterGroup group = emptyGroup();
        FilterRules defaultRules = group.getDefaultRules();
        defaultRules.hideAll(FilterRules.FIELD_READ_RATE);
        return group;
    }


    /**
     * Builds a group that has only empty default rules. group223 uses it as a base and mutates the
     * result.
     */
    static FilterGroup emptyGroup() {
        FilterRules rules = new FilterRules();
        FilterGroup group = new FilterGroup();
        group.setDefaultRules(rules);
        return group;
    }
}
