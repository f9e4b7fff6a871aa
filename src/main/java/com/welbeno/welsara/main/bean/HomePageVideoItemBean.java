/*
 * Holds one video entry of a home page section: animation fields read from JSON, plus the
 * section's display settings kept in a HomePageConfig. The section getters all read through
 * getConfig(), which creates an empty config on first use. So callers never get a null config, but
 * the first read stores one on the item. setConfig stores the result of config.copy() rather than
 * the object passed in. dataItemType decides whether the item takes part in reporting. equals and
 * hashCode cover the content fields but leave out dataItemType, position and anything held by the
 * superclass.
 */
package com.welbeno.welsara.main.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.welbeno.welsara.cartoon_video.bean.HomeAnimClassBean;
import com.welbeno.welsara.cartoon_video.bean.HomeAnimCoverImage;
import com.welbeno.welsara.utils.comic_cover.ComicCoverABTest;
import com.cytatro.utils.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HomePageVideoItemBean extends ComicCoverABTest implements Serializable {
    private static final long serialVersionUID = 3314601243938160465L;

    private int switchRangeStart;
    private int switchRangeEnd;
    private HomePageConfig config; //配置数据
    public float displayScale; //缩略图宽高比
    /**
     * fastjson fills this field from the anim_cover_image key rather than from the field name.
     */
    @JSONField(name = "anim_cover_image")
    private HomeAnimCoverImage homeAnimCoverImage;//详情图
    private String anim_feature;
    private int anim_id;
    private String anim_name;
    private String anim_relate_comic_id;
    private int anim_renqi;
    private int anim_view;
    private int anim_real_view;
    /**
     * Read from the animation_class_list key; getVideoLabelList turns it into plain name strings.
     */
    @JSONField(name = "animation_class_list")
    private List<HomeAnimClassBean> homeAnimClassBeanList;//接口直接返回的 要显示的类型标签
    private String author_name;
    private int chapters_count;

    private int last_chapter_id;
    private String last_chapter_name;
    private String last_chapter_title;
    private String update_progress_type;
    private String update_rule;

    /**
     * Defaults to 0, which isDataIgnoreReporter treats as a reported item; only the values 2 and 3
     * are left out.
     */
    @HomePageItemType
    private int dataItemType = 0;
    /**
     * Not part of equals or hashCode, so two items that differ only in position compare equal.
     */
    public int position;

    /**
     * Always the exact negation of isDataIgnoreReporter, so the two can never both be true.
     */
    public boolean isDataJoinReporter() {
        return !isDataIgnoreReporter();
    }

    /**
     * True only for item types 2 and 3; every other value, including the default 0, makes
     * isDataJoinReporter true.
     */
    public boolean isDataIgnoreReporter() {
        return dataItemType == 2 || dataItemType == 3;
    }

    /**
     * Builds a new list on each call from the class_name of every class bean, in list order. If
     * the isNotEmpty check fails, the result is an empty list, never null. Null names are added as
     * they are, and changes to the returned list do not touch the item's class list.
     */
    public List<String> getVideoLabelList() {
        List<String> videoLabelList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(getHomeAnimClassBeanList())) {
            for (HomeAnimClassBean classBean : getHomeAnimClassBeanList()) {
                videoLabelList.add(classBean.class_name);
            }
        }
        return videoLabelList;
    }

    // 装修展示类型 16 及以上为新样式
    public boolean isNewDisplay() {
        // Example: display type 15 gives false, while 16 or 20 gives true. Goes through getConfig,
        // so an item with no config reads the display type of a newly created default config.
        return getConfig().getDisplayType() >= 16;
    }

    /**
     * Like every section getter below, this reads through getConfig(), so a missing config does
     * not throw but leaves a default config stored on the item.
     */
    public int getDisplayType() {
        return getConfig().getDisplayType();
    }

    public int getShowType() {
        return getConfig().getShowType();
    }

    public String getSectionId() {
        return getConfig().getSectionId();
    }

    public String getSectionName() {
        return getConfig().getSectionName();
    }

    public String getSectionType() {
        return getConfig().getSectionType();
    }

    public int getChannelId() {
        return getConfig().getChannelId();
    }

    public int getSectionPosition() {
        return getConfig().getSectionPosition();
    }

    public String getClickType() {
        return getConfig().getClickType();
    }

    /**
     * The lazy creation happens on the first read. equals compares the config field directly, so
     * an item whose config was null can stop equalling another item once any section getter has
     * run on it.
     */
    public HomePageConfig getConfig() {
        if (config == null) {
            config = new HomePageConfig();
        }
        return config;
    }

    /**
     * Returns early when the stored config already equals the new one. Otherwise a non-null
     * argument is stored as config.copy() instead of the argument itself. A null argument leaves
     * the current config in place, so the config cannot be cleared through this method.
     */
    public void setConfig(HomePageConfig config) {
        if (this.config != null && this.config.equals(config)) {
            return;
        }
        if (config != null) {
            this.config = config.copy();
        }
    }

    public int getSwitchRangeStart() {
        return switchRangeStart;
    }

    public void setSwitchRangeStart(int switchRangeStart) {
        this.switchRangeStart = switchRangeStart;
    }

    public int getSwitchRangeEnd() {
        return switchRangeEnd;
    }

    public void setSwitchRangeEnd(int switchRangeEnd) {
        this.switchRangeEnd = switchRangeEnd;
    }

    public float getDisplayScale() {
        return displayScale;
    }

    public void setDisplayScale(float displayScale) {
        this.displayScale = displayScale;
    }

    public HomeAnimCoverImage getHomeAnimCoverImage() {
        return homeAnimCoverImage;
    }

    public void setHomeAnimCoverImage(HomeAnimCoverImage homeAnimCoverImage) {
        this.homeAnimCoverImage = homeAnimCoverImage;
    }

    public String getAnim_feature() {
        return anim_feature;
    }

    public void setAnim_feature(String anim_feature) {
        this.anim_feature = anim_feature;
    }

    public int getAnim_id() {
        return anim_id;
    }

    public void setAnim_id(int anim_id) {
        this.anim_id = anim_id;
    }

    public String getAnim_name() {
        return anim_name;
    }

    public void setAnim_name(String anim_name) {
        this.anim_name = anim_name;
    }

    public String getAnim_relate_comic_id() {
        return anim_relate_comic_id;
    }

    public void setAnim_relate_comic_id(String anim_relate_comic_id) {
        this.anim_relate_comic_id = anim_relate_comic_id;
    }

    public int getAnim_renqi() {
        return anim_renqi;
    }

    public void setAnim_renqi(int anim_renqi) {
        this.anim_renqi = anim_renqi;
    }

    public int getAnim_view() {
        return anim_view;
    }

    public void setAnim_view(int anim_view) {
        this.anim_view = anim_view;
    }

    public int getAnim_real_view() {
        return anim_real_view;
    }

    public void setAnim_real_view(int anim_real_view) {
        this.anim_real_view = anim_real_view;
    }

    public List<HomeAnimClassBean> getHomeAnimClassBeanList() {
        return homeAnimClassBeanList;
    }

    public void setHomeAnimClassBeanList(List<HomeAnimClassBean> homeAnimClassBeanList) {
        this.homeAnimClassBeanList = homeAnimClassBeanList;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public int getChapters_count() {
        return chapters_count;
    }

    public void setChapters_count(int chapters_count) {
        this.chapters_count = chapters_count;
    }

    public int getLast_chapter_id() {
        return last_chapter_id;
    }

    public void setLast_chapter_id(int last_chapter_id) {
        this.last_chapter_id = last_chapter_id;
    }

    public String getLast_chapter_name() {
        return last_chapter_name;
    }

    public void setLast_chapter_name(String last_chapter_name) {
        this.last_chapter_name = last_chapter_name;
    }

    public String getLast_chapter_title() {
        return last_chapter_title;
    }

    public void setLast_chapter_title(String last_chapter_title) {
        this.last_chapter_title = last_chapter_title;
    }

    public String getUpdate_progress_type() {
        return update_progress_type;
    }

    public void setUpdate_progress_type(String update_progress_type) {
        this.update_progress_type = update_progress_type;
    }

    public String getUpdate_rule() {
        return update_rule;
    }

    public void setUpdate_rule(String update_rule) {
        this.update_rule = update_rule;
    }

    @HomePageItemType
    public int getDataItemType() {
        return dataItemType;
    }

    public void setDataItemType(@HomePageItemType int dataItemType) {
        this.dataItemType = dataItemType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HomePageVideoItemBean that = (HomePageVideoItemBean) o;
        // The getClass() check means a subclass instance never equals a plain instance.
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==.
        return switchRangeStart == that.switchRangeStart && switchRangeEnd == that.switchRangeEnd && Float.compare(that.displayScale, displayScale) == 0 && anim_id == that.anim_id && anim_renqi == that.anim_renqi && anim_view == that.anim_view && anim_real_view == that.anim_real_view && chapters_count == that.chapters_count && last_chapter_id == that.last_chapter_id && Objects.equals(config, that.config) && Objects.equals(homeAnimCoverImage, that.homeAnimCoverImage) && Objects.equals(anim_feature, that.anim_feature) && Objects.equals(anim_name, that.anim_name) && Objects.equals(anim_relate_comic_id, that.anim_relate_comic_id) && Objects.equals(homeAnimClassBeanList, that.homeAnimClassBeanList) && Objects.equals(author_name, that.author_name) && Objects.equals(last_chapter_name, that.last_chapter_name) && Objects.equals(last_chapter_title, that.last_chapter_title) && Objects.equals(update_progress_type, that.update_progress_type) && Objects.equals(update_rule, that.update_rule);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal items share a hash; the fields
        // left out of equals are left out here too.
        return Objects.hash(switchRangeStart, switchRangeEnd, config, displayScale, homeAnimCoverImage, anim_feature, anim_id, anim_name, anim_relate_comic_id, anim_renqi, anim_view, anim_real_view, homeAnimClassBeanList, author_name, chapters_count, last_chapter_id, last_chapter_name, last_chapter_title, update_progress_type, update_rule);
    }
}
