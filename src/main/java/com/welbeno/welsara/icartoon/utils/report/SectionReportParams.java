/*
 * Builds JSON strings for section click reports from builders kept in a shared ObjectPool.
 * obtainBuilder takes a builder from the pool, and the setters write key/value pairs into its map.
 * build, or its aliases toJson and toJsonString, serializes the map and then releases the builder,
 * whose reset clears the map for the next caller. So a builder must not be touched after build.
 * Many setters are aliases that write the same key, and the last write wins.
 */
package com.welbeno.welsara.icartoon.utils.report;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.cytatro.pools.ObjectPool;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 板块点击上报参数
 */
public class SectionReportParams {

    /**
     * JSON keys written into the section map.
     */
    private static final String SECTION_NAME_KEY = "section_name";
    private static final String SECTION_TYPE_KEY = "section_type";
    private static final String SECTION_ID_KEY = "section_id";
    private static final String SECTION_STYLE_KEY = "section_style";
    private static final String SECTION_ORDER_ID_KEY = "section_order_id";
    /**
     * 跳转对象的json对象
     */
    private static final String CONTENT_KEY = "content";
    /**
     * 父级板块名字
     */
    private static final String PARENT_SECTION_NAME_KEY = "parent_section_name";
    /**
     * 推荐等级
     */
    private static final String RECOMMEND_LEVEL_KEY = "recommend_level";
    /**
     * 系统透传字段
     */
    private static final String PASSTHROUGH_KEY = "passthrough";
    /**
     * 推荐原因
     */
    private static final String RECOMMEND_REASON_KEY = "recommend_reason";

    /**
     * 外层曝光关联cid
     */
    private static final String RELATED_CID_KEY = "relatedCid";
    /**
     * 内容板块标签曝光值
     */
    private static final String LABEL_TYPE_EXPOSE_KEY = "labelTypeExpos";

    /**
     * These keys are public so other code can read or write the same fields.
     */
    public static final String REFER_KEY = "refer";//来源
    public static final String LABEL_MARK_KEY = "label_mark";//标签标识
    public static final String DISPLAY_TYPE_KEY = "display_type";//显示类型
    public static final String SHOW_TYPE_KEY = "show_type";//漫画内容属性类型
    public static final String CLICK_TYPE_KEY = "click_type";//点击元素属性
    private static final String SCREEN_NAME_KEY = "screen_name";
    private static final String TITLE_KEY = "title";
    public static final String SEARCH_WORD_KEY = "searchWord";//点击关键字

    /**
     * The pool calls create only when it has no free builder; the String argument is not used to
     * make the builder.
     */
    private static final ObjectPool<SectionReportBuilder, String> builderPool = new ObjectPool<SectionReportBuilder, String>() {
        @Override
        protected SectionReportBuilder create(String params) {
            return new SectionReportBuilder();
        }
    };

    public static class SectionReportBuilder implements ObjectPool.Resettable, ObjectPool.Initializer<String> {
        /**
         * Filled by initialize; every setter writes into it and assumes it exists.
         */
        private Map<String, Object> params;
        private boolean asArray;

        @Override
        public void initialize(String s) {
            // The map is made only once, so a recycled builder keeps its already-cleared map.
            if (params == null) {
                params = new HashMap<>();
            }
        }

        /**
         * A null or empty key or value leaves the map unchanged instead of storing an empty entry.
         */
        public SectionReportBuilder putNonEmpty(String key, String value) {
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                params.put(key, value);
            }
            return this;
        }

        /**
         * DisableCircularReferenceDetect makes fastjson write repeated objects in full rather than
         * as "$ref" links. The string is made before release, so reset cannot affect it. Example:
         * asArray with section_name "a" gives [{"section_name":"a"}].
         */
        public String build() {
            String json = JSON.toJSONString(asArray ? Collections.singletonList(params) : params,
                    SerializerFeature.DisableCircularReferenceDetect);
            builderPool.release(this);
            return json;
        }

