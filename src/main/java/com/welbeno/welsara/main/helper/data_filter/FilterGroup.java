/*
 * Holds up to three FilterRules for one home section: rules for a first item that has a video
 * cover, rules for any other first item, and default rules for all later items. HomeDataFilter
 * picks one set per item and falls back to the default rules when a slot is null.
 */
package com.welbeno.welsara.main.helper.data_filter;

/**
 * FilterGroup
 *
 * 某一个具体界面，需要对不同数据做出不同的过滤规则
 */
public class FilterGroup {
    private FilterRules firstRules;
    private FilterRules videoRules;
    private FilterRules defaultRules;

    public FilterRules getFirstRules() {
        return firstRules;
    }

    public FilterRules getVideoRules() {
        return videoRules;
    }

    public FilterRules getDefaultRules() {
        return defaultRules;
    }

    public void setFirstRules(FilterRules firstRules) {
        this.firstRules = firstRules;
    }

    public void setVideoRules(FilterRules videoRules) {
        this.videoRules = videoRules;
    }

    public void setDefaultRules(FilterRules defaultRules) {
        this.defaultRules = defaultRules;
    }

}
