/*
 * Holds one home page section's layout and display settings, with int flags that map snake_case
 * JSON keys to fields through fastjson's JSONField annotations. Each show flag uses 1 for visible,
 * and the boolean isX helpers turn those ints into yes or no for the view layer. equals and
 * hashCode compare only a subset of the fields, so two configs count as equal when their flags,
 * display type, position, channel name and section id match. copy yields a shallow duplicate that
 * shares the list and pass-through references.
 */
package com.welbeno.welsara.main.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class HomePageConfig implements Serializable, Cloneable {

    private static final int CONFIG_DEFAULT_INTEGER = -1;

    private String channelName; // 频道名称
    private String sectionId;
    private String sectionName;
    private int displayType; // 展示组件样式
    private String clickType;
    private String matchInfoType;
    private String parentSectionId; // 父栏目id
    private String parentSectionName; // 父栏目名字
    private int channelId; // 频道id
    private List<String> exploreType;
    private String matchInfo;
    private String moduleId; // 专区id
    private Object passThrough; // 透传内容
    /**
     * fastjson reads and writes this field under the key show_header instead of the field name;
     * the other JSONField annotations below work the same way.
     */
    @JSONField(name = "show_header")
    private int showHeader; // 标题 显隐（1 显示、0 隐藏）
    @JSONField(name = "show_subtitle")
    private int showComicDescribe; // 副标题 显隐（1 显示、0 隐藏）
    @JSONField(name = "show_section_subtitle")
    private int showSectionSubtitle; // 版块 描述 显隐 (1 显示、0 隐藏)
    @JSONField(name = "show_count_num")
    private int showCountNum; // 是否显示数字 1 显示 0 不显示
    @JSONField(name = "show_more")
    private int showMore; // 更多 显隐（1 显示、0 隐藏）
    @JSONField(name = "show_switch")
    private int showSwitch; // 隐藏切换 显隐（1 显示、0 隐藏）
    /**
     * Only the value 2 has meaning in this class, through isChapterShowType.
     */
    private int showType; // 展示类型（2 为章节样式）
    private String recommendReason; // 推荐理由
    private int recommendLevel;
    @JSONField(name = "show_label")
    private int showLabel; // 标签 显隐（1 显示、0 隐藏）
    private String sectionIconUrl;
    @JSONField(name = "comic_multi_dimension_tag")
    private int showComicMultiDimensionTag; // 漫画多维标签 显隐（1 显示、0 隐藏）
    private String screenName; // 屏幕名称
    private List<String> bookListTag;
    private String bookListId;
    private String templateId;
    private String sectionType;
    private int sectionPosition;

    /**
     * Object.clone copies fields one by one, so the copy shares exploreType, bookListTag and
     * passThrough with this instance, and changes to those lists show up in both. The class
     * implements Cloneable, so the catch branch, which returns this itself, is not reached in
     * practice.
     */
    public HomePageConfig copy() {
        try {
            return (HomePageConfig) this.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return this;
        }
    }

    /**
     * Two configs are equal when nine int fields match, plus channelName and sectionId compared by
     * Objects.equals. Fields such as showSectionSubtitle, showType, moduleId and templateId play
     * no part.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        HomePageConfig that = (HomePageConfig) o;
        return showHeader == that.showHeader &&
                showComicMultiDimensionTag == that.showComicMultiDimensionTag &&
                showComicDescribe == that.showComicDescribe &&
                showMore == that.showMore &&
                showSwitch == that.showSwitch &&
                showLabel == that.showLabel &&
                showCountNum == that.showCountNum &&
                displayType == that.displayType &&
                sectionPosition == that.sectionPosition &&
                Objects.equals(channelName, that.channelName) &&
                Objects.equals(sectionId, that.sectionId);
    }

    /**
     * Returns a fixed default channel label when the stored name is null or empty. For example, a
     * config parsed without a channelName key shows that default label.
     */
    public String getChannelName() {
        if (TextUtils.isEmpty(channelName)) {
            return "推荐";
        }
        return channelName;
    }

    public String getBookListId() {
        return bookListId;
    }

    /**
     * Returns the stored list reference itself, so callers that change it change this config and
     * any copy made from it.
     */
    public List<String> getBookListTag() {
        return bookListTag;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getClickType() {
        return clickType;
    }

    public int getDisplayType() {
        return displayType;
    }

    public List<String> getExploreType() {
        return exploreType;
    }

    public String getMatchInfo() {
        return matchInfo;
    }

    public String getMatchInfoType() {
        return matchInfoType;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getParentSectionId() {
        return parentSectionId;
    }

    public String getParentSectionName() {
        return parentSectionName;
    }

    public Object getPassThrough() {
        return passThrough;
    }

    public int getRecommendLevel() {
        return recommendLevel;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getSectionIconUrl() {
        return sectionIconUrl;
    }

    /**
     * Maps null to an empty string so callers can use the result without a null check; an empty
     * stored id comes back unchanged.
     */
    public String getSectionId() {
        return sectionId != null ? sectionId : "";
    }

    public String getSectionName() {
        return sectionName;
    }

    public int getSectionPosition() {
        return sectionPosition;
    }

    public String getSectionType() {
        return sectionType;
    }

    public int getShowComicDescribe() {
        return showComicDescribe;
    }

    public int getShowComicMultiDimensionTag() {
        return showComicMultiDimensionTag;
    }

    public int getShowCountNum() {
        return showCountNum;
    }

    public int getShowHeader() {
        return showHeader;
    }

    public int getShowLabel() {
        return showLabel;
    }

    public int getShowMore() {
        return showMore;
    }

    public int getShowSectionSubtitle() {
        return showSectionSubtitle;
    }

    public int getShowSwitch() {
        return showSwitch;
    }

    public int getShowType() {
        return showType;
    }

    public String getTemplateId() {
        return templateId;
    }

    /**
     * Hashes exactly the fields that equals compares. If a field is added to or removed from
     * equals, change it here too, or HashMap and HashSet lookups will break.
     */
    @Override
    public int hashCode() {
        return Objects.hash(showHeader, showComicMultiDimensionTag, showComicDescribe, showMore, showSwitch, showLabel, showCountNum, displayType, sectionPosition, channelName, sectionId);
    }

    /**
     * For example, showType 2 gives true, while 0 or any other value gives false.
     */
    public boolean isChapterShowType() {
        return getShowType() == 2;
    }

    /**
     * Every isX helper tests for exactly 1, so 0, -1 or an out-of-range value such as 2 all mean
     * hidden.
     */
    public boolean isShowComicMultiDimensionTag() {
        return getShowComicMultiDimensionTag() == 1;
    }

    public boolean isShowCountNum() {
        return getShowCountNum() == 1;
    }

    public boolean isShowHeader() {
        return getShowHeader() == 1;
    }

    public boolean isShowLabel() {
        return getShowLabel() == 1;
    }

    public boolean isShowMore() {
        return getShowMore() == 1;
    }

    /**
     * Reads showComicDescribe, the field bound to the JSON key show_subtitle, not
     * showSectionSubtitle.
     */
    public boolean isShowSubtitle() {
        return getShowComicDescribe() == 1;
    }

    public boolean isShowSwitch() {
        return getShowSwitch() == 1;
    }

    public void setBookListId(String bookListId) {
        this.bookListId = bookListId;
    }

    /**
     * Stores the caller's list reference as given, with no copy and no null check.
     */
    public void setBookListTag(List<String> bookListTag) {
        this.bookListTag = bookListTag;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    /**
     * A null or empty value is accepted here and replaced by the default label only when read
     * through getChannelName.
     */
    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setClickType(String clickType) {
        this.clickType = clickType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setExploreType(List<String> exploreType) {
        this.exploreType = exploreType;
    }

    public void setMatchInfo(String matchInfo) {
        this.matchInfo = matchInfo;
    }

    public void setMatchInfoType(String matchInfoType) {
        this.matchInfoType = matchInfoType;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setParentSectionId(String parentSectionId) {
        this.parentSectionId = parentSectionId;
    }

    public void setParentSectionName(String parentSectionName) {
        this.parentSectionName = parentSectionName;
    }

    /**
     * Takes any object. Because copy is shallow, a mutable object set here is shared between a
     * config and its copies.
     */
    public void setPassThrough(Object passThrough) {
        this.passThrough = passThrough;
    }

    public void setRecommendLevel(int recommendLevel) {
        this.recommendLevel = recommendLevel;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setSectionIconUrl(String sectionIconUrl) {
        this.sectionIconUrl = sectionIconUrl;
    }

    /**
     * A null value is stored as is; getSectionId maps it to an empty string, but equals and
     * hashCode still see null.
     */
    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    /**
     * Part of equals and hashCode, so changing the position of a config that is already stored in
     * a hash-based collection makes it unfindable there.
     */
    public void setSectionPosition(int sectionPosition) {
        this.sectionPosition = sectionPosition;
    }

    public void setSectionType(String sectionType) {
        this.sectionType = sectionType;
    }

    public void setShowComicDescribe(int showComicDescribe) {
        this.showComicDescribe = showComicDescribe;
    }

    public void setShowComicMultiDimensionTag(int showComicMultiDimensionTag) {
        this.showComicMultiDimensionTag = showComicMultiDimensionTag;
    }

    public void setShowCountNum(int showCountNum) {
        this.showCountNum = showCountNum;
    }

    public void setShowHeader(int showHeader) {
        this.showHeader = showHeader;
    }

    public void setShowLabel(int showLabel) {
        this.showLabel = showLabel;
    }

    public void setShowMore(int showMore) {
        this.showMore = showMore;
    }

    /**
     * showSectionSubtitle has no boolean helper, so callers compare the int themselves, with 1
     * meaning shown.
     */
    public void setShowSectionSubtitle(int showSectionSubtitle) {
        this.showSectionSubtitle = showSectionSubtitle;
    }

    public void setShowSwitch(int showSwitch) {
        this.showSwitch = showSwitch;
    }

    /**
     * Changing showType affects isChapterShowType but not equality, because showType is not
     * compared in equals.
     */
    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }
}