        /**
         * Private, so builders come only from the pool's create.
         */
        private SectionReportBuilder() {
        }

        /**
         * Clearing both the map and the array flag makes a recycled builder start empty and
         * unwrapped.
         */
        @Override
        public void reset() {
            params.clear();
            asArray = false;
        }

        /**
         * 填写section_name
         */
        public SectionReportBuilder setSectionName(String sectionName) {
            params.put(SECTION_NAME_KEY, sectionName);
            return this;
        }

        /**
         * 填写section_type
         */
        public SectionReportBuilder setSectionType(String sectionType) {
            params.put(SECTION_TYPE_KEY, sectionType);
            return this;
        }

        /**
         * 填写section_id
         */
        public SectionReportBuilder setSectionId(String sectionId) {
            params.put(SECTION_ID_KEY, sectionId);
            return this;
        }

        /**
         * 填写section_id
         */
        public SectionReportBuilder setNumericSectionId(int sectionId) {
            // Writes the same key as setSectionId, so whichever is called last decides whether
            // section_id is a string or a number.
            params.put(SECTION_ID_KEY, sectionId);
            return this;
        }

        /**
         * 填写section_style
         */
        public SectionReportBuilder setSectionStyle(int sectionStyle) {
            params.put(SECTION_STYLE_KEY, sectionStyle);
            return this;
        }

        /**
         * 填section_order_id
         */
        public SectionReportBuilder setSectionOrderId(int sectionOrderId) {
            params.put(SECTION_ORDER_ID_KEY, sectionOrderId);
            return this;
        }

        /**
         * 填content
         */
        public SectionReportBuilder setContent(Object content) {
            params.put(CONTENT_KEY, content);
            return this;
        }

        /**
         * 填parent_section_name
         */
        public SectionReportBuilder setParentSectionName(String parentSectionName) {
            params.put(PARENT_SECTION_NAME_KEY, parentSectionName);
            return this;
        }

        /**
         * 填recommend_level
         */
        public SectionReportBuilder setRecommendLevel(int recommendLevel) {
            params.put(RECOMMEND_LEVEL_KEY, recommendLevel);
            return this;
        }

        /**
         * 填passthrough
         */
        public SectionReportBuilder setPassthrough(Object passthrough) {
            params.put(PASSTHROUGH_KEY, passthrough);
            return this;
        }

        /**
         * 填写标签推荐原因
         */
        public SectionReportBuilder setRecommendReason(String reason) {
            params.put(RECOMMEND_REASON_KEY, reason);
            return this;
        }

        /**
         * setPage, page, pageName, source and setSectionSource all route here.
         */
        public SectionReportBuilder setRefer(String value) {
            params.put(REFER_KEY, value);
            return this;
        }

        public SectionReportBuilder setLabelMark(String value) {
            params.put(LABEL_MARK_KEY, value);
            return this;
        }

        public SectionReportBuilder setDisplayType(int value) {
            params.put(DISPLAY_TYPE_KEY, value);
            return this;
        }

        public SectionReportBuilder setShowType(int value) {
            params.put(SHOW_TYPE_KEY, value);
            return this;
        }

        public SectionReportBuilder setClickType(String value) {
            params.put(CLICK_TYPE_KEY, value);
            return this;
        }

        /**
         * Each fixed click-type helper overwrites any click_type set before it.
         */
        public SectionReportBuilder setClickTypeComic() {
            params.put(CLICK_TYPE_KEY, "漫画");
            return this;
        }

        public SectionReportBuilder setClickTypeBook() {
            params.put(CLICK_TYPE_KEY, "书单");
            return this;
        }

        public SectionReportBuilder setClickTypeChapter() {
            params.put(CLICK_TYPE_KEY, "章节");
            return this;
        }

        public SectionReportBuilder setClickTypeInfoFlow() {
            params.put(CLICK_TYPE_KEY, "信息流");
            return this;
        }

