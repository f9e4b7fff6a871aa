/*
 * Collects the fields of one click report for a home-page item or section as public serializable
 * fields, filled through chainable setters that each return this. create() starts an empty
 * instance, and either setComicClickJson overload then copies most fields at once: the item
 * overload reads from a HomePageItemBean and its config, while the config overload reads
 * section-level values only and blanks the item-level ones. Setters that take a List flatten it
 * through getListStr into one comma-joined string, so the stored report holds plain strings. The
 * only list kept as a list is label_list, which addLabel grows.
 */
package com.welbeno.welsara.icartoon.utils.report.bean;

import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.main.bean.HomePageConfig;
import com.welbeno.welsara.main.bean.HomePageItemBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WallpaperClickJson implements Serializable {

    /**
     * Fixed stream identifier: changing it makes instances written with the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = -5881905176714804393L;

    /**
     * 来源
     */
    public String referrer;
    /**
     * 分区id
     */
    public String section_id;
    /**
     * 分区名称
     */
    public String section_name;
    /**
     * 分区对应样式
     */
    public int section_style;
    /**
     * 分区对应类型
     */
    public String section_type;
    /**
     * 分区信息
     */
    public String section_info;
    /**
     * 父模块id
     */
    public String parent_section_id;
    /**
     * 父模块名
     */
    public String parent_section_name;
    /**
     * 分区顺序
     */
    public int section_order_id;
    /**
     * 具体数据在分区内的排序
     */
    public int item_order_id;
    /**
     * 推荐等级
     */
    public int recommend_level;
    /**
     * 标识是否为免费漫画
     */
    public int is_free;
    /**
     * 推荐理由
     */
    public String recommend_reason;
    /**
     * 透传字段
     */
    public Object passthrough;
    /**
     * 关联漫画id
     */
    public String related_comicid;
    /**
     * 关联章节id
     */
    public String related_chapterid;
    /**
     * 内容
     */
    public String content;
    /**
     * 标签集合
     */
    public List<String> label_list;

    /**
     * 热度
     */
    public String heat_tag;

    /**
     * Filled from the item's comic rank by the item overload and set to "" by the config overload.
     */
    public String label_mark;
    /**
     * 操作类型
     */
    public String click_type;
    /**
     * 模版id
     */
    public String template_id;
    /**
     * 模块id
     */
    public String module_id;
    /**
     * 模块位置
     */
    public int module_position;
    /**
     * 模块探索类型，以逗号分隔
     */
    public String explore_type;
    /**
     * 模块综合标签tag集合
     */
    public String multi_dimension_tag;
    /**
     * 属性标签
     */
    public String attribute_tag;
    /**
     * 更新信息标签
     */
    public String update_tag;
    /**
     * 编辑标签
     */
    public String guide_tag;
    /**
     * 短简介文本
     */
    public String short_introduce;
    /**
     * 阅读进度
     */
    public String read_rate;
    /**
     * 书单标签
     */
    public String booklist_tag;
    /**
     * 偏好匹配数据
     */
    public String match_info;
    /**
     * 偏好匹配类型
     */
    public String match_info_type;
    /**
     * Plain int set only through setLocation_code_list; neither setComicClickJson overload touches
     * it, so it stays 0 unless set.
     */
    public int location_code_list;


    /**
     * Creates label_list on first use, then appends as given, keeping duplicates and nulls;
     * neither overload fills it, so it stays null until this is called.
     */
    public WallpaperClickJson addLabel(String label) {
        if (label_list == null) {
            label_list = new ArrayList<>();
        }
        label_list.add(label);
        return this;
    }


    /**
     * A null item returns the object unchanged. Section id, name, order and style come from the
     * item, while section_info, parent section, template, module, explore type, book list and
     * match info come from item.getConfig(). module_position reuses the config's section position,
     * and item_order_id takes the item's public position field.
     */
    public WallpaperClickJson setComicClickJson(HomePageItemBean item) {
        if (item == null) {
            return this;
        }
        // section_info joins the config's section id, display type and section position with
        // underscores: id "12", display type 3, position 0 gives "12_3_0". section_style comes
        // from the item's display type, so the two can differ if item and config disagree.
        setSectionId(item.getSectionId())
                .setSectionName(item.getSectionName())
                .setSectionOrder(item.getSectionPosition())
                .setItemOrderId(item.position)
                .setSectionStyle(item.getDisplayType())
                .setSectionType(item.getSectionType())
                .setSectionInfo(String.format("%s_%s_%s", item.getConfig().getSectionId(), item.getConfig().getDisplayType(), item.getConfig().getSectionPosition()))
                .setParentSectionId(item.getConfig().getParentSectionId())
                .setParentSectionName(item.getConfig().getParentSectionName())
                .setRecommendLevel(item.getConfig().getRecommendLevel())
                .setRecommendReason(item.getRecommendReason())
                .setPassThrough(item.getConfig().getPassThrough())
                .setLabelMark(item.getComic_rank())
                .setHeatTag(item.getCountNumText())
                .setClickType(item.getClickType())
                .setTemplateId(item.getConfig().getTemplateId())
                .setModuleId(item.getConfig().getModuleId())
                .setModulePosition(item.getConfig().getSectionPosition())
                .setExploreType(item.getConfig().getExploreType())
                .setMultiDimensionTag(item.getComicMultiDimensionTag())
                .setAttributeTag(item.getAttributeTag())
                .setUpdateTag(item.getComicUpdate())
                .setGuideTag(item.getComicGuideTag())
                .setShortIntroduce(item.getComicShortDescText())
                .setReadRate(item.getReadRate())
                .setBookListTag(item.getConfig().getBookListTag())
                .setMatchInfo(item.getConfig().getMatchInfo())
                .setMatchInfoType(item.getConfig().getMatchInfoType());

        return this;
    }

    /**
     * A null config leaves the object unchanged. item_order_id is not written, so it keeps its
     * earlier value (0 on a fresh instance). Label mark, heat, attribute, update, short intro and
     * read rate become "". The null lists passed for the multi-dimension, guide and book list tags
     * also end up as "", because getListStr maps null to "".
     */
    public WallpaperClickJson setComicClickJson(HomePageConfig config) {
        if (config != null) {
            // section_info is built the same way as in the item overload, here from the config's
            // own id, display type and position.
            setSectionId(config.getSectionId())
                    .setSectionName(config.getSectionName())
                    .setSectionOrder(config.getSectionPosition())
                    .setSectionStyle(config.getDisplayType())
                    .setSectionType(config.getSectionType())
                    .setSectionInfo(String.format("%s_%s_%s", config.getSectionId(), config.getDisplayType(), config.getSectionPosition()))
                    .setParentSectionId(config.getParentSectionId())
                    .setParentSectionName(config.getParentSectionName())
                    .setRecommendLevel(config.getRecommendLevel())
                    .setRecommendReason(config.getRecommendReason())
                    .setPassThrough(config.getPassThrough())
                    .setLabelMark("")
                    .setHeatTag("")
                    .setClickType(config.getClickType())
                    .setTemplateId(config.getTemplateId())
                    .setModuleId(config.getModuleId())
                    .setModulePosition(config.getSectionPosition())
                    .setExploreType(config.getExploreType())
                    .setMultiDimensionTag(null)
                    .setAttributeTag("")
                    .setUpdateTag("")
                    .setGuideTag(null)
                    .setShortIntroduce("")
                    .setReadRate("")
                    .setBookListTag(null)
                    .setMatchInfo(config.getMatchInfo())
                    .setMatchInfoType(config.getMatchInfoType());
        }
        return this;
    }

    /**
     * Joins the list in order with "," between entries: ["a","b"] gives "a,b". A null or empty
     * list gives "", and a null element is appended as the text "null" by StringBuilder.
     */
    private String getListStr(List<String> list) {
        if (list != null && !list.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            for (String tag : list) {
                stringBuilder.append(tag);
                stringBuilder.append(",");
            }
            // Drops the trailing comma. A single empty tag leaves the builder holding only ",",
            // which becomes "".
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }

            return stringBuilder.toString();
        }
        return "";
    }

    /**
     * Static factory for a new instance whose int fields are 0 and whose references are null.
     */
    public static WallpaperClickJson create() {
        return new WallpaperClickJson();
    }


    public WallpaperClickJson setAttributeTag(String attribute_tag) {
        this.attribute_tag = attribute_tag;
        return this;
    }

    /**
     * Stores the tags as one comma-joined string; null or empty becomes "".
     */
    public WallpaperClickJson setBookListTag(List<String> tags) {
        this.booklist_tag = getListStr(tags);
        return this;
    }

    public WallpaperClickJson setClickType(String click_type) {
        this.click_type = click_type;
        return this;
    }

    public WallpaperClickJson setContent(String content) {
        this.content = content;
        return this;
    }


    /**
     * Flattens the types into the comma-separated form the explore_type field documents.
     */
    public WallpaperClickJson setExploreType(List<String> types) {
        this.explore_type = getListStr(types);
        return this;
    }

    /**
     * Flattens the guide tags into a comma-joined string; null gives "".
     */
    public WallpaperClickJson setGuideTag(List<String> tags) {
        this.guide_tag = getListStr(tags);
        return this;
    }

    public WallpaperClickJson setHeatTag(String heat_tag) {
        this.heat_tag = heat_tag;
        return this;
    }


    /**
     * Writes is_free; neither overload sets it.
     */
    public WallpaperClickJson setIs_free(int is_free) {
        this.is_free = is_free;
        return this;
    }

    public WallpaperClickJson setItemOrderId(int item_order_id) {
        this.item_order_id = item_order_id;
        return this;
    }

    public WallpaperClickJson setLabelMark(String label_mark) {
        this.label_mark = label_mark;
        return this;
    }

    /**
     * Writes location_code_list, which nothing else sets.
     */
    public WallpaperClickJson setLocation_code_list(int location_code_list) {
        this.location_code_list = location_code_list;
        return this;
    }

    public WallpaperClickJson setMatchInfo(String match_info) {
        // Values that ReportParams.isBlankString reports as blank are stored as "", and all others
        // are stored unchanged.
        this.match_info = ReportParams.isBlankString(match_info) ? "" : match_info;
        return this;
    }

    public WallpaperClickJson setMatchInfoType(String match_info_type) {
        // Same blank-to-"" rule as setMatchInfo.
        this.match_info_type = ReportParams.isBlankString(match_info_type) ? "" : match_info_type;
        return this;
    }

    public WallpaperClickJson setModuleId(String module_id) {
        this.module_id = module_id;
        return this;
    }

    public WallpaperClickJson setModulePosition(int module_position) {
        this.module_position = module_position;
        return this;
    }

    /**
     * Flattens the tags; the config overload passes null here, which stores "".
     */
    public WallpaperClickJson setMultiDimensionTag(List<String> tags) {
        this.multi_dimension_tag = getListStr(tags);
        return this;
    }

    public WallpaperClickJson setParentSectionId(String parent_section_id) {
        this.parent_section_id = parent_section_id;
        return this;
    }

    public WallpaperClickJson setParentSectionName(String parent_section_name) {
        this.parent_section_name = parent_section_name;
        return this;
    }

    /**
     * Stores the given object in passthrough unchanged; both overloads take it from a config's
     * getPassThrough().
     */
    public WallpaperClickJson setPassThrough(Object passthrough) {
        this.passthrough = passthrough;
        return this;
    }

    public WallpaperClickJson setReadRate(String read_rate) {
        this.read_rate = read_rate;
        return this;
    }

    public WallpaperClickJson setRecommendLevel(int recommend_level) {
        this.recommend_level = recommend_level;
        return this;
    }

    public WallpaperClickJson setRecommendReason(String recommend_reason) {
        this.recommend_reason = recommend_reason;
        return this;
    }

    /**
     * Writes the referrer field; neither overload sets it.
     */
    public WallpaperClickJson setRefer(String refer) {
        this.referrer = refer;
        return this;
    }

    /**
     * Writes related_comicid.
     */
    public WallpaperClickJson setRelatedCid(String relatedCid) {
        this.related_comicid = relatedCid;
        return this;
    }

    public WallpaperClickJson setRelated_chapterid(String related_chapterid) {
        this.related_chapterid = related_chapterid;
        return this;
    }

    public WallpaperClickJson setSectionId(String section_id) {
        this.section_id = section_id;
        return this;
    }

    public WallpaperClickJson setSectionInfo(String section_info) {
        this.section_info = section_info;
        return this;
    }

    public WallpaperClickJson setSectionName(String section_name) {
        this.section_name = section_name;
        return this;
    }

    /**
     * Writes section_order_id; both overloads pass a section position.
     */
    public WallpaperClickJson setSectionOrder(int section_order_id) {
        this.section_order_id = section_order_id;
        return this;
    }

    public WallpaperClickJson setSectionStyle(int section_style) {
        this.section_style = section_style;
        return this;
    }

    public WallpaperClickJson setSectionType(String section_type) {
        this.section_type = section_type;
        return this;
    }

    public WallpaperClickJson setShortIntroduce(String short_introduce) {
        this.short_introduce = short_introduce;
        return this;
    }

    public WallpaperClickJson setTemplateId(String template_id) {
        this.template_id = template_id;
        return this;
    }

    public WallpaperClickJson setUpdateTag(String update_tag) {
        this.update_tag = update_tag;
        return this;
    }
}