        public SectionReportBuilder setSearchWord(String value) {
            params.put(SEARCH_WORD_KEY, value);
            return this;
        }

        /**
         * 内容板块标签曝光值
         */
        public SectionReportBuilder setLabelTypeExpose(Object value) {
            params.put(LABEL_TYPE_EXPOSE_KEY, value);
            return this;
        }

        /**
         * 外层曝光关联cid
         */
        public SectionReportBuilder setRelatedCid(String value) {
            this.params.put(RELATED_CID_KEY, value);
            return this;
        }

        // region the same fields under the names other callers use

        public SectionReportBuilder section(String sectionName) {
            // section, sectionName and setSectionTitle all write section_name, so the last one
            // called wins.
            return setSectionName(sectionName);
        }

        public SectionReportBuilder sectionName(String sectionName) {
            return setSectionName(sectionName);
        }

        public SectionReportBuilder setSectionTitle(String sectionName) {
            return setSectionName(sectionName);
        }

        public SectionReportBuilder sectionType(String sectionType) {
            return setSectionType(sectionType);
        }

        public SectionReportBuilder sectionId(String sectionId) {
            return setSectionId(sectionId);
        }

        public SectionReportBuilder sectionOrder(int order) {
            // sectionOrder, setSectionOrder and setPosition all write section_order_id.
            return setSectionOrderId(order);
        }

        public SectionReportBuilder setSectionOrder(int order) {
            return setSectionOrderId(order);
        }

        /**
         * The position of the section in its list, reported as section_order_id.
         */
        public SectionReportBuilder setPosition(int position) {
            return setSectionOrderId(position);
        }

        public SectionReportBuilder recommendLevel(int level) {
            return setRecommendLevel(level);
        }

        public SectionReportBuilder recommendReason(String reason) {
            return setRecommendReason(reason);
        }

        public SectionReportBuilder passthrough(Object passthrough) {
            return setPassthrough(passthrough);
        }

        public SectionReportBuilder contents(Object contents) {
            return setContent(contents);
        }

        public SectionReportBuilder setLabels(Object labels) {
            return setLabelTypeExpose(labels);
        }

        public SectionReportBuilder setRelatedComicId(String comicId) {
            return setRelatedCid(comicId);
        }

        /**
         * The page the section is on, under screen_name like the event's own page.
         */
        public SectionReportBuilder setScreenName(String screenName) {
            // screenName forwards here.
            params.put(SCREEN_NAME_KEY, screenName);
            return this;
        }

        public SectionReportBuilder screenName(String screenName) {
            return setScreenName(screenName);
        }

        /**
         * The page the click came from is sent as the refer (source) of the section.
         */
        public SectionReportBuilder setPage(String page) {
            return setRefer(page);
        }

        public SectionReportBuilder page(String page) {
            return setRefer(page);
        }

        public SectionReportBuilder pageName(String page) {
            return setRefer(page);
        }

        public SectionReportBuilder source(String source) {
            return setRefer(source);
        }

        public SectionReportBuilder setSectionSource(String source) {
            return setRefer(source);
        }

        /**
         * An optional title; an empty one is left out.
         */
        public SectionReportBuilder setTitle(String title) {
            return putNonEmpty(TITLE_KEY, title);
        }

        /**
         * build then writes the section wrapped in a one-element JSON array.
         */
        public SectionReportBuilder asArray() {
            // The flag stays set until reset runs when the builder is released.
            asArray = true;
            return this;
        }

        public String toJson() {
            // Calls build, so the builder is released; call only one of these once per builder.
            return build();
        }

        public String toJsonString() {
            return build();
        }

        // endregion

    }


    /**
     * The "cytatro" argument is not read by initialize.
     */
    public static SectionReportBuilder obtainBuilder() {
        // Each call gives a new or recycled builder, which returns to the pool only through build.
        return builderPool.acquire("cytatro");
    }

}
